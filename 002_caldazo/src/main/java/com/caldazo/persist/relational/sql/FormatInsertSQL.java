/*
 * Writes a complete INSERT statement for the formatter's relation. It lists every field in
 * descriptor order, then each field's value taken from the content by field name and written as a
 * literal by that field's type.
 */
package com.caldazo.persist.relational.sql;

import com.caldazo.jdbc.relation.dictionary.FieldDescriptors;
import com.caldazo.jdbc.sql.FormatException;
import com.caldazo.lang.CTStringBuffer;
import com.caldazo.persist.util.Content;

/**
 * INSERT of a content with its values written as literals.
 */
public class FormatInsertSQL extends FormatSQL {

    /**
     * getRelation runs before the plain relation field is used, so a formatter with no relation
     * fails here with FormatException.
     */
    public String format(Content data) throws FormatException {
        CTStringBuffer buffer = new CTStringBuffer(128);
        buffer.append("INSERT INTO ");
        buffer.append(getRelation().getRelationName());
        buffer.append(" (");
        // The column list and the value loop both walk the field descriptors by index, so column i
        // always pairs with value i.
        appendColumns(buffer, relation);
        buffer.append(") VALUES (");
        FieldDescriptors fields = relation.getFieldDescriptors();
        for (int i = 0; i < fields.size(); i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            buffer.append(fields.get(i).getFieldType().formatLiteral(data.get(fields.get(i).getFieldName())));
        }
        buffer.append(")");
        return buffer.toString();
    }
}
