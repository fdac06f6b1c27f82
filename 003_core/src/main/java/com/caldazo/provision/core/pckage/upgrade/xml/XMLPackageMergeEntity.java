/*
 * Holds one entity record read from the package-merge XML in fields fixed at construction. Its
 * package-private constructor and getters are used by XMLPackageMerge. Its static strings name the
 * elements and attributes that parser looks for.
 */
package com.caldazo.provision.core.pckage.upgrade.xml;

import java.util.Set;

public class XMLPackageMergeEntity {	
	static String ENTITY_EL_NAME = "entity";
	static String AGENT_NAME_ATTR_NAME = "agentName";
	static String KEY_LOCATION_ATTR_NAME = "keyLocation";
	static String PACKAGE_TAGGED_ATTR_NAME = "packageTagged";
	static String GROUPING_ELEMENTS_EL_NAME = "groupingElements";
	static String GROUPING_ELEMENT_EL_NAME = "groupingElement";
	static String GROUPING_ELEMENT_NAME_ATTR_NAME = "name";
	static String RECREATE_NAME = "recreate";
	
	private final String agentName;
	private final String keyLocation;
	private final boolean packageTagged;
	private final boolean recreate;	
	/**
	 * Stored as passed, not copied, so the caller and this object share the same set, and
	 * getGroupingElements hands out that same set.
	 */
	private final Set<String> groupingElements;
	
	XMLPackageMergeEntity(String agentName, String keyLocation, boolean packageTagged, Set<String> groupingElements, boolean recreate) {
		this.agentName = agentName;
		this.keyLocation = keyLocation;
		this.packageTagged = packageTagged;
		this.groupingElements = groupingElements;
		this.recreate = recreate;
	}
	
	String getAgentName() {
		return agentName;
	}
	String getKeyLocation() {
		return keyLocation;
	}
	
	boolean isPackageTagged() {
		return packageTagged;
	}
	
	boolean isRecreate() {
		return recreate;
	}
	
	Set<String> getGroupingElements() {
		return groupingElements;
	}
	
}
