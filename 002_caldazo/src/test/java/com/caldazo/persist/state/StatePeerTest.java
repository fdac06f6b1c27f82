/*
 * Checks which peer call each state's execute makes, using a dynamic proxy of PersistentPeer that
 * records every call. New sends an insert of the data, a modified Unmodified sends an update with
 * only the key and the changed field, a removed Unmodified sends a delete, and a removed New sends
 * nothing.
 */
package com.caldazo.persist.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldazo.persist.PersistFixture;
import com.caldazo.persist.peer.PersistentPeer;
import com.caldazo.persist.spi.Persistent;
import com.caldazo.persist.util.Content;
import com.caldazo.persist.util.PersistentContent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Each state sends its own change to the peer on execute: an insert of the data, an update of the
 * changed fields only, a delete, or nothing for an object removed before it was inserted.
 */
public class StatePeerTest {

    private final List calls = new ArrayList();

    private final PersistentPeer peer = (PersistentPeer) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { PersistentPeer.class }, (proxy, method, args) -> {
                // Each entry is the method name plus the second argument's string, matched against
                // the expected strings below; the proxy returns null.
                calls.add(method.getName() + " " + args[1]);
                return null;
            });

    @Test
    public void executeCallsThePeerForTheStateChange() throws Exception {
        PersistentContent data = PersistFixture.item("7", "bolt", "red", 1);
        Persistent persistent = PersistFixture.persistent("JOBITEM", data);

        State state = new StateNew().initialise(data).execute(peer, persistent);
        assertTrue(state instanceof StateNewCommitting);

        state = new StateUnmodified().initialise(data).modify("COLOUR", "blue");
        // modify leaves data unchanged and keeps the new value in the state, where read finds it.
        assertEquals("red", data.get("COLOUR"));
        assertEquals("blue", state.read("COLOUR"));
        state = state.execute(peer, persistent);
        assertTrue(state instanceof StateModifyCommitting);

        new StateUnmodified().initialise(data).remove().execute(peer, persistent);
        // A New object removed before its insert makes no call, which is why only three calls are
        // recorded.
        new StateNew().initialise(data).remove().execute(peer, persistent);

        assertEquals(3, calls.size());
        assertEquals("insert " + data, calls.get(0));
        Content modified = new PersistentContent();
        modified.setPKUID("7");
        modified.put("COLOUR", "blue");
        // The update carries only PKUID 7 and COLOUR, not the whole row.
        assertEquals("update " + modified, calls.get(1));
        assertEquals("delete " + data, calls.get(2));
    }
}
