/*
 * Writes "SELECT field, ... FROM relation" with every field of the relation and no condition.
 * Callers append any WHERE clause.
 */
package com.caldazo.persist.relational.sql;

import com.caldazo.jdbc.sql.FormatException;
import com.caldazo.lang.CTStringBuffer;

/**
 * SELECT of every field of the relation.
 */
public class FormatSelectSQL extends FormatSQL {

    public String format() throws FormatException {
        CTStringBuffer buffer = new CTStringBuffer(128);
        buffer.append("SELECT ");
        appendColumns(buffer, getRelation());
        buffer.append(" FROM ");
        // getRelation on the line above has already thrown if relation is null.
        buffer.append(relation.getRelationName());
        return buffer.toString();
    }
}
