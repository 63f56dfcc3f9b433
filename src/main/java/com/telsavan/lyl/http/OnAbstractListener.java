/*
 * Base callback reporting a status code and message; both response listeners extend it.
 */
package com.telsavan.lyl.http;

public interface OnAbstractListener {
	public void onInernError(int statuCode,String errorMessage);
}
