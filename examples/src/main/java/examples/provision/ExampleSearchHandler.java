/*
 * Search handler for the example agent that scans every entry of one agent's map and reports the
 * matches in map order through the response generator.
 */
package examples.provision;

import com.caldazo.provision.core.agent.processor.ServiceResponseGenerator;
import com.caldazo.provision.core.agent.service.SearchService;
import com.caldazo.provision.core.agent.spi.search.ServiceSearchHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Example: finds the entries whose attributes equal those of the search element.
 */
public class ExampleSearchHandler extends ServiceSearchHandler {

  private final Map<String, ExampleEntry> store;

  public ExampleSearchHandler(ServiceResponseGenerator generator, SearchService service,
                              Map<String, ExampleEntry> store, Map parameters) {
    super(generator, service);
    this.store = store;
    // The search element's attributes become the inherited attributes filter used in
    // performSearch.
    setAttributes(parameters);
  }

  public void performSearch() throws Exception {
    List<ExampleEntry> found = new ArrayList<ExampleEntry>();
    for (ExampleEntry entry : store.values()) {
      // Every filter attribute must equal the entry's attribute, so an empty filter returns all
      // entries.
      if (entry.matches(attributes)) {
        found.add(entry);
      }
    }
    responseGenerator.writeSearchSuccess(service, searchId, found);
  }
}
