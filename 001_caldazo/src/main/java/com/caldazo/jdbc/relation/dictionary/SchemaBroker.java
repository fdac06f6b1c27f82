package com.caldazo.jdbc.relation.dictionary;

import java.util.HashMap;
import java.util.Map;

/**
 * The schemas known to this process, by name space.
 */
public class SchemaBroker {

    private static final SchemaBroker broker = new SchemaBroker();

    protected final Map schemas = new HashMap();

    public static SchemaBroker getSchemaBroker() {
        return broker;
    }

    public synchronized Schema lookup(SchemaNameSpace nameSpace) {
        return (Schema) schemas.get(nameSpace);
    }

    /**
     * The schema of the name space, registered first if there is none yet.
     */
    public synchronized Schema getSchema(SchemaNameSpace nameSpace) {
        Schema schema = lookup(nameSpace);
        if (schema == null) {
            schema = new Schema(nameSpace);
            schemas.put(nameSpace, schema);
        }
        return schema;
    }
}
