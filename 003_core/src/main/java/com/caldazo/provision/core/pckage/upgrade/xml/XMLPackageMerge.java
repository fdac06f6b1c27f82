/*
 * Loads a fixed classpath XML resource once and exposes its entity records, keyed by agent name,
 * through lookup methods. The static parse method builds a fresh instance, reads each entity child
 * of the root element into an XMLPackageMergeEntity, and fills the private map. getInstance keeps
 * the result in a static field for later calls. Every per-agent getter goes through
 * getXmlPackageMergeEntity, so asking for an agent the resource did not list raises
 * ParsingException rather than returning null.
 */
package com.caldazo.provision.core.pckage.upgrade.xml;

import com.caldazo.xml.common.ParsingException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLPackageMerge {	
	private static final String PACKAGE_MERGE_FILE_NAME = "packagemerge.xml";
	/**
	 * The leading slash makes Class.getResourceAsStream resolve the path from the classpath root
	 * instead of relative to this class's package.
	 */
	private static final String PACKAGE_MERGE_FILE_LOCATION = "/resources/provision/metadata/"+PACKAGE_MERGE_FILE_NAME;
	private static XMLPackageMerge instance;
	
	/**
	 * Parses on the first call and caches the result. If parsing fails, the ParsingException is
	 * rethrown unchecked and the field stays null, so a later call tries to parse again.
	 */
	public static XMLPackageMerge getInstance() {
		if (instance == null) {
			try {
				instance = parse();
			} catch (ParsingException pe) {
				throw new RuntimeException(pe);
			}
		}
		
		return instance;
	}
	
	/**
	 * Filled only by parse. Keys are agentName attribute values, so when two entity elements share
	 * an agent name the later one in the document replaces the earlier.
	 */
	private Map<String, XMLPackageMergeEntity> agentNameEntityMap = new HashMap<String, XMLPackageMergeEntity>();
	private XMLPackageMerge() {
	}
	private static XMLPackageMerge parse() throws ParsingException {
		
		XMLPackageMerge xmlPackageMerge = new XMLPackageMerge();		
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();		
		InputStream xmlPackageIs = null;
		try {
			xmlPackageIs = XMLPackageMerge.class.getResourceAsStream(PACKAGE_MERGE_FILE_LOCATION);
			
			// This ParsingException is caught by the catch below and wrapped in another
			// ParsingException.
			if(xmlPackageIs == null) throw new ParsingException(PACKAGE_MERGE_FILE_NAME+" does not exist");
			
			// no external entities are resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
			DocumentBuilder db = dbf.newDocumentBuilder();
			
			Document dom = db.parse(xmlPackageIs);
			
			Node packageEl = dom.getDocumentElement();
			
			//<entity agentName="..." keyLocation="..." packageTagged="true"/>
			
			NodeList entitiesEls = packageEl.getChildNodes();
			
			for(int i = 0; i < entitiesEls.getLength(); i++) {
				
				Node entityElCandidate = (Node)entitiesEls.item(i);
				
				// Only children of the document's root element that are named entity are read; text
				// and other nodes are skipped.
				if(entityElCandidate.getNodeName().equals(XMLPackageMergeEntity.ENTITY_EL_NAME)) {					
					
					Element entityEl = (Element)entityElCandidate;
					
					NamedNodeMap attributesEls = entityEl.getAttributes();
					
					// agentName, keyLocation and packageTagged are required. When one is absent,
					// getNamedItem gives null, the getNodeValue call throws, and the catch below
					// turns that into ParsingException.
					String agentName = attributesEls.getNamedItem(XMLPackageMergeEntity.AGENT_NAME_ATTR_NAME).getNodeValue();
					String keyLocation = attributesEls.getNamedItem(XMLPackageMergeEntity.KEY_LOCATION_ATTR_NAME).getNodeValue();
					// Boolean.valueOf yields true only for "true" in any letter case; any other
					// value, such as "yes", gives false.
					boolean packageTagged = Boolean.valueOf(attributesEls.getNamedItem(XMLPackageMergeEntity.PACKAGE_TAGGED_ATTR_NAME).getNodeValue());
					Set<String> groupingElements = xmlPackageMerge.retrieveGroupingElements(entityEl);
					// recreate is optional and defaults to false when the attribute is absent.
					boolean recreate = false;
					Node recreateNode = attributesEls.getNamedItem(XMLPackageMergeEntity.RECREATE_NAME);
					if(recreateNode != null) {
						String strRecreate = recreateNode.getNodeValue();
						if(strRecreate != null) {
							recreate = Boolean.valueOf(strRecreate);
						}
					}
					XMLPackageMergeEntity packageMergeEntity = new XMLPackageMergeEntity(agentName, keyLocation, packageTagged, groupingElements, recreate);
					xmlPackageMerge.agentNameEntityMap.put(agentName, packageMergeEntity);
				}		
			}	
			
		} catch (Exception e) {			
			// Every failure inside the try, including parser configuration and I/O errors, leaves
			// here as ParsingException, so callers of parse see a single checked type.
			throw new ParsingException(e);
		} finally {
			try {
				if(xmlPackageIs != null) {
					xmlPackageIs.close();
				}
			} catch (IOException e) {
				throw new ParsingException(e);
			}
		}
		
		return xmlPackageMerge;
		
	}
	
	public String getKeyLocationByAgentName(String agentName) throws ParsingException {
		return getXmlPackageMergeEntity(agentName).getKeyLocation();
	}	
	
	public boolean isPackageTagged(String agentName) throws ParsingException {
		return getXmlPackageMergeEntity(agentName).isPackageTagged();
	}
	
	public boolean isRecreate(String agentName) throws ParsingException {
		return getXmlPackageMergeEntity(agentName).isRecreate();
	}
	
	/**
	 * Returns the map's live key view rather than a copy.
	 */
	public Set<String> getSupportedAgentNames() {
		return agentNameEntityMap.keySet();
	}
	
	public Set<String> getGroupingElements(String agentName) throws ParsingException {		
		return getXmlPackageMergeEntity(agentName).getGroupingElements();
	}
	
	/**
	 * Collects the name attributes of groupingElement elements under the entity's single
	 * groupingElements element. getElementsByTagName matches descendants at any depth, not only
	 * direct children. With no groupingElements the result is an empty set. With one that holds
	 * two groupingElement entries both named a, the set is {a}, since duplicates collapse.
	 */
	private Set<String> retrieveGroupingElements(Element entityEl) throws ParsingException {
		
		Set<String> setToReturn = new HashSet<String>();
		
		// <groupingElements>
		//   <groupingElement name="groupingElement" />
		// </groupingElements>
		NodeList groupingElementsElList = entityEl.getElementsByTagName(XMLPackageMergeEntity.GROUPING_ELEMENTS_EL_NAME);
		
		if((groupingElementsElList != null) && groupingElementsElList.getLength() > 0) {
			
			// A second groupingElements anywhere under the same entity makes the whole load fail.
			if(groupingElementsElList.getLength() > 1) throw new ParsingException("Only one "+XMLPackageMergeEntity.GROUPING_ELEMENTS_EL_NAME+" is allowed");
			
			Element groupingElementsEl = (Element)groupingElementsElList.item(0);
			
			NodeList groupingElementList = groupingElementsEl.getElementsByTagName(XMLPackageMergeEntity.GROUPING_ELEMENT_EL_NAME);
			
			if(groupingElementList == null || groupingElementList.getLength() == 0)
				throw new ParsingException("Cannot have empty "+XMLPackageMergeEntity.GROUPING_ELEMENTS_EL_NAME+" tag");
						
			int groupingElementListLength = groupingElementList.getLength();
					
						
			for(int i = 0; i < groupingElementListLength; i++) { 
					
				Element groupingElement = (Element)groupingElementList.item(i);
				setToReturn.add(groupingElement.getAttribute(XMLPackageMergeEntity.GROUPING_ELEMENT_NAME_ATTR_NAME));
				
			}		
			
		} 		
			
		return setToReturn;
		
	} 
	
	/**
	 * Shared by the public getters; turns an unknown agent name into a ParsingException that names
	 * the agent and the resource file.
	 */
	private XMLPackageMergeEntity getXmlPackageMergeEntity(String agentName) throws ParsingException {
		
		XMLPackageMergeEntity xmlPackageMergeEntity = agentNameEntityMap.get(agentName);
		
		if(xmlPackageMergeEntity == null) {
			throw new ParsingException("Entity with the agent name: \""+agentName+"\" not found in "+PACKAGE_MERGE_FILE_NAME);
		}
		
		return xmlPackageMergeEntity;
		
	}	
	
}
