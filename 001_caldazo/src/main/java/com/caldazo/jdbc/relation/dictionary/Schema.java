package com.caldazo.jdbc.relation.dictionary;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The relations of one schema name space, by name, in the order they were added.
 */
public class Schema {

    protected final SchemaNameSpace nameSpace;

    protected final Map relations = new LinkedHashMap();

    public Schema(SchemaNameSpace nameSpace) {
        this.nameSpace = nameSpace;
    }

    public SchemaNameSpace getSchemaNameSpace() {
        return nameSpace;
    }

    public synchronized void add(Relation relation) throws RelationException {
        if (relations.containsKey(relation.getRelationName())) {
            throw new RelationException("Duplicate relation " + relation.getRelationName() + " in schema " + nameSpace);
        }
        relations.put(relation.getRelationName(), relation);
    }

    public synchronized Relation lookup(String name) {
        return (Relation) relations.get(name);
    }

    /**
     * @return the names of the relations
     */
    public synchronized Collection getRelations() {
        return new java.util.ArrayList(relations.keySet());
    }
}
