/*
 * Builds a filter clause as the formatted field, then the condition text, then the constant as
 * rendered by the element. When visited, a constant of exactly "?" is reported as a parameter on
 * the field.
 */
package com.caldazo.persist.filter;

import com.caldazo.jdbc.expression.ExpressionException;
import com.caldazo.jdbc.expression.conditions.ConditionVisitor;
import com.caldazo.jdbc.type.dictionary.VarcharType;
import com.caldazo.lang.CTStringBuffer;

public class FilterPattern extends FilterBoolean {

    public FilterPattern( final FilterElement element, final String condition,
                            final Object constant)
                throws FilterException {

        super(element, condition, constant);
    }

    /**
     * Format the filter using the field definition and the value.
     * The value is formatted according to the type.
     *
     * @return the clause
     */
    @Override
    public String format() throws ExpressionException {
        CTStringBuffer buffer = new CTStringBuffer();
        buffer.append(super.element.format());
        buffer.append(super.condition);
        buffer.append(super.element.getValue(super.constant));
        return buffer.toString();
    }

    @Override
    public void accept( final ConditionVisitor aVisitor)
                throws ExpressionException {

        // Only the literal "?" counts as a placeholder, and it is reported with the varchar type
        // rather than the field's own type. Any other constant is written inline by format and
        // visits nothing.
        if( "?".equals(super.constant)) {
            aVisitor.visit( super.element.getFieldDescriptor(), VarcharType.getVarcharType());
        }
    }
}
