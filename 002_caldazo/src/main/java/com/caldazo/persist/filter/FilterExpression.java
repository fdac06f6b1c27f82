package com.caldazo.persist.filter;

import com.caldazo.jdbc.expression.ExpressionException;
import com.caldazo.jdbc.expression.conditions.ConditionVisitor;
import com.caldazo.jdbc.procedure.ParameterFinder;

/**
 * A filter condition: its SQL text with "?" placeholders, and the values for them.
 */
public interface FilterExpression {

    /**
     * The condition text; empty when the filter has no condition.
     */
    public String format() throws ExpressionException;

    /**
     * Tells the visitor of each placeholder, in order.
     */
    public void accept(ConditionVisitor visitor) throws ExpressionException;

    /**
     * Gives the value of each placeholder by its position.
     */
    public ParameterFinder getParameterFinder();
}
