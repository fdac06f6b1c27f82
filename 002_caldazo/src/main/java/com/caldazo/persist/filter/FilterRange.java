/*
 * Builds a two-value filter clause: the formatted field, the condition text, the first value, "
 * AND ", then the second value, with each value rendered by the element. When visited, each value
 * equal to "?" is reported as a parameter on the field.
 */
package com.caldazo.persist.filter;

import com.caldazo.jdbc.expression.ExpressionException;
import com.caldazo.jdbc.expression.conditions.ConditionVisitor;
import com.caldazo.jdbc.relation.dictionary.FieldDescriptor;
import com.caldazo.lang.CTStringBuffer;

public class FilterRange extends FilterBoolean {

    /**
     * Second value of the range; the first is kept in the inherited constant.
     */
    protected Object value2 = null;

    public FilterRange( final FilterElement element, final String condition, final Object value1,
                            final Object value2)
                throws FilterException {

        super(element, condition, value1);
        this.value2 = value2;
    }

    /**
     * Format the filter using the field definition and the two values.
     * The values are formatted according to the type.
     *
     * @return the clause
     */
    @Override
    public String format() throws ExpressionException {
        CTStringBuffer buffer = new CTStringBuffer();
        buffer.append(super.element.format());
        buffer.append(super.condition);
        buffer.append(super.element.getValue(super.constant));
        buffer.append(" AND ");
        buffer.append(super.element.getValue(this.value2));
        return buffer.toString();
    }

    @Override
    public void accept( final ConditionVisitor aVisitor)
                throws ExpressionException {

        FieldDescriptor field = super.element.getFieldDescriptor();

        // Visits follow clause order, first value then second, giving zero, one or two visits. For
        // example, a first value of "?" and a second of 10 visit the field once.
        if( "?".equals(super.constant)) {
            aVisitor.visit( field);
        }

        if( "?".equals(this.value2)) {
            aVisitor.visit( field);
        }
    }
}
