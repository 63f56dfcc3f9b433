/*
 * Contract for results that fill their own fields from a raw JSON reply string.
 */
package com.telsavan.lyl.results;

public interface IHttpResult {
	public void analysisJsonData(String content);
}
