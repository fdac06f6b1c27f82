package com.caldazo.jdbc.relation.dictionary;

/**
 * A table of the relation dictionary: its name and its fields. The primary key is the PKUID
 * field.
 */
public class Relation {

    protected final String relationName;

    protected final FieldDescriptors fields = new FieldDescriptors();

    protected SchemaNameSpace nameSpace = null;

    public Relation(String relationName) {
        this.relationName = relationName;
    }

    public String getRelationName() {
        return relationName;
    }

    public void add(FieldDescriptor field) throws RelationException {
        if (getIndex(field.getFieldName()) >= 0) {
            throw new RelationException("Duplicate field " + field.getFieldName() + " in relation " + relationName);
        }
        fields.add(field);
    }

    public FieldDescriptors getFieldDescriptors() {
        return fields;
    }

    /**
     * @return the position of the field, or -1 when the relation has no such field
     */
    public int getIndex(String fieldName) {
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).getFieldName().equals(fieldName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the field, or null when the relation has no such field
     */
    public FieldDescriptor lookup(String fieldName) {
        int index = getIndex(fieldName);
        return index < 0 ? null : fields.get(index);
    }

    /**
     * @return one flag per field, in field order: true where a value is mandatory
     */
    public boolean[] getMandatoryFields() {
        boolean[] mandatory = new boolean[fields.size()];
        for (int i = 0; i < mandatory.length; i++) {
            mandatory[i] = fields.get(i).isMandatory();
        }
        return mandatory;
    }

    public void setSchemaNameSpace(SchemaNameSpace nameSpace) throws RelationException {
        if (this.nameSpace != null && this.nameSpace != nameSpace) {
            throw new RelationException("The relation " + relationName + " already belongs to the schema " + this.nameSpace);
        }
        this.nameSpace = nameSpace;
    }

    public String toString() {
        return relationName + fields;
    }
}
