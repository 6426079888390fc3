package com.rt.hightec.framework.common.core.numberingsystem;

/**
 * A number written in hex, e.g. an address "0x80000000" or "80000000".
 */
public class Hex {

	private final long decimal;

	public Hex(final String hex) {
		String digits = hex.trim();
		if (digits.startsWith("0x") || digits.startsWith("0X")) {
			digits = digits.substring(2);
		}
		this.decimal = Long.parseUnsignedLong(digits, 16);
	}

	public long getDecimal() {
		return this.decimal;
	}
}
