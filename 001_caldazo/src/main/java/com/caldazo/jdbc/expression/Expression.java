package com.caldazo.jdbc.expression;

import com.caldazo.jdbc.expression.conditions.ConditionVisitor;
import com.caldazo.jdbc.procedure.Parameter;
import com.caldazo.jdbc.relation.dictionary.FieldDescriptor;
import com.caldazo.jdbc.type.dictionary.TypeDescriptor;
import com.caldazo.lang.CTStringBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * An SQL statement with "?" placeholders and the parameters that fill them, in placeholder order.
 * As a condition visitor it adds a parameter for each placeholder of a condition.
 */
public class Expression implements ConditionVisitor {

    protected final CTStringBuffer sql = new CTStringBuffer(128);

    protected final List parameters = new ArrayList();

    public Expression append(String text) {
        sql.append(text);
        return this;
    }

    /**
     * Adds the parameter of the next placeholder: it is named after its field.
     */
    public void addParameter(FieldDescriptor field, TypeDescriptor type) {
        parameters.add(new Parameter(field.getFieldName(), parameters.size(), type));
    }

    public void visit(FieldDescriptor field) throws ExpressionException {
        addParameter(field, field.getFieldType());
    }

    public void visit(FieldDescriptor field, TypeDescriptor type) throws ExpressionException {
        addParameter(field, type);
    }

    public String getSQL() {
        return sql.toString();
    }

    public List getParameters() {
        return parameters;
    }

    public String toString() {
        return getSQL();
    }
}
