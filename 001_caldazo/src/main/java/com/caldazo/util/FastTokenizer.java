package com.caldazo.util;

import java.util.ArrayList;

/**
 * Splits a text at any of a set of delimiter characters; empty tokens are skipped, so "a//b"
 * and "/a/b" give ["a", "b"].
 */
public class FastTokenizer {

	private final String delimiters;

	public FastTokenizer(String delimiters) {
		this.delimiters = delimiters;
	}

	public ArrayList parse(String text) {
		ArrayList tokens = new ArrayList();
		int start = 0;
		int length = text.length();
		for (int i = 0; i <= length; i++) {
			if (i == length || delimiters.indexOf(text.charAt(i)) >= 0) {
				if (i > start) {
					tokens.add(text.substring(start, i));
				}
				start = i + 1;
			}
		}
		return tokens;
	}
}
