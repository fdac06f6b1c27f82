/*
 * Base SAX broker that turns one provisioning request file into service responses. The constructor
 * binds the request, builds search holders, a search response manager and a response generator,
 * and registers the key and requests element handlers. process() parses the request file with this
 * object as the broker, and the parser's callbacks update shared state (service, searchId,
 * provisioningStatus) and write output through the generator. Search delete and update run a
 * search response processor back against this object while readingSearchResults is set. Failures
 * are mapped to a final status by the error policy, and the generator is closed by release() at
 * requestsEnd or on termination.
 */
package com.caldazo.provision.core.agent.processor;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.provision.core.agent.AgentErrorResolver;
import com.caldazo.provision.core.agent.ServiceError;
import com.caldazo.provision.core.agent.search.SearchResponseManager;
import com.caldazo.provision.core.agent.search.SearchResponseProcessor;
import com.caldazo.provision.core.agent.service.AgentServices;
import com.caldazo.provision.core.agent.service.SearchDeleteHolders;
import com.caldazo.provision.core.agent.service.SearchService;
import com.caldazo.provision.core.agent.service.SearchUpdateHolders;
import com.caldazo.provision.core.agent.spi.processor.AgentServiceProcessor;
import com.caldazo.provision.core.agent.spi.processor.ErrorPolicy;
import com.caldazo.provision.core.agent.spi.service.ProvisioningService;
import com.caldazo.provision.core.agent.spi.service.ProvisioningStatus;
import com.caldazo.provision.core.spi.Provisionable;
import com.caldazo.provision.core.spi.ProvisioningRequest;
import com.caldazo.provision.core.xml.ProvisioningSAXBroker;
import com.caldazo.provision.core.xml.ProvisioningSAXParser;
import com.caldazo.service.OMException;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public abstract class AbstractServiceProcessor extends ProvisioningSAXBroker implements AgentServiceProcessor
{
    protected SearchResponseManager searchResponseManager = null;

    protected ServiceResponseGenerator generator = null;

    protected ProvisioningRequest request = null;

    /**
     * Starts as NO_ACTIVE_SERVICE and is replaced by each activateService call, so response writes
     * always use the most recently activated service.
     */
    protected ProvisioningService service = AgentServices.NO_ACTIVE_SERVICE;

    /**
     * Set only when a service with ordinal 3 is activated; other services keep the previous id.
     */
    protected String searchId = null;

    /**
     * Default only until the constructor overwrites it with the request's own policy.
     */
    protected ErrorPolicy errorPolicy = ErrorPolicy.RESUME_ON_ERROR;

    protected ProvisioningStatus provisioningStatus = ProvisioningStatus.UNKNOWN;

    protected List<ServiceError> serviceErrors = new ArrayList<ServiceError>();

    /**
     * Per-instance counter appended to search ids so that repeated searches in one request get
     * distinct ids.
     */
    protected long lastSearchId = 0;

    /**
     * True only while executeSearchDelete or executeSearchUpdate is feeding search results back
     * into this processor.
     */
    protected boolean readingSearchResults = false;

    protected SearchDeleteHolders searchDeleteHolders = null;

    protected SearchUpdateHolders searchUpdateHolders = null;

    protected boolean inContext = false;

    protected boolean force = false;

    /**
     * Rejects a null request with an IllegalArgumentException whose message comes from
     * logger.error(51).
     */
    public AbstractServiceProcessor(ProvisioningRequest request)
    {
        if (request == null)
        {
            CTLogger logger = LoggingManager.getLogger(getClass());
            throw new IllegalArgumentException(logger.error(51));
        }
        this.request = request;

        // make holders for future use...
        this.searchDeleteHolders = new SearchDeleteHolders();
        this.searchUpdateHolders = new SearchUpdateHolders();

        // the agent manager for search results
        this.searchResponseManager = new SearchResponseManager(this.request);

        // Must come after the request check, since it replaces the field's default policy with the
        // request's.
        this.errorPolicy = this.request.getErrorPolicy();

        // load() and makeServiceResponseGenerator() are overridable and run inside this
        // constructor, so a subclass override executes before that subclass's own field
        // initializers have run.
        load();

        // get the generator...
        this.generator = makeServiceResponseGenerator(this.searchResponseManager);
    }

    protected void load()
    {
        // Adds handlers to the inherited elements list; an override that skips super.load() drops
        // these two handlers.
        elements.add(new XMLKey());
        elements.add(new XMLRequests());
    }

    protected void reset()
    {
        this.inContext = false;
    }

    public boolean isInContext()
    {
        return this.inContext;
    }

    public void setInContext(boolean inContext)
    {
        this.inContext = inContext;
    }

    public ServiceResponseGenerator getServiceResponseGenerator()
    {
        return this.generator;
    }

    public boolean isReadingSearchResults()
    {
        return this.readingSearchResults;
    }

    public void requestsStart(Attributes attributes)
    {
        // Each requests element starts with an undecided status.
        provisioningStatus = ProvisioningStatus.UNKNOWN;
    }

    public void requestsEnd()
    {
        // Only an undecided status becomes SUCCESSFUL; RESUMED_WITH_ERRORS or a terminated status
        // set earlier is kept.
        if (provisioningStatus.equals(ProvisioningStatus.UNKNOWN))
            provisioningStatus = ProvisioningStatus.SUCCESSFUL;

        // release resources
        release();
    }

    public void activateService(ProvisioningService service, Attributes attributes)
    {
        this.service = service;
        switch (service.getOrdinal())
        {
            // For a service with ordinal 3 the search id is request, agent name and counter joined
            // by underscores, e.g. request "find", agent "ag1" and counter 0 give "find_ag1_0",
            // and the counter moves to 1.
            case 3:
                // build a unique id for this search request
                StringBuffer buffer = new StringBuffer();
                buffer.append(service.getRequest());
                buffer.append("_");
                buffer.append(this.request.getAgentName());
                buffer.append("_");
                buffer.append(lastSearchId++);
                searchId = buffer.toString().trim();
                break;
            default:
                break;
        }
    }

    /**
     * Empty hooks; subclasses override the operations they support.
     */
    public void executeServiceTasks()
    {}

    public void executeCreate()
    {}

    public void executeDelete()
    {}

    public void executeUpdate()
    {}

    public void executeSearch()
    {}

    public void executeSearchDelete()
    {
        try
        {
            // Set before processing so callbacks made during processor.process(this) can see that
            // search results are being read.
            this.readingSearchResults = true;

            // process the search...
            SearchResponseProcessor processor = makeSearchResponseProcessor(searchId);
            // The processor drives callbacks on this object, which fill searchDeleteHolders before
            // the success response is written from them.
            processor.process(this);

            // execute any concrete tasks...
            executeServiceTasks();

            // if successful, write delete service response
            this.generator.writeSearchDeleteSuccess(this.service, this.searchDeleteHolders);

        }
        catch (Exception exception)
        {
            // Any exception writes a search failure under the category resolved for 3, then lets
            // the error policy decide whether parsing stops; the finally block still runs after
            // the return.
            this.generator.writeSearchFailure(this.service, this.searchId, AgentErrorResolver.resolve(3), exception);
            terminateOnPolicy();
            return;
        }
        finally
        {
            // Clearing the holders and flags on both paths keeps one search's entries and state
            // out of the next search.
            this.searchDeleteHolders.clear();
            this.readingSearchResults = false;
            reset();
        }
    }

    public void executeSearchUpdate()
    {
        try
        {
            this.readingSearchResults = true;

            // process the search...
            SearchResponseProcessor processor = makeSearchResponseProcessor(searchId);
            processor.process(this);

            // execute any concrete tasks...
            executeServiceTasks();

            // if successful, write update service response
            this.generator.writeSearchUpdateSuccess(this.service, this.searchUpdateHolders);

        }
        catch (Exception exception)
        {
            // Same failure path as search delete, with the category resolved for 5.
            this.generator.writeSearchFailure(this.service, this.searchId, AgentErrorResolver.resolve(5), exception);
            terminateOnPolicy();
            return;
        }
        finally
        {
            this.searchUpdateHolders.clear();
            this.readingSearchResults = false;
            reset();
        }
    }

    public void keyStart(Attributes attributes)
    {}

    public void keyEnd()
    {}

    public void objectStart(Attributes attributes)
    {}

    public void objectEnd()
    {}

    public ProvisioningStatus process()
    {
        ProvisioningSAXParser parser = new ProvisioningSAXParser();
        // Parsing is synchronous; the status returned is whatever the callbacks left when parsing
        // finished or was terminated.
        parser.parse(request.getRequestFile(), this);
        return provisioningStatus;
    }

    public void release()
    {
        // The null check makes release idempotent, so requestsEnd and either terminate path can
        // each call it.
        if (generator != null)
        {
            generator.close();
            generator = null;
        }
    }

    public void terminateOnPolicy()
    {
        // EXIT_ON_ERROR stops parsing through super.terminate(), not this.terminate(), so the
        // status ends as TERMINATED_BY_POLICY rather than TERMINATED_BY_AGENT.
        if (errorPolicy.equals(ErrorPolicy.EXIT_ON_ERROR))
        {
            super.terminate();
            release();
            provisioningStatus = ProvisioningStatus.TERMINATED_BY_POLICY;
        }
        else
            if (errorPolicy.equals(ErrorPolicy.RESUME_ON_ERROR))
                provisioningStatus = ProvisioningStatus.RESUMED_WITH_ERRORS;

    }

    @Override
    public void terminate()
    {
        // Stops parsing and closes the generator before recording that the agent ended the run.
        super.terminate();
        release();
        provisioningStatus = ProvisioningStatus.TERMINATED_BY_AGENT;
    }

    public void addSearchParameters(SearchService service, Attributes attributes)
    {}

    public void makeSearchForService(SearchService service)
    {}

    public List getServiceErrors()
    {
        // Returns the live list, so callers see later additions and clears.
        return this.serviceErrors;
    }

    public void addServiceError(String category, Exception exception)
    {
        // Errors accumulate across calls until clearServiceErrors() is called.
        ServiceError error = new ServiceError(category, exception);
        this.serviceErrors.add(error);
    }

    public void clearServiceErrors()
    {
        this.serviceErrors.clear();
    }

    /**
     * <p>
     * Returns true if service errors exist.
     * </p>
     */
    protected boolean hasServiceErrors()
    {
        // True when at least one error has been recorded.
        return (this.serviceErrors.size() > 0) ? true : false;
    }

    /**
     * @param provisionable
     */
    protected void writeServiceErrors(Provisionable provisionable)
    {
        // Writes every accumulated error against the current service and the given provisionable;
        // the list is not cleared here.
        this.generator.writeServiceErrors(this.service, provisionable, this.serviceErrors);
    }

    protected void writeServiceErrors()
    {
        // Same as above with no provisionable attached.
        this.generator.writeServiceErrors(this.service, null, this.serviceErrors);
    }

    /**
     * <p>
     * Create search response processor.
     * </p>
     *
     * @param id
     */
    protected SearchResponseProcessor makeSearchResponseProcessor(String id)
    {
        // Delegates to the manager built in the constructor for this request.
        return this.searchResponseManager.makeSearchResponseProcessor(id);
    }

    /**
     * <p>
     * Create and initialize ServiceResponseGenerator.
     * </p>
     *
     * @param searchManager
     */
    protected ServiceResponseGenerator makeServiceResponseGenerator(SearchResponseManager searchManager)
    {
        // Called from the constructor; subclasses override it to supply their own generator.
        return new ServiceResponseGenerator(searchManager);
    }

    /**
     * @param iterator
     * @param increment
     * @throws RemoteException
     * @throws OMException
     */
    protected void writeSearchSuccess(EntityValueIterator iterator,
            int increment) throws RemoteException, OMException
    {

        // A null iterator still produces an empty success group.
        if (iterator == null)
        {
            writeSearchSuccess();
            return;
        }

        // open xml group...
        try
        {
            this.generator.openSearchSuccess(this.service, this.searchId);
            EntityValue[] values = null;

            // append all...
            while ((values = iterator.getNext(increment)).length > 0)
                this.generator.appendSearchResults(values);

            // close xml group...
            this.generator.closeSearchSuccess(this.service);
        }
        finally
        {
            // The iterator is released whether or not writing succeeded; a RemoteException from
            // release is logged under code 62 and not rethrown, so an exception from the write
            // itself still propagates.
            try
            {
                // release iterator...
                if (iterator != null)
                    iterator.release();
            }
            catch (RemoteException e)
            {
                CTLogger logger = LoggingManager.getLogger(getClass());
                logger.error(62, e);
            }
        }
    }

    /**
     * @param value
     */
    protected void writeSearchSuccess(EntityValue value)
    {
        // open xml group...
        this.generator.openSearchSuccess(this.service, this.searchId);
        // A null value yields an open and close with no results between.
        if (value != null)
        {
            EntityValue[] values = new EntityValue[]
            { value };
            this.generator.appendSearchResults(values);
        }
        // close xml group...
        this.generator.closeSearchSuccess(this.service);
    }

    /**
     * @param iterator
     * @param increment
     * @throws RemoteException
     * @throws com.caldazo.om.exceptions.OMException
     */
    protected void writeSearchSuccess(com.caldazo.om.common.EntityValueIterator iterator, int increment) throws RemoteException, com.caldazo.om.exceptions.OMException
    {

        // Same flow as the EntityValueIterator overload, for the com.caldazo.om.common types.
        if (iterator == null)
        {
            writeSearchSuccess();
            return;
        }

        // open xml group...
        try
        {
            this.generator.openSearchSuccess(this.service, this.searchId);
            com.caldazo.om.common.EntityValue[] values = null;

            // append all...
            while ((values = iterator.getNext(increment)).length > 0)
                this.generator.appendSearchResults(values);

            // close xml group...
            this.generator.closeSearchSuccess(this.service);
        }
        finally
        {
            // Same release handling as the other iterator overload: failures are logged under code
            // 62 and swallowed.
            try
            {
                // release iterator...
                if (iterator != null)
                    iterator.release();
            }
            catch (RemoteException e)
            {
                CTLogger logger = LoggingManager.getLogger(getClass());
                logger.error(62, e);
            }
        }
    }

    /**
     * @param value
     */
    protected void writeSearchSuccess(com.caldazo.om.common.EntityValue value)
    {
        // open xml group...
        this.generator.openSearchSuccess(this.service, this.searchId);
        // Wraps the single value in a one-element array so the generator's batch append can be
        // reused.
        if (value != null)
        {
            com.caldazo.om.common.EntityValue[] values = new com.caldazo.om.common.EntityValue[]
            { value };
            this.generator.appendSearchResults(values);
        }
        // close xml group...
        this.generator.closeSearchSuccess(this.service);
    }

    /**
     * Writes an empty success group: an open immediately followed by a close for the current
     * service and search id.
     */
    protected void writeSearchSuccess()
    {
        // open xml group...
        this.generator.openSearchSuccess(this.service, this.searchId);
        // close xml group...
        this.generator.closeSearchSuccess(this.service);
    }

}
