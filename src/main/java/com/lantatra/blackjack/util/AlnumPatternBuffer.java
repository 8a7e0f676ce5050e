/*
 * Holds a regex for trailing ASCII letters or digits and an empty StringBuffer.
 */
package com.lantatra.blackjack.util;

/**
 * Pattern Buffer
 */
public class AlnumPatternBuffer {

	private String pattern = "[a-zA-Z0-9]+$";

	private StringBuffer buffer = null;

	public AlnumPatternBuffer() {
		buffer = new StringBuffer();
	}
}
