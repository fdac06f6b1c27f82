/*
 * Runs PrecomputeHash in a child JVM with the test class path, writing SpooledItem.phash into the
 * class output directory. It then checks the exit codes, that a second run leaves the file alone,
 * and that the loaded hash gives each property the same slot as a freshly built one.
 */
package com.caldazo.persist.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.caldazo.lang.PHashFunction;

import examples.spooler.SpooledItem;

import java.io.File;

import org.junit.After;
import org.junit.Test;

/**
 * PrecomputeHash run as its own process (it ends with System.exit) on a content bean, writing
 * the .phash next to the class file, where loadPrecomputedHash finds it.
 */
public class PrecomputeHashJobTest {

    /**
     * The class output location SpooledItem was loaded from; the .phash is written and looked for
     * there.
     */
    private final File classes = new File(SpooledItem.class.getProtectionDomain().getCodeSource().getLocation().getPath());
    private final File hash = new File(classes, "examples/spooler/SpooledItem.phash");

    /**
     * Returns the child's exit code; its output goes to this process's console.
     */
    private int run(String className) throws Exception {
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), PrecomputeHash.class.getName(), "-o", classes.getPath(), className)
                .inheritIO().start();
        return process.waitFor();
    }

    @After
    public void removeHash() {
        hash.delete();
    }

    @Test
    public void writesTheHashOnceAndLoadsItWithTheSameIndices() throws Exception {
        // Deleted first so that the first run must write the file.
        hash.delete();
        assertEquals(0, run(SpooledItem.class.getName()));
        assertTrue(hash.isFile());
        long written = hash.lastModified();
        assertEquals(0, run(SpooledItem.class.getName()));
        // An unchanged modification time shows the second run did not rewrite the file.
        assertEquals(written, hash.lastModified());

        PHashFunction loaded = BeanPersistentContent.loadPrecomputedHash(SpooledItem.class);
        assertNotNull(loaded);
        BeanPersistentContent.BeanData fresh = BeanPersistentContent.buildBeanAttributeList(SpooledItem.class);
        // Slots with no name hold null and are skipped.
        for (String name : fresh.names)
            if (name != null)
                assertEquals(name, fresh.hash.hashCode(name), loaded.hashCode(name));

        // An unknown class name ends the child process with exit code 255.
        assertEquals(255, run("examples.spooler.NoSuchItem"));
    }
}
