/*
 * Sends login requests through ServerRequestUtils and ApiContext against ServerStub to cover three
 * failure paths. A server-side error is stored on the request itself, a body that is not JSON
 * raises LocalException, and an unreachable server raises IOException.
 */
package com.briretor.datalib.net.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.briretor.datalib.net.LocalException;
import com.briretor.datalib.net.ServerRequestUtils;
import com.telsavan.lyl.ServerStub;
import com.telsavan.lyl.http.request.LoginReq;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The error paths of a datalib call, as NetHelper.sendRequest makes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiContextTest {

	@Test
	public void errorStateBadBodyAndNoServer() throws Exception {
		ServerStub.start();
		ServerStub.register("13900000201", "secret");
		ApiContext context = new ApiContext("1", 1, null);

		LoginReq wrong = new LoginReq("13900000201", "wrong", 1);
		send(context, "http://api.example/m.api?", wrong);
		// The server's error code and message are copied onto the request and no response object
		// is set.
		assertEquals(3007, wrong.getReturnCode());
		assertEquals("密码错误", wrong.getReturnMessage());
		assertNull(wrong.getResponse());

		try {
			send(context, "http://images.example/images/course_show.gif?", new LoginReq("13900000201", "secret", 1));
			fail("a body that is not JSON");
		} catch (LocalException e) {
			// A stream that cannot be parsed as JSON surfaces as LocalException with this code
			// rather than as a returned error.
			assertEquals(1011, e.getCode());
		}

		try {
			// Nothing listens on port 1 of localhost, so the connection fails before any body
			// arrives.
			send(context, "http://localhost:1/m.api?", new LoginReq("13900000201", "secret", 1));
			fail("no server");
		} catch (IOException expected) {
		}
	}

	private static void send(final ApiContext context, String url, final BaseRequest<?> request) throws IOException {
		// Builds the query from the request through the context, then lets ApiContext parse the
		// returned stream into that same request, which is where the test reads the results.
		ServerRequestUtils.fillResponse(url, context.getParameterString(request), "1", true,
				new ServerRequestUtils.ResponseFiller() {
					@Override
					public void fill(InputStream is) {
						context.fillResponse(request, is);
					}
				});
	}
}
