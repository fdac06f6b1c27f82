/*
 * Collects equality conditions on the fields of one relation, and serves as both the builder and
 * the finished expression, since end() returns this same object. terms holds the condition objects
 * with " AND " strings between them. values holds one entry per condition, in the same order, so
 * the n-th placeholder in format() reads values[n] through getParameterFinder. field() sets a
 * pending element that equal() then consumes, and both and() and end() check the last term.
 */
package com.caldazo.persist.relational.filter;

import com.caldazo.jdbc.expression.ExpressionException;
import com.caldazo.jdbc.expression.conditions.ConditionVisitor;
import com.caldazo.jdbc.procedure.Parameter;
import com.caldazo.jdbc.procedure.ParameterFinder;
import com.caldazo.jdbc.procedure.ProcedureException;
import com.caldazo.jdbc.relation.dictionary.FieldDescriptor;
import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.lang.CTStringBuffer;
import com.caldazo.persist.filter.FilterBoolean;
import com.caldazo.persist.filter.FilterBuilder;
import com.caldazo.persist.filter.FilterElement;
import com.caldazo.persist.filter.FilterException;
import com.caldazo.persist.filter.FilterExpression;
import com.caldazo.persist.filter.FilterPattern;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds SQL filters on the fields of one relation. filter() starts a new filter; each equal(value)
 * adds the condition "FIELD = ?" and keeps the value for that placeholder; end() gives the filter.
 */
public class FilterSQLBuilder implements FilterBuilder, FilterExpression {

    protected final Relation relation;

    /** The conditions and the " AND " between them, in order. */
    protected final List terms = new ArrayList();

    /** The value of each placeholder, in order. */
    protected final List values = new ArrayList();

    /**
     * The field named by the last field() call, waiting for equal(). It is null whenever no
     * condition is half-built.
     */
    protected FilterElement element = null;

    public FilterSQLBuilder(Relation relation) {
        this.relation = relation;
    }

    public FilterBuilder filter() throws FilterException {
        if (relation == null) {
            throw new FilterException("The filter builder has no relation.");
        }
        // Returns a fresh builder on the same relation instead of resetting this one, so a filter
        // already handed out by end() keeps its terms.
        return new FilterSQLBuilder(relation);
    }

    public FilterBuilder field(String name) throws FilterException {
        // An unknown field name is rejected here, naming the relation in the message, before any
        // state changes.
        FieldDescriptor field = relation.lookup(name);
        if (field == null) {
            throw new FilterException("The relation " + relation.getRelationName() + " has no field " + name);
        }
        element = new FilterElement(field);
        return this;
    }

    public FilterBuilder equal(Object value) throws FilterException {
        if (element == null) {
            throw new FilterException("equal() needs a field first.");
        }
        // The condition text carries only a placeholder, and the value is kept aside in values at
        // the matching position.
        terms.add(new FilterPattern(element, " = ", "?"));
        values.add(value);
        // Clearing the element means that a second equal() with no new field() throws.
        element = null;
        return this;
    }

    public FilterBuilder and() throws FilterException {
        // Refuses and() at the start or straight after another and(), for example filter().and()
        // or field(a).equal(1).and().and().
        if (terms.isEmpty() || !(terms.get(terms.size() - 1) instanceof FilterBoolean)) {
            throw new FilterException("and() needs a condition first.");
        }
        terms.add(" AND ");
        return this;
    }

    public FilterExpression end() throws FilterException {
        // An empty filter passes and formats as empty text. A pending field() without its equal(),
        // or a trailing " AND ", is refused.
        if (element != null || (!terms.isEmpty() && !(terms.get(terms.size() - 1) instanceof FilterBoolean))) {
            throw new FilterException("The filter ends with an unfinished condition.");
        }
        return this;
    }

    public String format() throws ExpressionException {
        CTStringBuffer buffer = new CTStringBuffer(64);
        for (int i = 0; i < terms.size(); i++) {
            Object term = terms.get(i);
            // Terms are either conditions or joiner strings. For example,
            // field(A).equal(1).and().field(B).equal(2) gives A's condition text, then " AND ",
            // then B's text, with values [1, 2].
            buffer.append(term instanceof FilterBoolean ? ((FilterBoolean) term).format() : (String) term);
        }
        return buffer.toString();
    }

    public void accept(ConditionVisitor visitor) throws ExpressionException {
        for (int i = 0; i < terms.size(); i++) {
            // The " AND " strings are skipped, so the visitor sees only conditions, in the same
            // order as their values.
            if (terms.get(i) instanceof FilterBoolean) {
                ((FilterBoolean) terms.get(i)).accept(visitor);
            }
        }
    }

    public ParameterFinder getParameterFinder() {
        return new ParameterFinder() {
            public Object getParameterValue(Parameter parameter) throws ProcedureException {
                // The parameter index is used directly as a position in values, so the first
                // placeholder must have index 0. An index past the last value throws instead of
                // returning null.
                if (parameter.getIndex() >= values.size()) {
                    throw new ProcedureException("The filter has no value for " + parameter);
                }
                return values.get(parameter.getIndex());
            }
        };
    }

    public String toString() {
        try {
            // Prints the condition text followed by the values list. If formatting fails, the
            // exception's message is returned instead of being thrown.
            return format() + " " + values;
        } catch (ExpressionException e) {
            return e.getMessage();
        }
    }
}
