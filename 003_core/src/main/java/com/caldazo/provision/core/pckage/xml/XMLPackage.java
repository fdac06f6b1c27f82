/*
 * Reads a fixed classpath XML resource once and maps each entity's key to its schema and style.
 * parse builds a new instance and fills the map from the root element's entity children, and
 * getInstance caches it in a static field. The two public getters look an entry up by key and
 * throw ParsingException when the key was not in the resource.
 */
package com.caldazo.provision.core.pckage.xml;

import com.caldazo.xml.common.ParsingException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLPackage {
	
	private static final String PACKAGE_FILE_NAME = "package.xml";
	private static final String PACKAGE_FILE_LOCATION = "/resources/provision/metadata/"+PACKAGE_FILE_NAME;
	private static XMLPackage instance;
	
	/**
	 * Parses lazily on first use. A failure is rethrown unchecked and leaves the field null, so
	 * the next call retries.
	 */
	public static XMLPackage getInstance() {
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
	 * A later entity with an already-seen key replaces the earlier entry.
	 */
	private Map<String, XMLEntity> keyEntityMap = new HashMap<String, XMLEntity>();
	
	private XMLPackage() {
	}
	
	private static XMLPackage parse() throws ParsingException {
		
		XMLPackage xmlPackage = new XMLPackage();		
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();		
		InputStream xmlPackageIs = null;
		try {
			xmlPackageIs = XMLPackage.class.getResourceAsStream(PACKAGE_FILE_LOCATION);
			
			if(xmlPackageIs == null) throw new ParsingException(PACKAGE_FILE_NAME+" does not exist");
			
			// no external entities are resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
			DocumentBuilder db = dbf.newDocumentBuilder();
			
			Document dom = db.parse(xmlPackageIs);
			
			Node packageEl = dom.getDocumentElement();	
									
			NodeList entitiesEls = packageEl.getChildNodes();
			
			for(int i = 0; i < entitiesEls.getLength(); i++) {
				
				Node entityEl = (Node)entitiesEls.item(i);
				
				// Only children of the document's root element that are named entity are read; other
				// nodes are skipped.
				if(entityEl.getNodeName().equals(XMLEntity.ENTITY_EL_NAME)) {
					
					NamedNodeMap attributesEls = entityEl.getAttributes();
					
					// key, schema and style are all required. A missing one makes getNamedItem
					// return null, and the resulting exception is wrapped as ParsingException
					// below.
					String key = attributesEls.getNamedItem(XMLEntity.KEY_ATTR_NAME).getNodeValue();
					String schema = attributesEls.getNamedItem(XMLEntity.SCHEMA_ATTR_NAME).getNodeValue();
					String style = attributesEls.getNamedItem(XMLEntity.STYLE_ATTR_NAME).getNodeValue();					
					
					XMLEntity xmlEntity = new XMLEntity(key, schema, style);
					xmlPackage.keyEntityMap.put(key, xmlEntity);
				}		
			}	
			
		} catch (Exception e) {			
			// This includes the missing-resource ParsingException from above, which ends up
			// wrapped a second time.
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
		
		return xmlPackage;
		
	}	
	
	public String getStyleByKey(String key) throws ParsingException {
		return getXmlEntity(key).getStyle();
	}
	
	public String getSchemaByKey(String key) throws ParsingException {
		return getXmlEntity(key).getSchema();
	}
	
	/**
	 * Single lookup behind both getters, so an unknown key fails the same way for each.
	 */
	private XMLEntity getXmlEntity(String key) throws ParsingException {
		
		XMLEntity xmlEntity = keyEntityMap.get(key);
		
		if(xmlEntity == null) {
			throw new ParsingException("Entity with the key: \""+key+"\" not found in "+PACKAGE_FILE_NAME);
		}
		
		return xmlEntity;
		
	}	
	
}
