/*
 * Numbers the four operations on a saved exchange address with the codes 1 to 4, which getValue
 * returns.
 */
package com.mw.mars.marswallet.core.entities.exchange_req;

public enum EXCHANGE_ADDRESS_OPERATE {
	ADD(1),
	DELETE(2),
	UPDATE_ALIAS(3),
	UPDATE_ADDRESS(4)
	;

	private final int value;

	EXCHANGE_ADDRESS_OPERATE(int value) {
		this.value = value;
	}

	public final int getValue() {
		return this.value;
	}
}
