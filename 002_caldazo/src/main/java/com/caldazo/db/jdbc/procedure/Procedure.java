package com.caldazo.db.jdbc.procedure;

/**
 * A named SQL statement of a persistent class (PersistentClassDescriptor.addProcedure).
 */
public class Procedure
{
}
