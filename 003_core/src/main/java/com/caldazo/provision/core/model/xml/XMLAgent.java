/*
 * Turns an agent element's name, key and depends attributes into a handleAgentStart call, and its
 * end into handleAgentEnd. The broker passed in must be a ModelXMLBroker, or the cast fails.
 */
package com.caldazo.provision.core.model.xml;

import com.caldazo.provision.core.xml.ProvisioningSAXBroker;
import com.caldazo.provision.core.xml.ProvisioningSAXElement;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;

/**
 * XML Element that can hold an Agent Information
 */

public class XMLAgent extends ProvisioningSAXElement {
    public static final String ELEMENT_NAME = "agent";
    public static final String AGENT_NAME = "name";
    public static final String DEPENDS = "depends";
    public static final String KEY = "key";
    
    public XMLAgent() { super(ELEMENT_NAME); }
    
    public void handleStart(ProvisioningSAXBroker broker, Attributes attributes) {
        // A missing name or key arrives as null and is passed on unchanged, while depends gets
        // converted to a list.
        String name = attributes.getValue(AGENT_NAME);
        String dependencies= attributes.getValue(DEPENDS);
        String key = attributes.getValue(KEY);
        
        List depends = convertDependenciesToList(dependencies);
        
        ((ModelXMLBroker)broker).handleAgentStart(name, key, depends);
    }
    
    public void handleEnd(ProvisioningSAXBroker broker, String value) {
        ((ModelXMLBroker)broker).handleAgentEnd();
    }
    
    /**
     * Splits a comma list into trimmed names, so "db, cache ,web" gives [db, cache, web]. Null or
     * empty input gives an empty list, and repeated commas yield no empty entries because
     * StringTokenizer skips them.
     */
    private List convertDependenciesToList(String dependencies) {
        ArrayList converted = new ArrayList();
        
        if (dependencies==null || dependencies.length()==0) return converted;
            
        StringTokenizer tokenizer = new StringTokenizer(dependencies, ",");
        
        while (tokenizer.hasMoreTokens())
            converted.add(tokenizer.nextToken().trim());
        
        return converted;
    }
}
