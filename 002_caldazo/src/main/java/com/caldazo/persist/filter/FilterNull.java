/*
 * Builds a filter clause from the formatted field element followed directly by the condition text,
 * with no value appended, so the condition alone completes the predicate; visiting it reports no
 * parameter.
 */
package com.caldazo.persist.filter;

import com.caldazo.jdbc.expression.ExpressionException;
import com.caldazo.jdbc.expression.conditions.ConditionVisitor;
import com.caldazo.lang.CTStringBuffer;

public class FilterNull extends FilterBoolean {

    public FilterNull( final FilterElement element, final String condition)
                throws FilterException {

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
        buffer.append(super.element.format());
        buffer.append(super.condition);
        return buffer.toString();
    }

    /**
     * The visitor is not called, because the formatted clause carries no value that could be a
     * placeholder.
     */
    @Override
    public void accept( final ConditionVisitor aVisitor)
                throws ExpressionException {

        // nothing
    }
}
