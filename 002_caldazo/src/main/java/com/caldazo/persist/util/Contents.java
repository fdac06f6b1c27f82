package com.caldazo.persist.util;

/**
 * An ordered list of contents, as read by a peer.
 */
public interface Contents {

    public void add(Content content);

    public int size();

    public Content get(int index);
}
