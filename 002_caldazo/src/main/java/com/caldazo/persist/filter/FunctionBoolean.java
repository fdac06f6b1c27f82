/*
 * Builds a filter clause from the formatted field element followed by the condition text, adds no
 * value, and reports nothing when visited.
 */
package com.caldazo.persist.filter;

import com.caldazo.jdbc.expression.ExpressionException;
import com.caldazo.jdbc.expression.conditions.ConditionVisitor;
import com.caldazo.lang.CTStringBuffer;

public class FunctionBoolean extends FilterBoolean {

    public FunctionBoolean( final FilterElement element, final String condition) throws FilterException {

        super(element, condition);
    }

    /**
     * Format the filter using the field definition and the condition.
     *
     * @return the clause
     */
    @Override
    public String format() throws ExpressionException {
        CTStringBuffer buffer = new CTStringBuffer();
        buffer.append(element.format());
        buffer.append(super.condition);
        return buffer.toString();
    }

    /**
     * The body is empty, so no parameter is reported for this clause.
     */
    @Override
    public void accept( final ConditionVisitor aVisitor)
                throws ExpressionException {

    }
}
