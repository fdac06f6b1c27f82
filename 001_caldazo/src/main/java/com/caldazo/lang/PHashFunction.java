package com.caldazo.lang;

import java.io.Serializable;

/**
 * A minimal perfect hash over a fixed set of strings, built by PHashFunctionGen: each string of
 * the set gets its own index in [0, size()). A string of the set is first sent to a bucket;
 * the bucket's displacement then picks its index. A string outside the set still gets an index
 * in [0, size()), shared with some string of the set.
 */
public final class PHashFunction implements Serializable {

	private static final long serialVersionUID = 2944315838373522617L;

	private final int size;
	private final int[] displacements;

	PHashFunction(int size, int[] displacements) {
		this.size = size;
		this.displacements = displacements;
	}

	public int size() {
		return size;
	}

	public int hashCode(String key) {
		if (size == 0)
			return 0;
		return index(displacements[bucket(key, displacements.length)], key, size);
	}

	static int bucket(String key, int buckets) {
		return Math.floorMod(hash(0x7f4a7c15, key), buckets);
	}

	static int index(int displacement, String key, int size) {
		return Math.floorMod(hash(displacement * 0x9e3779b9 + 0x1b873593, key), size);
	}

	private static int hash(int seed, String key) {
		int h = seed ^ key.length();
		for (int i = 0; i < key.length(); i++) {
			h ^= key.charAt(i);
			h *= 0x5bd1e995;
			h ^= h >>> 15;
		}
		h ^= h >>> 13;
		h *= 0x85ebca6b;
		h ^= h >>> 16;
		return h;
	}
}
