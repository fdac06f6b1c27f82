/*
 * Runs the services of one request for one agent over that agent's in-memory map. load() registers
 * six services named after the agent, plus an element of the agent's name that is handled only
 * while search results are being read. objectStart() builds the current entry from each object
 * element, and the execute methods then create, update or delete it by name or run a search. On a
 * searchDelete or searchUpdate, each entry found by the nested search goes to found(). Failures
 * write a failure response and then call terminateOnPolicy().
 */
package examples.provision;

import com.caldazo.provision.core.ProvisionException;
import com.caldazo.provision.core.agent.AgentErrorResolver;
import com.caldazo.provision.core.agent.processor.AbstractServiceProcessor;
import com.caldazo.provision.core.agent.processor.XMLCreate;
import com.caldazo.provision.core.agent.processor.XMLDelete;
import com.caldazo.provision.core.agent.processor.XMLSearch;
import com.caldazo.provision.core.agent.processor.XMLSearchDelete;
import com.caldazo.provision.core.agent.processor.XMLSearchUpdate;
import com.caldazo.provision.core.agent.processor.XMLUpdate;
import com.caldazo.provision.core.agent.service.AgentServices;
import com.caldazo.provision.core.agent.service.CreateService;
import com.caldazo.provision.core.agent.service.DeleteService;
import com.caldazo.provision.core.agent.service.SearchDeleteHolder;
import com.caldazo.provision.core.agent.service.SearchDeleteService;
import com.caldazo.provision.core.agent.service.SearchService;
import com.caldazo.provision.core.agent.service.SearchUpdateHolder;
import com.caldazo.provision.core.agent.service.SearchUpdateService;
import com.caldazo.provision.core.agent.service.UpdateService;
import com.caldazo.provision.core.agent.spi.search.SearchHandlerFactory;
import com.caldazo.provision.core.agent.spi.search.ServiceSearchHandler;
import com.caldazo.provision.core.spi.ProvisioningRequest;
import com.caldazo.provision.core.xml.ProvisioningSAXBroker;
import com.caldazo.provision.core.xml.ProvisioningSAXElement;

import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Example: processes the services of one agent (create, update, delete, search, searchDelete,
 * searchUpdate of AGENT, e.g. createAccount for agent "account") on its in-memory entries.
 */
public class ExampleServiceProcessor extends AbstractServiceProcessor {

  /**
   * The map is not final and is only read when a service runs, because load() already executes
   * inside the super constructor, before this field is assigned.
   */
  private Map<String, ExampleEntry> store;
  private ExampleEntry current;
  /**
   * getSearchHandler reads store, search and searchAttributes only when it is called, so it sees
   * the values current at search time rather than at construction.
   */
  private final SearchHandlerFactory searchHandlers = new SearchHandlerFactory(generator) {
    public ServiceSearchHandler getSearchHandler() {
      return new ExampleSearchHandler(responseGenerator, search, store, searchAttributes);
    }
  };

  public ExampleServiceProcessor(ProvisioningRequest request, Map<String, ExampleEntry> store) {
    super(request);
    this.store = store;
  }

  /** Called by the super constructor: registers the services named after the agent. */
  protected void load() {
    super.load();
    String kind = request.getAgentName();
    // For example, agent "account" gives createAccount, searchDeleteAccount and the rest. An empty
    // agent name would make charAt(0) throw.
    String suffix = Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
    elements.add(new XMLCreate(new CreateService("create" + suffix)));
    elements.add(new XMLUpdate(new UpdateService("update" + suffix)));
    elements.add(new XMLDelete(new DeleteService("delete" + suffix)));
    elements.add(new XMLSearch(new SearchService("search" + suffix)));
    elements.add(new XMLSearchDelete(new SearchDeleteService("searchDelete" + suffix)));
    elements.add(new XMLSearchUpdate(new SearchUpdateService("searchUpdate" + suffix)));
    // the entries a nested search wrote to its search file
    elements.add(new ProvisioningSAXElement(kind) {
      public void handleStart(ProvisioningSAXBroker broker, Attributes attrs) {
        // Elements of this name outside the search results are left to the services registered
        // above.
        if (isReadingSearchResults()) {
          found(new ExampleEntry(getXMLName(), attrs));
        }
      }
    });
  }

