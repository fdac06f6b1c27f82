package com.caldazo.lang;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Collects a set of strings and builds a minimal perfect hash (PHashFunction) over it, by hash
 * and displace: the strings are spread over buckets, and the buckets, largest first, each get
 * the first displacement that sends all their strings to free, distinct indices.
 */
public class PHashFunctionGen {

	private final LinkedHashSet keys = new LinkedHashSet();
	private PHashFunction hash;

	/**
	 * @return true if the string was already in the set (it is not recorded again), false if
	 * it has been added.
	 */
	public boolean add(String key) {
		if (!keys.add(key))
			return true;
		hash = null;
		return false;
	}

	public PHashFunction getHash() {
		if (hash == null)
			hash = build();
		return hash;
	}

	private PHashFunction build() {
		int size = keys.size();
		int buckets = Math.max(1, (size + 1) / 2);
		List[] content = new List[buckets];
		for (int b = 0; b < buckets; b++)
			content[b] = new ArrayList();
		for (Object key : keys)
			content[PHashFunction.bucket((String) key, buckets)].add(key);

		Integer[] order = new Integer[buckets];
		for (int b = 0; b < buckets; b++)
			order[b] = Integer.valueOf(b);
		Arrays.sort(order, (x, y) -> content[y.intValue()].size() - content[x.intValue()].size());

		int[] displacements = new int[buckets];
		boolean[] used = new boolean[size];
		int[] slots = new int[size];
		for (int i = 0; i < buckets; i++) {
			int b = order[i].intValue();
			List bucket = content[b];
			if (bucket.isEmpty())
				continue;
			for (int d = 0;; d++) {
				if (d == Integer.MAX_VALUE)
					throw new IllegalStateException("No perfect hash for " + bucket);
				if (place(bucket, d, size, used, slots)) {
					displacements[b] = d;
					break;
				}
			}
		}
		return new PHashFunction(size, displacements);
	}

	/** Marks the indices of all strings of the bucket as used if they are free and distinct. */
	private static boolean place(List bucket, int d, int size, boolean[] used, int[] slots) {
		int n = 0;
		for (; n < bucket.size(); n++) {
			int slot = PHashFunction.index(d, (String) bucket.get(n), size);
			if (used[slot])
				break;
			used[slot] = true;
			slots[n] = slot;
		}
		if (n == bucket.size())
			return true;
		for (int i = 0; i < n; i++)
			used[slots[i]] = false;
		return false;
	}

	/** Logs (debug4) the strings with their index. */
	public void debug() {
		CTLogger logger = LoggingManager.getLogger(getClass());
		if (!logger.isDebug4On())
			return;
		PHashFunction function = getHash();
		for (Object key : keys)
			logger.debug4("Perfect hash " + function.hashCode((String) key) + " " + key);
		logger.debug4("Perfect hash of " + keys.size() + " strings");
	}
}
