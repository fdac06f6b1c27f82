package com.caldazo.persist.relational.sql;

import com.caldazo.jdbc.sql.FormatException;
import com.caldazo.persist.util.Content;

/**
 * DELETE by primary key, with the key written as a literal.
 */
public class FormatDeleteSQL extends FormatSQL {

    public String format(Content data) throws FormatException {
        return "DELETE FROM " + getRelation().getRelationName() + " WHERE PKUID = "
                + field(relation, PKUID).getFieldType().formatLiteral(data.getPKUID());
    }
}
