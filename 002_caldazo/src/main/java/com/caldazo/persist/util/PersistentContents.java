/*
 * Keeps contents in an ArrayList in the order they were added; get takes that list index and
 * throws IndexOutOfBoundsException outside 0 .. size-1.
 */
package com.caldazo.persist.util;

import java.util.ArrayList;

/**
 * A list of contents.
 */
public class PersistentContents implements Contents {

    protected final ArrayList list = new ArrayList();

    public void add(Content content) {
        list.add(content);
    }

    public int size() {
        return list.size();
    }

    public Content get(int index) {
        return (Content) list.get(index);
    }

    public String toString() {
        return list.toString();
    }
}
