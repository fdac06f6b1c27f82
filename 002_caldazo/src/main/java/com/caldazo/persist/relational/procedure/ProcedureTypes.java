package com.caldazo.persist.relational.procedure;

/**
 * The procedure types that take no parameter, shared by every peer.
 */
public class ProcedureTypes {

    public static final ProcedureType insert = new ProcedureInsert();

    public static final ProcedureType delete = new ProcedureDelete();

    public static final ProcedureType select = new ProcedureSelect();

    public static final ProcedureType findPK = new ProcedureFindPK();
}
