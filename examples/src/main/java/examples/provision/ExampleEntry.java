package examples.provision;

import com.caldazo.provision.core.spi.Provisionable;
import com.caldazo.provision.core.spi.ProvisionableElement;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Example: the one kind of object the example agent keeps, a named set of attributes written as
 * an element named after its agent.
 */
public class ExampleEntry implements Provisionable {

  private static final String NAME = "name";
  private static final String READ_ONLY = "readonly";

  private final String kind;
  private final Map<String, String> attributes = new LinkedHashMap<String, String>();

  public ExampleEntry(String kind, Attributes attrs) {
    this.kind = kind;
    for (int i = 0; i < attrs.getLength(); i++) {
      attributes.put(attrs.getQName(i), attrs.getValue(i));
    }
  }

  private ExampleEntry(String kind, Map<String, String> attributes) {
    this.kind = kind;
    this.attributes.putAll(attributes);
  }

  public String getName() {
    return attributes.get(NAME);
  }

  public boolean isReadOnly() {
    return "true".equals(attributes.get(READ_ONLY));
  }

  public boolean matches(Map<String, String> filter) {
    for (Map.Entry<String, String> e : filter.entrySet()) {
      if (!e.getValue().equals(attributes.get(e.getKey()))) {
        return false;
      }
    }
    return true;
  }

  /** Returns a new entry: this one with the attributes of the delta set over it. */
  public ExampleEntry merge(ExampleEntry delta) {
    ExampleEntry merged = new ExampleEntry(kind, attributes);
    merged.attributes.putAll(delta.attributes);
    return merged;
  }

  public void appendXML(ProvisionableElement el) throws SAXException {
    ProvisionableElement entry = el.startElement(kind);
    for (Map.Entry<String, String> e : attributes.entrySet()) {
      entry.attribute(e.getKey(), e.getValue());
    }
    entry.endElement();
  }
}
