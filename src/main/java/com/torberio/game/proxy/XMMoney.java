/*
 * An amount held as whole fen, read as fen or as yuan.
 */
package com.torberio.game.proxy;

import java.math.BigDecimal;

/** 金额，以分保存 */
public class XMMoney {
	private final long fen;

	public XMMoney(long fen) {
		this.fen = fen;
	}

	public long valueOfFen() {
		return fen;
	}

	/** 人民币元 */
	public BigDecimal valueOfRMBYuan() {
		// Scale 2 moves the point exactly: 1999 fen gives 19.99.
		return BigDecimal.valueOf(fen, 2);
	}
}
