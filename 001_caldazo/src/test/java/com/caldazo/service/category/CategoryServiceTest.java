/*
 * Starts the category server once for the class through Bootstrap, looks up its local management
 * session, and shuts the server down over JMX afterwards. The tests share that server and its
 * stored categories, so each uses its own root name (Regions, Sites, Events, Archive) to stay
 * apart from the others' leftovers. They cover path resolution and renaming, case-insensitive
 * uniqueness under a parent, deletion rules with a vetoer, event delivery to a registered
 * callback, and categories that outlive the session that created them.
 */
package com.caldazo.service.category;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.caldazo.bootstrap.Bootstrap;
import com.caldazo.service.category.server.CategoryEventServer;
import com.caldazo.service.category.server.CategoryManagerFactory;
import com.caldazo.service.category.server.CategoryServer;
import com.caldazo.service.category.session.CategoryManagerRemote;
import com.caldazo.service.category.spi.session.CategoryManagementLocal;
import com.caldazo.service.category.spi.transfer.Category;
import com.caldazo.service.category.transfer.CategoryDraft;
import com.caldazo.service.category.transfer.CategoryValue;
import com.caldazo.service.category.veto.Vetoer;
import com.caldazo.service.event.SessionEventRegistrar;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.event.SessionEvent;
import com.caldazo.service.spi.event.SessionEventCallback;
import com.caldazo.service.spi.event.SessionEventEnum;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.stubs.BrokerRule;
import com.caldazo.stubs.DirectoryRule;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The category server with the directory, the broker and H2 in process.
 */
public class CategoryServiceTest {

  @ClassRule
  public static final DirectoryRule directory = new DirectoryRule();
  @ClassRule
  public static final BrokerRule broker = new BrokerRule();

  /**
   * MBean name of the server; stopServer calls its shutdown operation and then unregisters it so a
   * later start can register the same name again.
   */
  private static final ObjectName SERVER = name("com.caldazo:type=CategoryServer,name=test");
  private static CategoryManagementLocal categories;

