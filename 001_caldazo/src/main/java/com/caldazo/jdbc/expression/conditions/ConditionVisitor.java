package com.caldazo.jdbc.expression.conditions;

import com.caldazo.jdbc.expression.ExpressionException;
import com.caldazo.jdbc.relation.dictionary.FieldDescriptor;
import com.caldazo.jdbc.type.dictionary.TypeDescriptor;

/**
 * Told of each "?" placeholder of a condition, in the order they appear.
 */
public interface ConditionVisitor {

    /**
     * A placeholder on the field, bound with the field's own type.
     */
    public void visit(FieldDescriptor field) throws ExpressionException;

    /**
     * A placeholder on the field, bound with the given type.
     */
    public void visit(FieldDescriptor field, TypeDescriptor type) throws ExpressionException;
}
