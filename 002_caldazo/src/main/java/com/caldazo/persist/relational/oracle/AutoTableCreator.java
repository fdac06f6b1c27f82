/*
 * Compares the fields of a relation with the columns the database reports for its table through
 * JDBC metadata. When no column is reported, the table is created from the field descriptors. When
 * columns exist, a field without a matching column raises a PersistenceException, and extra
 * columns are ignored. setGenericConnection must be called before validate, because both validate
 * and create use that connection.
 */
package com.caldazo.persist.relational.oracle;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.relation.dictionary.FieldDescriptor;
import com.caldazo.jdbc.relation.dictionary.FieldDescriptors;
import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.lang.CTStringBuffer;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.relational.PersistentMapping;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks that the table of a relation exists with every field of the relation, and creates it
 * (primary key PKUID) when it does not exist.
 */
public class AutoTableCreator {

    protected final PersistentMapping mapping;

    /**
     * Set only through setGenericConnection, and null until then.
     */
    protected GenericPoolConnection connection = null;

    public AutoTableCreator(PersistentMapping mapping) throws PersistenceException {
        if (mapping == null) {
            throw new PersistenceException("The persistent mapping is null.");
        }
        this.mapping = mapping;
    }

    public void setGenericConnection(GenericPoolConnection connection) {
        this.connection = connection;
    }

    public void validate(String relationName) throws PersistenceException {
        Relation relation = mapping.lookupRelation(relationName);
        if (relation == null) {
            throw new PersistenceException("No relation " + relationName);
        }
        try {
            Set columns = new HashSet();
            // Catalog, schema and column patterns are all null, so columns of a same-named table
            // in any schema the connection can see are counted. The table name is passed exactly
            // as the relation spells it.
            ResultSet results = connection.getConnection().getMetaData().getColumns(null, null, relation.getRelationName(), null);
            try {
                while (results.next()) {
                    // Column names are upper-cased here and field names at the comparison below,
                    // so a field named pkuid matches a column named PKUID.
                    columns.add(results.getString("COLUMN_NAME").toUpperCase());
                }
            } finally {
                results.close();
            }
            FieldDescriptors fields = relation.getFieldDescriptors();
            // An empty column set is taken to mean the table does not exist. The table is then
            // created, and the field check is skipped.
            if (columns.isEmpty()) {
                create(relation);
                return;
            }
            for (int i = 0; i < fields.size(); i++) {
                if (!columns.contains(fields.get(i).getFieldName().toUpperCase())) {
                    throw new PersistenceException("The table " + relation.getRelationName() + " has no column "
                            + fields.get(i).getFieldName());
                }
            }
        } catch (SQLException e) {
            // SQL failures from the metadata read or from the CREATE are wrapped, so callers only
            // see PersistenceException.
            throw new PersistenceException(e);
        }
    }

    protected void create(Relation relation) throws SQLException {
        CTStringBuffer ddl = new CTStringBuffer(256);
        ddl.append("CREATE TABLE ");
        ddl.append(relation.getRelationName());
        ddl.append(" (");
        FieldDescriptors fields = relation.getFieldDescriptors();
        for (int i = 0; i < fields.size(); i++) {
            FieldDescriptor field = fields.get(i);
            // Puts a comma before every field except the first.
            ddl.append(i > 0 ? ", " : "");
            ddl.append(field.getFieldName());
            ddl.append(' ');
            ddl.append(field.getFieldType().getTypeName());
            // The size is appended only when it is positive. For example, a field NAME with type
            // name VARCHAR2 and size 40 becomes NAME VARCHAR2(40), while a size of zero leaves the
            // bare type.
            if (field.getSize() > 0) {
                ddl.append("(" + field.getSize() + ")");
            }
            if (field.isMandatory()) {
                ddl.append(" NOT NULL");
            }
        }
        // The primary key clause is added only when the relation reports an index of zero or more
        // for a field named PKUID.
        if (relation.getIndex("PKUID") >= 0) {
            ddl.append(", PRIMARY KEY (PKUID)");
        }
        ddl.append(")");
        // The statement is closed in finally, even when the DDL fails.
        Statement statement = connection.getConnection().createStatement();
        try {
            statement.executeUpdate(ddl.toString());
        } finally {
            statement.close();
        }
    }
}
