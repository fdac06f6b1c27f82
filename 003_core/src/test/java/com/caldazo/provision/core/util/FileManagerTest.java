/*
 * Tests FileManager making files under the root directory configured for provisioning, appending
 * through its writers, and deleting a directory tree, and tests DateFormatHelper's default
 * pattern.
 */
package com.caldazo.provision.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class FileManagerTest {

  @Test
  public void makesFilesUnderTheConfiguredRoot() throws Exception {
    // The root is read from the same configuration property FileManager is expected to use, so the
    // expected path can be built here.
    String root = ((URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance()
      .lookup("service/common", "provision")).getProperty("com.caldazo.provision.dir.root");
    FileManager manager = FileManager.getFileManager();
    // The nanoTime suffix gives each run its own folder under the root.
    String folder = "test" + System.nanoTime();
    // extractFileName drops the extension, so "request.xml" becomes "request" and the file is
    // named request_response.xml.
    File file = manager.makeFile(folder, manager.extractFileName("request.xml") + "_response.xml");
    assertEquals(new File(root + File.separator + folder, "request_response.xml"), file);
    assertTrue(file.getParentFile().isDirectory());
    assertEquals(file.getParent(), manager.extractFilePath(file.getPath()));

    // Two writers on the same file leave both lines, so each new writer appends rather than
    // truncating.
    for (int i = 0; i < 2; i++) {
      FileWriter writer = manager.makeFileWriter(file);
      writer.write("line" + i + ";");
      manager.close(writer);
    }
    assertEquals("line0;line1;", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    // A file in a nested search directory checks that deleteDir removes a directory that is not
    // empty.
    manager.makeFile(file.getParent(), "search", "s.xml").createNewFile();
    assertTrue(manager.deleteDir(file.getParentFile()));
    assertFalse(file.getParentFile().exists());
  }

  @Test
  public void formatsDatesWithTheDefaultPattern() {
    // One day after the epoch, formatted in the default time zone on both sides so the expected
    // string matches on any machine.
    Date date = new Date(86400000L);
    assertEquals("yyyy-MM-dd HH:mm:ss", DateFormatHelper.getDateFormatPattern());
    assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date), DateFormatHelper.format(date));
  }
}
