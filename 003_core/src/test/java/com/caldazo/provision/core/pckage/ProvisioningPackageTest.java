/*
 * Checks the package configuration lookups: style and schema files by agent key, and merge rules
 * by agent name, with an unknown key or name ending in a ParsingException.
 */
package com.caldazo.provision.core.pckage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caldazo.provision.core.pckage.upgrade.ProvisioningPackageMerge;
import com.caldazo.xml.common.ParsingException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class ProvisioningPackageTest {

  @Test
  public void answersStyleAndSchemaByKey() throws Exception {
    ProvisioningPackage pkg = ProvisioningPackage.getInstance();
    // ACCOUNT maps to account.xsl and MAILBOX to mailbox.xsd.
    assertEquals("account.xsl", pkg.getStyleByKey("ACCOUNT"));
    assertEquals("mailbox.xsd", pkg.getSchemaByKey("MAILBOX"));
    try {
      pkg.getStyleByKey("NONE");
      fail();
    } catch (ParsingException expected) {
    }
  }

  @Test
  public void answersMergeRulesByAgentName() throws Exception {
    ProvisioningPackageMerge merge = ProvisioningPackageMerge.getInstance();
    // Only account and mailbox are supported; account has a key location, package tagging,
    // recreation and the requests grouping element, while mailbox has none of these.
    assertEquals(new HashSet<String>(Arrays.asList("account", "mailbox")), merge.getSupportedAgentNames());
    assertEquals("/requests/createAccount/@name", merge.getKeyLocationByAgentName("account"));
    assertTrue(merge.isPackageTagged("account"));
    assertTrue(merge.isRecreate("account"));
    assertEquals(Collections.singleton("requests"), merge.getGroupingElements("account"));
    assertFalse(merge.isPackageTagged("mailbox"));
    assertFalse(merge.isRecreate("mailbox"));
    assertTrue(merge.getGroupingElements("mailbox").isEmpty());
    try {
      // Asking a merge rule for an unknown agent name is expected to throw rather than return
      // false.
      merge.isRecreate("none");
      fail();
    } catch (ParsingException expected) {
    }
  }
}
