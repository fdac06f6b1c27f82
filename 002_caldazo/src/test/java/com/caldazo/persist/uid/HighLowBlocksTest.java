package com.caldazo.persist.uid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A high/low generator gives high * BLOCK + low, low counting up from the value its block starts
 * at, and takes a new block when the low values run out; two generators take different blocks.
 */
public class HighLowBlocksTest {

    private int nextHigh = 5;

    @Test
    public void keysComeFromBlocks() throws Exception {
        long block = HighLowGeneratorFactory.BLOCK;
        HighLowGeneratorFactory factory = new HighLowGeneratorFactory(id -> new int[] { nextHigh++, Integer.MAX_VALUE - 2 });
        KeyGenerator first = factory.getKeyGenerator();
        KeyGenerator second = factory.getKeyGenerator();
        assertEquals(String.valueOf(5 * block + block - 1), first.generateKey());
        assertEquals(String.valueOf(6 * block + block - 1), second.generateKey());
        assertEquals(String.valueOf(5 * block + block), first.generateKey());
        assertEquals(String.valueOf(7 * block + block - 1), first.generateKey());
    }
}
