/*
 * Adds nothing to HttpResult, so only the shared envelope fields are filled.
 */
package com.telsavan.lyl.results;

import java.io.Serializable;

public class GetSmsCodeResult extends HttpResult implements Serializable {
	@Override
	public void analysisJsonData(String content) {
		super.analysisJsonData(content);
	}

}
