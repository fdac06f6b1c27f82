package com.caldazo.persist.relational.sql;

import com.caldazo.jdbc.sql.FormatException;
import com.caldazo.lang.CTStringBuffer;
import com.caldazo.persist.util.Content;

/**
 * UPDATE, by primary key, of the properties a content holds, with the values written as literals.
 * A content with no property besides the key gives an empty statement.
 */
public class FormatUpdateSQL extends FormatSQL {

    public String format(Content data) throws FormatException {
        CTStringBuffer buffer = new CTStringBuffer(128);
        buffer.append("UPDATE ");
        buffer.append(getRelation().getRelationName());
        buffer.append(" SET ");
        Object[] keys = data.keys();
        boolean any = false;
        for (int i = 0; i < keys.length; i++) {
            if (PKUID.equals(keys[i])) {
                continue;
            }
            if (any) {
                buffer.append(", ");
            }
            any = true;
            buffer.append(String.valueOf(keys[i]));
            buffer.append(" = ");
            buffer.append(field(relation, keys[i]).getFieldType().formatLiteral(data.get(keys[i])));
        }
        if (!any) {
            return "";
        }
        buffer.append(" WHERE PKUID = ");
        buffer.append(field(relation, PKUID).getFieldType().formatLiteral(data.getPKUID()));
        return buffer.toString();
    }
}
