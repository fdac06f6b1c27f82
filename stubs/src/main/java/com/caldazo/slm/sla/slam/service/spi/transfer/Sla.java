/*
 * Stand-in for the SLA server's service-level agreement, which can't be had here.
 */
package com.caldazo.slm.sla.slam.service.spi.transfer;

import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.slm.sla.common.spi.transfer.Clause;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * An SLA of a customer, with its lifecycle state and clauses.
 */
public class Sla implements EntityValue {

    private String name;
    private String customer;
    private Lifecycle lifecycle;
    private Clause[] clauses;

    private long version = 0;

    public Sla() {
        super();
    }

    public Sla(String name, String customer, Lifecycle lifecycle, Clause[] clauses) {
        super();
        this.name = name;
        this.customer = customer;
        this.lifecycle = lifecycle;
        this.clauses = clauses;
    }

    public String getName() {
        return name;
    }

    public String getCustomer() {
        return customer;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public Clause[] getClauses() {
        return clauses;
    }

    /**
     * The stand-in SLAs are found by name and carry no entity key.
     */
    public EntityKey getEntityKey() {
        return null;
    }

    public void merge(EntityValue from) {
        Sla other = (Sla) from;
        name = other.name;
        customer = other.customer;
        lifecycle = other.lifecycle;
        clauses = other.clauses;
        version = other.version;
    }

    public long getLastUpdateVersionNumber() {
        return version;
    }

    public Object clone() {
        Sla copy = new Sla();
        copy.merge(this);
        return copy;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeLong(version);
        out.writeObject(name);
        out.writeObject(customer);
        out.writeObject(lifecycle);
        out.writeObject(clauses);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        version = in.readLong();
        name = (String) in.readObject();
        customer = (String) in.readObject();
        lifecycle = (Lifecycle) in.readObject();
        clauses = (Clause[]) in.readObject();
    }
}
