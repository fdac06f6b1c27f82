/*
 * Runs one spooling round trip from main: it configures SpoolerParams, builds the Spooler, a
 * SpoolerMap fed by a high/low key generator, and a select context registered before start. Each
 * item goes to one of the two handlers by index parity, and its key is recorded with its name.
 * After flush and commit the select reads back the rows tagged by this run and compares them with
 * the recorded keys.
 */
package examples.spooler;

import com.caldazo.jdbc.type.dictionary.TypeDescriptor;
import com.caldazo.jdbc.type.dictionary.VarcharType;
import com.caldazo.persist.component.HighLowDataMediator;
import com.caldazo.persist.spooler.Spooler;
import com.caldazo.persist.spooler.SpoolerContext;
import com.caldazo.persist.spooler.SpoolerHandler;
import com.caldazo.persist.spooler.SpoolerMap;
import com.caldazo.persist.spooler.SpoolerParams;
import com.caldazo.persist.uid.SingleHighLowGeneratorFactory;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Example: the host of a Spooler. Spools COUNT SpooledItem beans into the JOBITEM table of the
 * session file, half through SpoolerMap.register and half through registerDirect, with keys from
 * the high/low generator, commits, reads the rows back with executeSelect and closes.
 * Usage: SpoolerJob [COUNT [SESSION_RESOURCE]]
 */
public class SpoolerJob {

    public static void main(String[] args) throws Exception {
        // Without arguments 300 items are spooled; a non-numeric first argument makes parseInt
        // throw before any spooler is built.
        int count = args.length > 0 ? Integer.parseInt(args[0]) : 300;
        SpoolerParams params = new SpoolerParams();
        params.sessionFile = args.length > 1 ? args[1] : "resources/persist/session/dbsession.xml";
        params.createTables = true;
        params.batchThreshold = 100;
        params.flushSleep = 1000;
        params.forcedCommit = true;
        params.recoveryAttempts = 1;
        params.recoverySleep = 1000;
        Spooler spooler = new Spooler("job", params);

        SpoolerMap map = new SpoolerMap(spooler,
                new SingleHighLowGeneratorFactory(new HighLowDataMediator()).getKeyGenerator());
        SpoolerHandler[] handlers = { map.register(SpooledItem.class, "JOBITEM"),
                map.registerDirect(SpooledItem.class, "JOBITEM") };
        SpoolerContext select = new SpoolerContext(spooler.getRelation("JOBITEM"), 1);
        select.setInsertPreparedStatementStr("SELECT PKUID, NAME FROM JOBITEM WHERE NAME LIKE ?");
        select.setInsertPreparedStatementTypes(new TypeDescriptor[] { VarcharType.getVarcharType() });
        // The identifier kept here is the one executeSelect takes below to run this SELECT with
        // its single VARCHAR parameter.
        int selectId = spooler.registerPersistenceContext(select).getIdentifier();
        spooler.start();

        // The millisecond tag sets this run's names apart from rows left in JOBITEM by earlier
        // runs, so the LIKE tag% select below counts only this run.
        String tag = "job" + System.currentTimeMillis() + "-";
        Map<Object, String> keys = new HashMap<Object, String>();
        for (int i = 0; i < count; i++) {
            SpooledItem item = new SpooledItem();
            item.setName(tag + i);
            item.setColour(i % 3 == 0 ? null : "blue");
            item.setQuantity(Long.valueOf(i));
            // Even i goes through the register handler and odd i through registerDirect, so 300
            // items give 150 each.
            handlers[i % 2].persist(item);
            // A repeated key overwrites its entry, which would show as keys.size() below the
            // count.
            keys.put(item.getPKUID(), item.getName());
        }
        spooler.flush();
        spooler.commit();

        ResultSet rows = spooler.executeSelect(selectId, new Object[] { tag + "%" });
        int read = 0, matching = 0;
        while (rows.next()) {
            read++;
            // Column 1 is PKUID and column 2 is NAME, per the select string; a row matches when
            // its name equals the name recorded for its key.
            if (rows.getString(2).equals(keys.get(rows.getString(1))))
                matching++;
        }
        rows.close();
        spooler.close();
        System.out.println("Spooled " + count + " items into JOBITEM (" + tag + "*), " + keys.size()
                + " distinct keys; read back " + read + " rows, " + matching + " with their keys");
        // Status 1 covers missing rows, extra tagged rows and names that don't match their keys
        // alike.
        System.exit(read == count && matching == count ? 0 : 1);
    }
}
