/*
 * Client-side EventSession type; it adds no members of its own.
 */
package com.caldazo.om.sessions;

public interface EventSessionProxy extends EventSession
{
}