  /**
   * Wraps the checked MalformedObjectNameException so the name can be built in a static field
   * initializer.
   */
  private static ObjectName name(String name) {
    try {
      return new ObjectName(name);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  @BeforeClass
  public static void startServer() throws Exception {
    // Drops event senders an earlier broker left behind; the next event opens a new one.
    CategoryEventServer.getCategoryEventServer().shutdown();
    // The session is looked up after the start, under Category and default, and kept in the static
    // field for every test.
    Bootstrap.main(new String[] {CategoryServer.class.getName()});
    categories = (CategoryManagementLocal) SessionRegistrar.getSessionRegistrar()
        .lookupSession("Category", "default");
  }

  @AfterClass
  public static void stopServer() throws Exception {
    MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
    mbeans.invoke(SERVER, "shutdown", null, null);
    mbeans.unregisterMBean(SERVER);
  }

  private static String names(EntityValue[] values) {
    StringBuilder names = new StringBuilder();
    for (int i = 0; i < values.length; i++)
      names.append(((Category) values[i]).getName()).append(' ');
    // trim drops the trailing space; an empty array gives an empty string.
    return names.toString().trim();
  }

  @Test
  public void createsResolvesRenamesAndFindsCategories() throws Exception {
    Category root = categories.getRootCategory("Regions");
    // Creates Regions/Europe on the way, which getCategory then finds by path.
    Category north = categories.createOrResolveCategory("Regions/Europe/North");
    Category europe = categories.getCategory("Regions/Europe");
    // A draft names the new category and its parent key.
    Category south = categories.createCategory(new CategoryDraft("South", europe.getEntityKey()));
    assertEquals(root.getEntityKey(), categories.getRootCategory("Regions").getEntityKey());
    assertEquals(north.getEntityKey(), categories.getCategory("Regions/Europe/North").getEntityKey());
    assertEquals("South", categories.getCategory(south.getEntityKey()).getName());
    // Three: Europe, North and South, so the count covers descendants below the direct children.
    assertEquals(3, categories.getAllChildrenNames(root).size());
    EntityValueIterator containees = categories.getContainees(europe);
    assertEquals("North South", names(containees.getNext(10)));
    assertEquals(0, containees.getNext(10).length);
    // A fresh iterator paged one at a time returns the same children in the same order.
    EntityValueIterator paged = categories.getContainees(europe);
    assertEquals("North", names(paged.getNext(1)));
    assertEquals("South", names(paged.getNext(1)));

    // The path is cached until an update drops it.
    assertEquals("Regions/Europe/North", categories.getCategoryDN(north));
    ((CategoryValue) north).setName("Nordic");
    categories.updateCategory(north);
    assertEquals("Regions/Europe/Nordic", categories.getCategoryDN(north));
    // The old path no longer resolves, and getCategory returns null rather than throwing.
    assertNull(categories.getCategory("Regions/Europe/North"));
    // Renaming a parent gives the categories below it new paths too.
    ((CategoryValue) europe).setName("Europa");
    categories.updateCategory(europe);
    assertEquals("Regions/Europa/Nordic", categories.getCategoryDN(north));

    // A name is unique under its parent, whatever its case, and free under another parent.
    try {
      // Differs from South only in case, yet is rejected under the same parent.
      categories.createCategory(new CategoryDraft("south", europe.getEntityKey()));
      fail("created a second South under Europe");
    } catch (CategoryExistException expected) {
    }
    assertNotNull(categories.createCategory(new CategoryDraft("South", north.getEntityKey())));
  }

  @Test
  public void deletesOnlyChildlessCategoriesNoVetoerObjectsTo() throws Exception {
    Category parent = categories.createOrResolveCategory("Sites/Paris");
    Category child = categories.createOrResolveCategory("Sites/Paris/Office");
    try {
      // Office is still below it, so deletion is refused with CategoryDeleteException.
      categories.deleteCategory(parent);
      fail("deleted a category with children");
    } catch (CategoryDeleteException expected) {
    }

    final Category vetoed = child;
    Vetoer vetoer = new Vetoer() {
      public EntityValueIterator canDelete(Category category) {
        return new EntityValueIterator() {
          // The iterator yields the child once and then an empty page, so a caller reading until
          // empty stops after one object.
          private boolean read;
          public EntityValue[] getNext(int howMany) {
            EntityValue[] objects = read ? new EntityValue[0] : new EntityValue[] {(EntityValue) vetoed};
            read = true;
            return objects;
          }
          public void release() {
          }
        };
      }
    };
    CategoryManagerFactory.getCategoryManager().addDeleteVetoer(vetoer);
    // A vetoed delete returns the objecting objects and leaves the category in place; a successful
    // delete returns null.
    assertArrayEquals(new Object[] {child}, categories.deleteCategory(child));
    // Removed before the next deletes, since the manager is shared by every test.
    CategoryManagerFactory.getCategoryManager().removeDeleteVetoer(vetoer);
    assertNotNull(categories.getCategory("Sites/Paris/Office"));

    assertNull(categories.deleteCategory(child));
    // Parent is childless once Office is gone, so it can now be deleted.
    assertNull(categories.deleteCategory(parent));
    assertNull(categories.getCategory("Sites/Paris"));
    // A deleted category has no path.
    assertNull(categories.getCategoryDN(parent));
  }

  /** Records the type and category name of each event. */
  static class Recorder implements SessionEventCallback {
    /**
     * Synchronized because the test thread polls its size while events are added through onEvent.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public void onEvent(SessionEvent event) {
      events.add(event.getEventType() + ":" + ((Category) event.getEntityValue()).getName());
    }
    public void sessionUp() {
    }
    public void sessionDown() {
    }
  }

  @Test
  public void subscribersReceiveTheCreateUpdateAndDeleteEvents() throws Exception {
    Recorder recorder = new Recorder();
    SessionEventRegistrar.getSessionEventRegistry().register("Category", recorder, SessionEventEnum.All);
    categories.getRootCategory("Events");
    CategoryValue category = (CategoryValue) categories.getCategory("Events");
    category.setName("Notices");
    categories.updateCategory(category);
    // The delete event carries the renamed value, hence Notices twice in the expected list.
    categories.deleteCategory(category);
    long end = System.currentTimeMillis() + 10000;
    // Polls up to ten seconds for the three events, since they may arrive after the calls return.
    while (recorder.events.size() < 3 && System.currentTimeMillis() < end)
      Thread.sleep(20);
    SessionEventRegistrar.getSessionEventRegistry().unregister("Category", recorder, SessionEventEnum.All);
    assertEquals("[1:Events, 2:Notices, 3:Notices]", recorder.events.toString());
  }

  @Test
  public void categoriesOutliveTheirSession() throws Exception {
    // Two separate CategoryManagerRemote instances: the second finds by path what the first
    // created before its release.
    CategoryManagerRemote first = new CategoryManagerRemote();
    first.createOrResolveCategory("Archive/2026", null);
    first.release();
    CategoryManagerRemote second = new CategoryManagerRemote();
    assertEquals("Archive/2026", second.getCategoryDN(second.getCategory("Archive/2026", null).getEntityKey()));
    second.release();
  }
}
