package com.caldazo.persist.peer;

import com.caldazo.jdbc.expression.Expression;
import com.caldazo.persist.filter.FilterExpression;
import com.caldazo.persist.util.Content;

/**
 * Builds the statements a peer runs on the relation of a persistent.
 */
public interface PeerExpressionBuilder {

    public Expression buildInsert(String persistent) throws PeerException;

    /**
     * An update of the properties of the content, by primary key.
     */
    public Expression buildUpdate(String persistent, Content data) throws PeerException;

    /**
     * A delete by primary key.
     */
    public Expression buildDelete(String persistent) throws PeerException;

    public Expression buildDelete(String persistent, FilterExpression filter) throws PeerException;

    public Expression buildFind(String persistent, FilterExpression filter) throws PeerException;

    public Expression buildFindPK(String persistent) throws PeerException;

    public Expression buildFindAll(String persistent) throws PeerException;
}
