/*
 * Fixes how the result classes parse server JSON by feeding hand-written answers to
 * analysisJsonData or deserialize and checking the fields. The cases cover absent, null and empty
 * values: a null errorData, empty lists that come out null, nested objects sent as JSON text, and
 * empty input that yields null. Each case builds a new result object, and no network or shared
 * state is involved.
 */
package com.telsavan.lyl.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briretor.datalib.net.api.Api_CallState;
import com.briretor.datalib.net.api.Api_Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The parsing rules of the server's answers that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResultParsingTest {

	@Test
	public void httpResultReadsTheEnvelopeAndTheLimit() {
		HttpResult result = new HttpResult();
		// errorData.limit is copied into limit; here code 4004 carries a limit of 3.
		result.analysisJsonData("{\"code\":4004,\"msg\":\"m\",\"content\":\"{}\",\"systime\":5,\"errorData\":{\"limit\":3}}");
		assertEquals(4004, result.code);
		assertEquals(3, result.limit);
		HttpResult noData = new HttpResult();
		noData.analysisJsonData("{\"code\":0,\"errorData\":null}");
		assertEquals(0, noData.limit);
		// A JSON null errorData leaves limit at 0 and is kept as the text "null", not a Java null.
		assertEquals("null", noData.errorData);
	}

	@Test
	public void apiResponseKeepsDataAsTextAndSkipsEmptyStates() throws Exception {
		// The stateList has four entries: two objects with a code, an empty object and a bare
		// number. Only the two with a code remain, in order.
		Api_Response response = Api_Response.deserialize(
				"{\"systime\":9,\"code\":0,\"data\":{\"a\":1},\"stateList\":[{\"code\":5,\"msg\":\"x\"},{},7,{\"code\":6,\"msg\":null}]}");
		assertEquals(9, response.systime);
		// data stays the raw JSON text of the object.
		assertEquals("{\"a\":1}", response.data);
		// cid is absent from the input, so it stays null.
		assertNull(response.cid);
		assertEquals(2, response.stateList.size());
		assertEquals("x", response.stateList.get(0).msg);
		assertEquals(6, response.stateList.get(1).code);
		assertNull(response.stateList.get(1).msg);
		// An object with no fields, an empty string and a null string all parse to null, not to an
		// empty object.
		assertNull(Api_Response.deserialize("{}"));
		assertNull(Api_Response.deserialize(""));
		assertNull(Api_CallState.deserialize((String) null));
	}

	@Test
	public void startResultsReadTheUpdateAndTheAds() {
		AppUpdateResult update = new AppUpdateResult();
		update.analysisJsonData("{\"code\":0,\"content\":{\"upgrade\":true,\"force\":true,\"downloadUrl\":\"u\"}}");
		assertTrue(update.upgrade);
		assertTrue(update.force);
		AppConfigAdResult ads = new AppConfigAdResult();
		// The second ad has no image but still counts, which gives 2 entries.
		ads.analysisJsonData("{\"code\":0,\"content\":[{\"image\":\"a.png\"},{\"id\":2}]}");
		assertEquals("a.png", ads.adList.get(0).image);
		assertEquals(2, ads.adList.size());
		AppConfigAdResult none = new AppConfigAdResult();
		none.analysisJsonData("{\"code\":0,\"content\":[]}");
		// An empty content array gives a null list, not an empty one.
		assertNull(none.adList);
	}

	@Test
	public void accountResultsReadTheTokenAndTheUserAsObjectOrText() {
		LoginResult login = new LoginResult();
		login.analysisJsonData("{\"code\":0,\"content\":{\"token\":\"t\",\"user\":{\"uid\":7,\"phone\":\"138\"}}}");
		assertEquals("t", login.token);
		assertEquals(7, login.user.uid);
		RegisterResult register = new RegisterResult();
		// Here user is a string that holds JSON. It is read as an object, so user.nick is n.
		register.analysisJsonData("{\"code\":0,\"content\":{\"token\":\"r\",\"user\":\"{\\\"nick\\\":\\\"n\\\"}\"}}");
		assertEquals("r", register.token);
		assertEquals("n", register.user.nick);
		RegisterResult taken = new RegisterResult();
		// Error 3009 with null content keeps the code and leaves token null.
		taken.analysisJsonData("{\"code\":3009,\"content\":null}");
		assertEquals(3009, taken.code);
		assertNull(taken.token);
	}

	@Test
	public void memberAndPayResults() {
		MemberInfoResult member = new MemberInfoResult();
		member.analysisJsonData("{\"code\":0,\"content\":{\"freeNum\":10,\"useFreeNum\":3,\"userBalanceDO\":{\"amount\":30,\"balance\":12,\"expire\":true}}}");
		assertEquals(10, member.freeNum);
		assertEquals(12, member.userBalanceDO.balance);
		assertTrue(member.userBalanceDO.expire);
		MemberInfoResult nonMember = new MemberInfoResult();
		nonMember.analysisJsonData("{\"code\":0,\"content\":{\"freeNum\":10,\"userBalanceDO\":null}}");
		// A null userBalanceDO stays null.
		assertNull(nonMember.userBalanceDO);

		PackageListResult packages = new PackageListResult();
		packages.analysisJsonData("{\"code\":0,\"content\":{\"defaultId\":2,\"itemList\":[{\"id\":1},{\"id\":2,\"price\":990}]}}");
		assertEquals(2, packages.defaultId);
		assertEquals(990, packages.itemList.get(1).price);

		PayGetPrePayIdResult prepay = new PayGetPrePayIdResult();
		// The WeChat fields sit in feature as escaped JSON text under payResult. mch_id maps to
		// partnerid and prepay_id maps to prepayid.
		prepay.analysisJsonData("{\"code\":0,\"content\":{\"orderId\":\"o1\",\"expireTime\":77,\"gmtCreate\":null,"
				+ "\"feature\":\"{\\\"payResult\\\":{\\\"appid\\\":\\\"wx\\\",\\\"mch_id\\\":\\\"m\\\",\\\"prepay_id\\\":\\\"p\\\"}}\"}}");
		assertEquals("o1", prepay.orderId);
		assertEquals("m", prepay.payInfo.partnerid);
		assertEquals("p", prepay.payInfo.prepayid);
		// timestamp comes from expireTime 77. packageValue is the fixed Sign=WXPay, even though
		// the answer has no package field.
		assertEquals(77, prepay.payInfo.timestamp);
		assertEquals("Sign=WXPay", prepay.payInfo.packageValue);
		PayGetPrePayIdResult noFeature = new PayGetPrePayIdResult();
		noFeature.analysisJsonData("{\"code\":0,\"content\":{\"orderId\":\"o2\"}}");
		// Without feature there is no payInfo.
		assertNull(noFeature.payInfo);

		PayQueryOrderStatusResult status = new PayQueryOrderStatusResult();
		status.analysisJsonData("{\"code\":0,\"content\":{\"status\":2}}");
		assertEquals(2, status.status);

		RechargeListResult history = new RechargeListResult();
		history.analysisJsonData("{\"code\":0,\"content\":{\"pageNo\":3,\"itemList\":[]}}");
		assertEquals(3, history.pageNo);
		// An empty itemList again becomes null, while pageNo is still read.
		assertNull(history.itemList);
	}

	@Test
	public void recordUploadReadsTheIdTheCountersAndTheLimit() {
		RecordUploadResult saved = new RecordUploadResult();
		// useFreeNum and the balance come from the nested userBalanceDTO and land directly on the
		// result.
		saved.analysisJsonData("{\"code\":0,\"content\":{\"id\":41,\"userBalanceDTO\":{\"freeNum\":10,\"useFreeNum\":4,\"userBalanceDO\":{\"balance\":1}}}}");
		assertEquals(41, saved.id);
		assertEquals(4, saved.useFreeNum);
		assertEquals(1, saved.userBalanceDO.balance);
		RecordUploadResult full = new RecordUploadResult();
		full.analysisJsonData("{\"code\":4004,\"content\":null,\"errorData\":{\"limit\":10}}");
		// A 4004 with null content still reads limit from errorData.
		assertEquals(10, full.limit);
	}
}
