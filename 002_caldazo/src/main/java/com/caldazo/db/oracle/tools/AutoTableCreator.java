/*
 * Compares a relation with the database metadata. When JDBC reports no columns for the upper-cased
 * table name, the table is created from the relation's column list. Otherwise each relation column
 * must appear in the table. Extra table columns are allowed, and a missing one fails the check
 * with an SQLException.
 */
package com.caldazo.db.oracle.tools;

import com.caldazo.db.jdbc.connection.ConnectionException;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.db.jdbc.relation.FieldDescriptor;
import com.caldazo.db.jdbc.relation.FieldDescriptors;
import com.caldazo.db.jdbc.relation.Relation;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

/**
 * Creates the table of a relation when the database has none, otherwise checks that it holds
 * every column of the relation.
 */
public class AutoTableCreator
{
  public void validate(GenericConnection connection, Relation relation)
      throws SQLException, ConnectionException
  {
    // Upper-cased because the metadata lookup compares names as stored, and Oracle stores unquoted
    // names in upper case.
    String table = relation.getRelationName().toUpperCase();
    Set columns = new HashSet();
    DatabaseMetaData metaData = connection.getConnection().getMetaData();
    // A null catalog and a null schema pattern search every schema the connection can see.
    ResultSet results = metaData.getColumns(null, null, table, null);
    try
    {
      while (results.next())
        columns.add(results.getString("COLUMN_NAME").toUpperCase());
    }
    finally
    {
      results.close();
    }
    FieldDescriptors fields = relation.getFieldDescriptors();
    // No column rows are taken to mean no table, so the table is created and nothing more is
    // checked.
    if (columns.isEmpty())
    {
      create(connection, table, fields);
      return;
    }
    // For example, relation columns PKUID and NAME pass against a table with PKUID, NAME and NOTE;
    // against a table holding PKUID alone, the check throws naming NAME.
    for (int i = 0; i < fields.size(); i++)
    {
      if (!columns.contains(fields.get(i).getFieldName().toUpperCase()))
        throw new SQLException("Table " + table + " has no column " + fields.get(i).getFieldName());
    }
  }
  private void create(GenericConnection connection, String table, FieldDescriptors fields)
      throws SQLException, ConnectionException
  {
    // For example, PKUID as a mandatory NUMBER and NAME as a VARCHAR2 of size 40 give CREATE TABLE
    // T (PKUID NUMBER(19) NOT NULL, NAME VARCHAR2(40)).
    StringBuffer ddl = new StringBuffer("CREATE TABLE ").append(table).append(" (");
    for (int i = 0; i < fields.size(); i++)
    {
      FieldDescriptor field = fields.get(i);
      if (i > 0)
        ddl.append(", ");
      ddl.append(field.getFieldName()).append(' ')
         .append(field.getFieldType().getDeclaration(field.getSize()));
      if (field.isMandatory())
        ddl.append(" NOT NULL");
    }
    ddl.append(")");
    Statement statement = connection.getStatement();
    try
    {
      statement.executeUpdate(ddl.toString());
    }
    finally
    {
      statement.close();
    }
    connection.commit();
  }
}
