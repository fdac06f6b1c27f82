/*
 * Runs a provisioning request from start to finish. The request file is parsed to find the agents
 * it names, and the model orders them. Every agent's availability is checked, and then each agent
 * is called in turn while a response file gets a header, any provisioning error and a footer. The
 * model and resolver are built once per broker and shared by all calls. The public provision
 * method is synchronized, so requests on one instance run one after another. A separate method
 * orders agent keys by mapping them to names, letting the model order those names and mapping the
 * result back to keys.
 */
package com.caldazo.provision.core.broker;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.provision.core.ObjectNotFoundException;
import com.caldazo.provision.core.ProvisionException;
import com.caldazo.provision.core.agent.spi.service.ProvisioningStatus;
import com.caldazo.provision.core.agent.spi.session.ProvisioningAgentLocal;
import com.caldazo.provision.core.broker.processor.BrokerRequestProcessor;
import com.caldazo.provision.core.broker.processor.BrokerResponseGenerator;
import com.caldazo.provision.core.broker.resolver.ProvisioningAgentResolver;
import com.caldazo.provision.core.broker.spi.NoRequestsRootException;
import com.caldazo.provision.core.broker.spi.ProvisioningBroker;
import com.caldazo.provision.core.broker.spi.ServicesUnavailableException;
import com.caldazo.provision.core.model.ProvisioningModel;
import com.caldazo.provision.core.model.ProvisioningModelFactory;
import com.caldazo.provision.core.spi.ProvisioningRequest;
import com.caldazo.provision.core.spi.ProvisioningResponse;
import com.caldazo.provision.core.xml.ProvisioningSAXParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GenericProvisioningBroker implements ProvisioningBroker {
	
	protected ProvisioningModel model = null;
	protected ProvisioningAgentResolver resolver = null;
	
	private CTLogger logger = null;
	
	/**
	 * The logger is taken for the runtime class, so subclasses log under their own name.
	 */
	public GenericProvisioningBroker () {
		logger = LoggingManager.getLogger(this.getClass());
		ProvisioningModelFactory factory = ProvisioningModelFactory.getProvisioningModelFactory();
		model = factory.makeProvisioningModel();
		resolver = new ProvisioningAgentResolver();
	}

	/**
	 * Returns the combined agent status, or UNKNOWN when a ProvisionException was written into the
	 * response instead of being thrown.
	 */
	public synchronized ProvisioningResponse provision (ProvisioningRequest request) throws ProvisionException {
		
		if ( request == null ) throw new IllegalArgumentException(logger.error(27));

		File file = request.getRequestFile();
		// A missing request file is rejected before any parsing or response writing happens.
		if ((file == null) || (! file.exists())) throw new IllegalArgumentException(
				logger.error(28));

		//----------------------------------------------------------------------------
		// The provisioning engine has to make sure that 
		// 1. the request is well-formed,
		// 2. the entities of interest are determined,
		// 3. the order in which the entities have to be processed is stable, and
		// 4. all the entities are also accessible  
		//----------------------------------------------------------------------------
		List entities = preprocess(file); 

		// (4) Make sure that each individual service is available. If one or more of
		// the services cannot be served, an exception naming them is thrown
		String[] unavailable = resolver.checkServiceAvailability(entities);
		// Availability is checked for the whole list before a response file exists, so an
		// unavailable service ends the call with no response written.
		if (unavailable.length > 0) throw new ServicesUnavailableException(unavailable);
		
		Date date = new Date(System.currentTimeMillis());
		// The response folder is named by the millisecond timestamp, e.g. a time of 1234567 ms
		// gives folder "1234567".
		String folder = "" + date.getTime();

		
		BrokerResponseGenerator generator = null;
		
		if (request.getResponseFile() != null) {
			// Response is written to the file given by the request
			generator = new BrokerResponseGenerator(request.getResponseFile());
		}
		else {
			// Response is written to new file to be created
			generator = new BrokerResponseGenerator(folder, file.getName());
		}

		generator.writeResponseHeader (date, request.getUserName());
		
		// From here the request carries the response file path, whether the caller supplied it or
		// it was just created.
		request.setResponseFile(generator.getResponseFile());

		
		//--------------------------------------------------------------------------
		// Loop through the entities determined for the request and submit the request to
		// the respective provisioning session
		//--------------------------------------------------------------------------
		ProvisioningStatus status = ProvisioningStatus.UNKNOWN;
		try {
			status = provision (entities, request);			
		}
		catch (ProvisionException e) {
			// Only ProvisionException is captured into the response; other runtime exceptions
			// still propagate after the finally block runs.
			generator.writeException(e);			
		}
		finally {
			// Footer and close run on every path, so the closing tag is written and the writer
			// released even when an agent fails.
			generator.writeResponseFooter();
			generator.close();
		}
		
		
		return new ProvisioningResponse(request.getUserName(), generator.getResponseFile(), date, status);
	}
	
	
	/**
	 * Parses the request, rejects it if a service element appeared outside the requests block, and
	 * returns agent names in model order, reversed when the request asks for it.
	 */
	private List preprocess (File file) throws NoRequestsRootException {
		
		BrokerRequestProcessor broker = new BrokerRequestProcessor(model);
		
		ProvisioningSAXParser parser = new ProvisioningSAXParser();
		parser.parse(file, broker);
		
		if (broker.hasBadSyntax()) {
			throw new NoRequestsRootException(file);
		}

		
		Set set = broker.getDetectedEntities(); 
		List orderedList = model.determineProcessingOrder(set);
		
		if (broker.isDependenciesReversed()) {
			logger.debug1("Reversing service invocation order");
			List copyList = new ArrayList();
			// Builds a reversed copy: for [a, b, c], finalElement is 2, so index 0 gets c, 1 gets
			// b and 2 gets a; an empty list gives -1 and an empty copy.
			int finalElement = orderedList.size() - 1;
			for (int forwardIdx = 0; forwardIdx <= finalElement; forwardIdx++) {
				copyList.add(forwardIdx, orderedList.get(finalElement - forwardIdx));
			}
			return copyList;
		}
		else {
			return orderedList;			
		}
		

	}

	
	/**
	 * Calls each agent session in list order and folds the statuses into the worst one; starting
	 * from SUCCESSFUL, an empty list yields SUCCESSFUL.
	 */
	private ProvisioningStatus provision (List entities, ProvisioningRequest request) throws ProvisionException {

		int numEntities = entities.size();

		ProvisioningAgentLocal session = null;
		
		String agentName = null;
		ProvisioningStatus worst = ProvisioningStatus.SUCCESSFUL;
		
		for (int i = 0; i < numEntities; i++) {
			
			agentName = (String) entities.get(i);
			
			// A ProvisionException from lookup or from a session stops the loop, so later agents
			// are not called.
			session = resolver.lookupProvisioningAgent(agentName);

			request.setAgentName(agentName);
			ProvisioningStatus status = session.provision(request);
			
			// The message is built before worst is updated, so the log reads "previous v current
			// => combined".
			String msg = worst + " v " + status;
			worst = ProvisioningStatus.worst(worst, status);
			logger.debug1(msg + " => " + worst);

		}
		request.setAgentName(null);
		return worst;
	}
	

	/**
	 * Keys are mapped to model names so the model can order them, then mapped back; REVERSED flips
	 * the result, and a null algorithm throws NullPointerException.
	 */
	public List<String> determineProcessingOrder(Collection agentsKeys, ProcessingAlgorithm processingAlgorithm) throws ProvisionException {
		List<String> orderedKeysList = new ArrayList<String>();
		Map<String, String> agentNameKeyMap = new LinkedHashMap<String, String>();
		
		Iterator agentsKeysIt = agentsKeys.iterator();
		String agentKey;
		while (agentsKeysIt.hasNext()) {
			agentKey = (String) agentsKeysIt.next(); 
			try {
				// Two keys with the same name collapse to one entry, keeping the later key at the
				// first key's position.
				agentNameKeyMap.put(model.getNameByKey(agentKey), agentKey);
			} catch (ObjectNotFoundException onfe) {
				throw new ProvisionException(onfe);
			}
		}
		
		Iterator<String> orderedNamesListIt = model.determineProcessingOrder(agentNameKeyMap.keySet()).iterator();
		while (orderedNamesListIt.hasNext()) {
			orderedKeysList.add(agentNameKeyMap.get(orderedNamesListIt.next()));
		}
		
		if (processingAlgorithm.equals(ProcessingAlgorithm.REVERSED)) {
			Collections.reverse(orderedKeysList);
		}
		
		// Each returned key is looked up by name in the map, so every ordered name is expected to
		// be one of the map's keys.
		return orderedKeysList;
	}
	
}
