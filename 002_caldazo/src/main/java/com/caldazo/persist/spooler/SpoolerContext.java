package com.caldazo.persist.spooler;

import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.jdbc.type.dictionary.TypeDescriptor;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A statement registered with a Spooler: its relation, its type (1 insert, 2 callable, -1 invalid),
 * its SQL with the types of its parameters, and the statement prepared on the writer's connection.
 * Two contexts are equal when relation, type and SQL are; the identifier is given on registration.
 */
public class SpoolerContext
{
	private final Relation relation;
	private final int contextType;
	private int identifier = -1;
	private String insertPreparedStatementStr;
	private TypeDescriptor[] insertPreparedStatementTypes = new TypeDescriptor[0];
	private PreparedStatement insertPreparedStatement;

	public SpoolerContext(Relation relation, int contextType)
	{
		this.relation = relation;
		this.contextType = contextType;
	}

	public void setIdentifier(int identifier)
	{
		this.identifier = identifier;
	}

	public int getIdentifier()
	{
		return (identifier);
	}

	public int getContextType()
	{
		return (contextType);
	}

	public int getInsertPreparedStmtVarNum()
	{
		return (insertPreparedStatementTypes.length);
	}

	public String getInsertPreparedStatementStr()
	{
		return (insertPreparedStatementStr);
	}

	public void setInsertPreparedStatementStr(String sql)
	{
		insertPreparedStatementStr = sql;
	}

	public void setInsertPreparedStatementTypes(TypeDescriptor[] types)
	{
		insertPreparedStatementTypes = types;
	}

	public TypeDescriptor getInsertTypeDescriptor(int index)
	{
		return (insertPreparedStatementTypes[index]);
	}

	public PreparedStatement getInsertPreparedStatement()
	{
		return (insertPreparedStatement);
	}

	public void setInsertPreparedStatement(PreparedStatement statement)
	{
		insertPreparedStatement = statement;
	}

	/**
	 * Closes and forgets the prepared statement (its connection is being given up).
	 */
	public void clear()
	{
		if (insertPreparedStatement == null) return;
		try
		{
			insertPreparedStatement.close();
		} catch (SQLException ex)
		{
		}
		insertPreparedStatement = null;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof SpoolerContext)) return (false);
		SpoolerContext other = (SpoolerContext) o;
		return (relation == other.relation && contextType == other.contextType
			&& java.util.Objects.equals(insertPreparedStatementStr, other.insertPreparedStatementStr));
	}

	public int hashCode()
	{
		return (java.util.Objects.hash(relation, contextType, insertPreparedStatementStr));
	}

	public String toString()
	{
		return (identifier + ":" + insertPreparedStatementStr);
	}
}
