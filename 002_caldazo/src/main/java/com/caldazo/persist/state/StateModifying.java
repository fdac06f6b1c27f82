/*
 * Keeps a stored object's changes in a separate change set while the base data stays untouched.
 * Reads prefer the change set and modify calls add to it. abort and remove discard it, and execute
 * sends only the change set to the peer's update, then hands it to StateModifyCommitting to merge
 * on commit.
 */
package com.caldazo.persist.state;

import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.peer.PersistentPeer;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.util.Content;
import com.caldazo.persist.util.PersistentContent;

public class StateModifying extends State {

    protected Content modified = null;

    public StateModifying() {
    }

    /**
     * Unlike initialise, it always uses a PersistentContent change set and skips the PKUID copy
     * when data is null.
     */
    public StateModifying( Content data) {
        super.initialise(data);
        this.modified = new PersistentContent();
        if( data != null)
            modified.put("PKUID", data.get("PKUID"));
    }

    public State initialise(Content theData) {
        super.initialise(theData);
        try {
            // Other Content types are cloned and emptied so the change set has the data's class,
            // falling back to PersistentContent if cloning is unsupported.
            if( theData == null || theData instanceof PersistentContent) {
                modified = new PersistentContent();
            } else {
                modified = (Content) theData.clone();
                modified.clear();
            }
        } catch ( CloneNotSupportedException ex) {
            modified = new PersistentContent();
        }
        modified.put("PKUID", theData.get("PKUID"));
        return this;
    }

    public boolean isDirty() {
        return true;
    }

    public Object read( Object field) {
        return modified.containsProperty( field)?modified.get(field):super.read(field);
    }

    public State modify( String field, Object value) throws PersistenceException {
        modified.put( field, value);
        return this;
    }

    public State modify( Content content) throws PersistenceException {
        modified.merge( content);
        return this;
    }

    public State abort() {
    	State unmodified = new StateUnmodified();
    	return unmodified.initialise(data);
    }

    public State remove() {
        State deleting = new StateDeleting();
        return deleting.initialise(data);
    }

    public State execute( PersistentPeer peer, Persistent persistent) throws PersistenceException {
        if( persistent.isPersisted())
        	peer.update( persistent, modified);
        State state = new StateModifyCommitting(modified);
        return state.initialise(data);
    }
}
