/*
 * Builds one XML element for output: startElement creates a child that shares the same writer,
 * marks this element as having children and hands the child to the writer, and endElement hands
 * the element back to the writer to be closed. Attributes collect in a list that the writer writes
 * and then clears. Add attributes before starting the first child, because the writer writes the
 * parent's start tag and attributes at that moment.
 */
package com.caldazo.provision.core.spi;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * The provisionable element.
 *
 */
public final class ProvisionableElement {

  private String name = null;
  private String value = null;
  private final ProvisionableElementWriter writer;
  /**
   * Set once a child is started; the writer uses it to choose between closing an open tag and
   * writing the whole element at its end.
   */
  private boolean hasChildren = false;
  /**
   * Set by the writer once this element's start tag has been written.
   */
  private boolean isOpened = false;
  /**
   * Stays null until the first attribute is added, and is set back to null after the writer has
   * written it.
   */
  private List<ProvisionableAttribute> attributes;

  public ProvisionableElement(ProvisionableElementWriter writer) {
    this(null, null, writer);
  }

  public ProvisionableElement(String name, ProvisionableElementWriter writer) {
    this(name, null, writer);
  }

  public ProvisionableElement(String name,
                              String value,
                              ProvisionableElementWriter writer) {
    setName(name);
    setValue(value);
    this.writer = writer;
  }

  private void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  public ProvisionableElement startElement(String name) throws SAXException {
    return startElement(name, null);
  }

  public ProvisionableElement startElement(final String name,
                                           final String value) throws SAXException {
    // Set before the writer sees the child, so that this element is closed with an end tag rather
    // than written as an empty element.
    this.hasChildren = true;
    ProvisionableElement pe = new ProvisionableElement(name, value, writer);
    writer.startElement(pe);
    return pe;
  }

  public void endElement() throws SAXException {
    writer.endElement(this);
  }

  public void attribute(final String name,
                        final String value) throws SAXException {
    ProvisionableAttribute pa = new ProvisionableAttribute(name, value);
    if(attributes == null) {
      attributes = new ArrayList<ProvisionableAttribute>();
    }
    attributes.add(pa);
  }

  boolean hasChildren() {
    return hasChildren;
  }

  boolean isOpened() {
    return isOpened;
  }

  void setOpened() {
    isOpened = true;
  }

  void nullAttributes() {
    attributes = null;
  }

  /**
   * FIXME: Review. Can it be mutated by the client?
   * It could.
   *
   * @return  List<ProvisionableAttribute>
   */
  public List<ProvisionableAttribute> getAttributes() {
    return attributes;
  }

  public void attribute(final String name,
                        final Object value,
                        final boolean failIfNull) throws SAXException {
    // A null value is skipped even when failIfNull is true; only blank text can fail.
    if (value == null) {
      return;
    }

    // For example, an Integer 5 is stored as "5", while "   " trims to empty and either throws or
    // is skipped.
    final String v = value.toString().trim();
    if (v.length() == 0) {
      if (failIfNull) {
        throw new SAXException("Empty attribute: " + name);
      }
      return;
    }

    attribute(name, v);
  }

  @Override
  public String toString() {
    // Returns the name, which is null for an element built with only a writer; the writer's error
    // log uses this text.
    return getName();
  }
}
