package com.caldazo.persist.filter;

import com.caldazo.jdbc.expression.ExpressionException;
import com.caldazo.jdbc.expression.conditions.ConditionVisitor;

/**
 * One condition of a filter: an element, a condition text (with its own spacing, e.g. " = ") and
 * perhaps a constant.
 */
public abstract class FilterBoolean {

    protected FilterElement element = null;

    protected String condition = null;

    protected Object constant = null;

    public FilterBoolean(FilterElement element, String condition) throws FilterException {
        if (element == null || condition == null) {
            throw new FilterException("A filter condition needs an element and a condition.");
        }
        this.element = element;
        this.condition = condition;
    }

    public FilterBoolean(FilterElement element, String condition, Object constant) throws FilterException {
        this(element, condition);
        this.constant = constant;
    }

    public abstract String format() throws ExpressionException;

    /**
     * Tells the visitor of each "?" placeholder of this condition.
     */
    public abstract void accept(ConditionVisitor visitor) throws ExpressionException;
}
