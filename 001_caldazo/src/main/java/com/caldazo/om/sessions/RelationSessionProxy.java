/*
 * Client-side RelationSession; it adds no members.
 */
package com.caldazo.om.sessions;

public interface RelationSessionProxy extends RelationSession
{

}
