/*
 * Base client-side Session type with no members of its own.
 */
package com.caldazo.om.sessions;

public interface SessionProxy extends Session {}
