/*
 * Tests the two ways content beans map property names to storage. BeanPersistentContent builds a
 * perfect hash over SpooledItem's bean properties, giving each upper-cased name its own slot.
 * BasePersistentContent, subclassed here as Item, tracks populated attributes as setters call
 * registerProperty. In both, keys(), size(), get, put and remove go only by the populated
 * properties.
 */
package com.caldazo.persist.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import examples.spooler.SpooledItem;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The two content bases: the perfect hash of BeanPersistentContent and the bit mask of
 * BasePersistentContent, each giving keys() and size() from the populated attributes.
 */
public class ContentBeansTest {

    public static class Item extends BasePersistentContent {
        private static final List data = new ArrayList();
        static {
            // Filled once per class from Item's bean attributes; retrieveBeanAttributeData hands
            // this shared list to the base class.
            buildBeanAttributeList(Item.class, data);
        }
        private String name;
        private Long quantity;

        public List retrieveBeanAttributeData() { return data; }
        public int hashCode() { return toKeyString().hashCode(); }
        public CTLogger getTraceAccess() { return LoggingManager.getLogger(Item.class); }
        public String getName() { return name; }
        /**
         * Each setter calls registerProperty with the upper-case name so that the attribute counts
         * as populated.
         */
        public void setName(String name) { this.name = name; registerProperty("NAME"); }
        public Long getQuantity() { return quantity; }
        public void setQuantity(Long quantity) { this.quantity = quantity; registerProperty("QUANTITY"); }
    }

    private static HashSet<Object> set(Object... keys) {
        return new HashSet<Object>(Arrays.asList(keys));
    }

    @Test
    public void perfectHashGivesEachBeanPropertyItsOwnSlot() throws Exception {
        BeanPersistentContent.BeanData data = BeanPersistentContent.buildBeanAttributeList(SpooledItem.class);
        HashSet<Integer> slots = new HashSet<Integer>();
        for (PropertyDescriptor property : Introspector.getBeanInfo(SpooledItem.class).getPropertyDescriptors()) {
            String name = property.getName().toUpperCase();
            // Each upper-cased name must hash to a slot not yet used, and names[slot] must map
            // back to that name.
            int slot = data.hash.hashCode(name);
            assertTrue(slots.add(slot));
            assertEquals(name, data.names[slot]);
        }
        assertTrue(data.hash.size() <= 64);

        SpooledItem item = new SpooledItem();
        item.setName("a");
        // A value set through the setter and one put by name are both populated, so both appear in
        // keys().
        item.put("QUANTITY", Long.valueOf(3));
        assertEquals(set("NAME", "QUANTITY"), set(item.keys()));
        assertEquals(Long.valueOf(3), item.get("QUANTITY"));
        // remove returns the old value and clears the bean field as well.
        assertEquals("a", item.remove("NAME"));
        assertNull(item.getName());
        assertEquals(1, item.size());
    }

    @Test
    public void basePersistentContentKeysFollowThePopulatedMask() {
        Item item = new Item();
        assertEquals(0, item.keys().length);
        item.setName("a");
        item.setPKUID("7");
        item.put("QUANTITY", Long.valueOf(5));
        // setPKUID populates PKUID like any property, giving three keys.
        assertEquals(set("NAME", "PKUID", "QUANTITY"), set(item.keys()));
        assertEquals(3, item.size());
        assertEquals(Long.valueOf(5), item.get("QUANTITY"));

        assertEquals("a", item.remove("NAME"));
        assertFalse(item.containsProperty("NAME"));
        assertNull(item.get("NAME"));
        assertEquals(set("PKUID", "QUANTITY"), set(item.keys()));

        // clear empties every populated attribute and resets the fields, PKUID included.
        item.clear();
        assertEquals(0, item.size());
        assertNull(item.getPKUID());
        assertNull(item.getQuantity());
    }
}
