/*
 * Base of the statement formatters. A subclass is given a relation through setRelation, and its
 * format method reads it through getRelation, which throws FormatException when none was set. The
 * static helpers write the comma-separated field list and look up a field by name;
 * PeerSQLExpressionBuilder uses them too.
 */
package com.caldazo.persist.relational.sql;

import com.caldazo.jdbc.relation.dictionary.FieldDescriptor;
import com.caldazo.jdbc.relation.dictionary.FieldDescriptors;
import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.jdbc.sql.FormatException;
import com.caldazo.lang.CTStringBuffer;

/**
 * Base of the formatters that write a statement for one relation.
 */
public abstract class FormatSQL {

    /**
     * Name of the primary key field that the DELETE and UPDATE key conditions and the peer
     * builder's key conditions refer to.
     */
    public static final String PKUID = "PKUID";

    protected Relation relation = null;

    public void setRelation(Relation relation) {
        this.relation = relation;
    }

    protected Relation getRelation() throws FormatException {
        if (relation == null) {
            throw new FormatException("No relation to format a statement for.");
        }
        return relation;
    }

    /**
     * The fields of the relation, comma separated.
     */
    protected static void appendColumns(CTStringBuffer buffer, Relation relation) {
        FieldDescriptors fields = relation.getFieldDescriptors();
        // The separator goes before every field except the first: fields A, B and C give "A, B,
        // C". A relation with no fields appends nothing.
        for (int i = 0; i < fields.size(); i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            buffer.append(fields.get(i).getFieldName());
        }
    }

    /**
     * The field of a property name.
     */
    protected static FieldDescriptor field(Relation relation, Object name) throws FormatException {
        // The name is turned into a String, so a property key of any type can be looked up; a null
        // name is looked up as "null".
        FieldDescriptor field = relation.lookup(String.valueOf(name));
        if (field == null) {
            throw new FormatException("The relation " + relation.getRelationName() + " has no field " + name);
        }
        return field;
    }
}
