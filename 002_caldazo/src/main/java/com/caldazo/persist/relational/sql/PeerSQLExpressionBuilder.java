/*
 * Builds the parameterised statements that a peer prepares for a persistent. Each method resolves
 * the persistent's relation through the mapping, writes SQL text into an Expression and adds one
 * field descriptor and type for each "?", in the order the placeholders appear. Key conditions go
 * through wherePKUID, filter conditions go through where, and SELECT text comes from
 * FormatSelectSQL. Unknown relations, missing fields and formatting errors all surface as
 * PeerException.
 */
package com.caldazo.persist.relational.sql;

import com.caldazo.jdbc.expression.Expression;
import com.caldazo.jdbc.expression.ExpressionException;
import com.caldazo.jdbc.relation.dictionary.FieldDescriptor;
import com.caldazo.jdbc.relation.dictionary.FieldDescriptors;
import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.jdbc.sql.FormatException;
import com.caldazo.lang.CTStringBuffer;
import com.caldazo.persist.filter.FilterExpression;
import com.caldazo.persist.peer.PeerException;
import com.caldazo.persist.peer.PeerExpressionBuilder;
import com.caldazo.persist.relational.PersistentMapping;
import com.caldazo.persist.util.Content;

/**
 * Builds the prepared statements of a peer. Values are "?" parameters named after their fields;
 * the primary key is the PKUID field.
 */
public class PeerSQLExpressionBuilder implements PeerExpressionBuilder {

    protected final PersistentMapping mapping;

    public PeerSQLExpressionBuilder(PersistentMapping mapping) {
        this.mapping = mapping;
    }

    /**
     * A persistent that the mapping does not know is an error here, never a null result.
     */
    protected Relation relation(String persistent) throws PeerException {
        Relation relation = mapping.lookupRelation(persistent);
        if (relation == null) {
            throw new PeerException("No relation for the persistent " + persistent);
        }
        return relation;
    }

    /**
     * Wraps FormatSQL.field so that a missing field is reported as PeerException, like the other
     * failures of the builder.
     */
    protected FieldDescriptor field(Relation relation, Object name) throws PeerException {
        try {
            return FormatSQL.field(relation, name);
        } catch (FormatException e) {
            throw new PeerException(e);
        }
    }

    public Expression buildInsert(String persistent) throws PeerException {
        Relation relation = relation(persistent);
        CTStringBuffer columns = new CTStringBuffer(128);
        FormatSQL.appendColumns(columns, relation);
        Expression expression = new Expression();
        expression.append("INSERT INTO ").append(relation.getRelationName()).append(" (")
                .append(columns.toString()).append(") VALUES (");
        FieldDescriptors fields = relation.getFieldDescriptors();
        // One "?" and one parameter per field, in the same descriptor order as the column list:
        // three fields give "VALUES (?, ?, ?)" with three parameters.
        for (int i = 0; i < fields.size(); i++) {
            expression.append(i > 0 ? ", ?" : "?");
            expression.addParameter(fields.get(i), fields.get(i).getFieldType());
        }
        return expression.append(")");
    }

    public Expression buildUpdate(String persistent, Content data) throws PeerException {
        Relation relation = relation(persistent);
        Expression expression = new Expression();
        expression.append("UPDATE ").append(relation.getRelationName()).append(" SET ");
        Object[] keys = data.keys();
        boolean any = false;
        // Only properties present in the content become SET items, in the order of data.keys().
        // PKUID is skipped because it is bound in the WHERE clause. Every other key must name a
        // field of the relation, or field throws.
        for (int i = 0; i < keys.length; i++) {
            if (FormatSQL.PKUID.equals(keys[i])) {
                continue;
            }
            FieldDescriptor field = field(relation, keys[i]);
            // The SQL uses the descriptor's field name. The parameter is added right after its
            // "?", so bind order follows text order.
            expression.append(any ? ", " : "").append(field.getFieldName()).append(" = ?");
            expression.addParameter(field, field.getFieldType());
            any = true;
        }
        // A content that holds only PKUID would leave "SET " with no assignment after it, so it is
        // refused.
        if (!any) {
            throw new PeerException("Nothing to update in " + persistent);
        }
        // The key parameter comes last, after all the SET parameters.
        return wherePKUID(expression, relation);
    }

    public Expression buildDelete(String persistent) throws PeerException {
        Relation relation = relation(persistent);
        Expression expression = new Expression();
        expression.append("DELETE FROM ").append(relation.getRelationName());
        return wherePKUID(expression, relation);
    }

    /**
     * With an empty filter no WHERE is added, so this statement applies to every row of the
     * relation.
     */
    public Expression buildDelete(String persistent, FilterExpression filter) throws PeerException {
        Relation relation = relation(persistent);
        Expression expression = new Expression();
        expression.append("DELETE FROM ").append(relation.getRelationName());
        return where(expression, filter);
    }

    public Expression buildFind(String persistent, FilterExpression filter) throws PeerException {
        return where(select(persistent), filter);
    }

    public Expression buildFindPK(String persistent) throws PeerException {
        return wherePKUID(select(persistent), relation(persistent));
    }

    public Expression buildFindAll(String persistent) throws PeerException {
        return select(persistent);
    }

    protected Expression select(String persistent) throws PeerException {
        FormatSelectSQL select = new FormatSelectSQL();
        select.setRelation(relation(persistent));
        try {
            return new Expression().append(select.format());
        } catch (FormatException e) {
            throw new PeerException(e);
        }
    }

    /**
     * The PKUID field is looked up before anything is appended, so a relation without it throws
     * and leaves the expression unchanged.
     */
    protected Expression wherePKUID(Expression expression, Relation relation) throws PeerException {
        FieldDescriptor key = field(relation, FormatSQL.PKUID);
        expression.append(" WHERE PKUID = ?");
        expression.addParameter(key, key.getFieldType());
        return expression;
    }

    /**
     * Adds the condition of the filter and its parameters; an empty filter adds nothing.
     */
    protected Expression where(Expression expression, FilterExpression filter) throws PeerException {
        try {
            // format gives the condition text, and accept is called only after that text is
            // appended, so the filter's parameters follow any parameters already in the
            // expression.
            String condition = filter.format();
            // An empty condition leaves both the text and the parameters untouched.
            if (condition.length() > 0) {
                expression.append(" WHERE ").append(condition);
                filter.accept(expression);
            }
            return expression;
        } catch (ExpressionException e) {
            throw new PeerException(e);
        }
    }
}
