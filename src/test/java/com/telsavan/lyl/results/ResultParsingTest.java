package com.telsavan.lyl.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The parsing rules of the server's answers that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResultParsingTest {

	@Test
	public void httpResultReadsTheEnvelopeAndTheLimit() {
		HttpResult result = new HttpResult();
		result.analysisJsonData("{\"code\":4004,\"msg\":\"m\",\"content\":\"{}\",\"systime\":5,\"errorData\":{\"limit\":3}}");
		assertEquals(4004, result.code);
		assertEquals(3, result.limit);
		HttpResult noData = new HttpResult();
		noData.analysisJsonData("{\"code\":0,\"errorData\":null}");
		assertEquals(0, noData.limit);
		assertEquals("null", noData.errorData);
	}
}