  public void objectStart(Attributes attributes) {
    // The current entry takes its kind from the agent name, so it is written back under that
    // element name.
    current = new ExampleEntry(request.getAgentName(), attributes);
  }

  public void executeCreate() {
    // Names are unique in the map. Creating an existing name fails without touching the stored
    // entry.
    if (store.containsKey(current.getName())) {
      fail(new ProvisionException(current.getName() + " exists"));
      return;
    }
    store.put(current.getName(), current);
    generator.writeSuccessResponse(service, current);
  }

  public void executeUpdate() {
    ExampleEntry original = store.get(current.getName());
    // A missing or read-only entry is refused. original may be null here, and it is passed as-is
    // to the failure response.
    if (original == null || original.isReadOnly()) {
      generator.writeUpdateFailure(service, original, current, AgentErrorResolver.resolve(3),
        new ProvisionException(current.getName() + " cannot be updated"));
      terminateOnPolicy();
      return;
    }
    // The merge builds a new entry and replaces the old one by name. For example, {name=a, x=1}
    // merged with {name=a, x=2, y=3} gives {name=a, x=2, y=3}.
    ExampleEntry modified = original.merge(current);
    store.put(modified.getName(), modified);
    generator.writeSuccessResponse(service, original, modified);
  }

  public void executeDelete() {
    ExampleEntry original = store.get(current.getName());
    // Read-only entries cannot be deleted any more than missing ones.
    if (original == null || original.isReadOnly()) {
      fail(new ProvisionException(current.getName() + " cannot be deleted"));
      return;
    }
    store.remove(original.getName());
    generator.writeSuccessResponse(service, original);
  }

  public void addSearchParameters(SearchService service, Attributes attributes) {
    searchHandlers.addSearchParameters(attributes);
  }

  public void makeSearchForService(SearchService service) {
    searchHandlers.setSearchService(service);
  }

  public void executeSearch() {
    try {
      searchHandlers.getSearchHandler().execute(searchId);
    } catch (Exception exception) {
      // Any exception from the handler becomes a search failure for this search id instead of
      // escaping the processor.
      generator.writeSearchFailure(service, searchId, AgentErrorResolver.resolve(3), exception);
      terminateOnPolicy();
    }
  }

  /** Deletes or updates one entry found by the nested search of a searchDelete or searchUpdate. */
  private void found(ExampleEntry entry) {
    ExampleEntry original = store.get(entry.getName());
    // Entries are looked up by the name read from the search file, so an entry removed or renamed
    // since the search counts as a failure.
    boolean ok = original != null && !original.isReadOnly();
    ProvisionException failure = ok ? null : new ProvisionException(entry.getName() + " cannot be changed");
    // Only searchDelete and searchUpdate are acted on; found entries are ignored for any other
    // service.
    if (service.getOrdinal() == AgentServices.SEARCH_DELETE_INT) {
      if (ok) {
        store.remove(original.getName());
        searchDeleteHolders.addSearchDeleteHolder(true, new SearchDeleteHolder(original));
      } else {
        searchDeleteHolders.addSearchDeleteHolder(false, new SearchDeleteHolder(entry, AgentErrorResolver.resolve(3), failure));
      }
    } else if (service.getOrdinal() == AgentServices.SEARCH_UPDATE_INT) {
      if (ok) {
        // The update applies the attributes of the searchUpdate's own object element, held in
        // current, to each found entry.
        ExampleEntry modified = original.merge(current);
        store.put(modified.getName(), modified);
        searchUpdateHolders.addSearchUpdateHolder(true, new SearchUpdateHolder(original, modified));
      } else {
        searchUpdateHolders.addSearchUpdateHolder(false, new SearchUpdateHolder(entry, current, AgentErrorResolver.resolve(5), failure));
      }
    }
  }

  private void fail(ProvisionException exception) {
    // Failures are reported against the current entry, and terminateOnPolicy() then decides
    // whether processing continues.
    generator.writeFailureResponse(service, current, AgentErrorResolver.resolve(3), exception);
    terminateOnPolicy();
  }
}
