/*
 * Client-side MultiManagementSession; it adds no members.
 */
package com.caldazo.om.sessions;

public interface MultiManagementSessionProxy extends MultiManagementSession
{
	
}
