package com.telsavan.lyl.activity;

import static com.telsavan.lyl.ServerStub.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briretor.ui.utils.AppPreference;
import com.briretor.ui.views.pulltorefresh.PullToRefreshListView;
import com.telsavan.lyl.R;
import com.telsavan.lyl.ServerStub;
import com.telsavan.lyl.activity.cneter.RechargeActivty;
import com.telsavan.lyl.activity.cneter.UserCenterActivity;
import com.telsavan.lyl.activity.record.RecordEditActivity;
import com.telsavan.lyl.activity.record.RecordListActivity;
import com.telsavan.lyl.activity.record.RecordListSelectActivity;
import com.telsavan.lyl.activity.record.RecordListUploadActivity;
import com.telsavan.lyl.activity.settings.SettingsActivity;
import com.telsavan.lyl.db.RecordEntity;
import com.telsavan.lyl.db.proxy.RecordProxy;
import com.telsavan.lyl.http.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Register, password retrieve, login, the login and recharge prompts and the home menu, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		ServerStub.start();
		app = RuntimeEnvironment.getApplication();
		// Also clears the singleton before each test, not only after.
		newProcess();
	}

	/** As a new app process: HttpManager's singleton would keep another test's Application and its token. */
	@After
	public void newProcess() throws Exception {
		// Nulls the private static field through reflection, so the next HttpManager use builds a
		// fresh instance; the field name must match HttpManager's.
		Field instance = HttpManager.class.getDeclaredField("mHttpManagerInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void registerWithSmsCodeThenRetrieveThePassword() throws Exception {
		String phone = "13900000901";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity register = open(login, RegisterActivity.class);
		assertEquals("注册", title(register));
		// fillRegister requests a code, waits out the countdown and fills the form with the code
		// from the server log.
		fillRegister(register, phone, "first");
		register.findViewById(R.id.btn_register).performClick();
		assertEquals(RecordListActivity.class, started(register));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(AppPreference.getToken(app));

		// Clearing the token logs the user out, so the retrieve path starts without a token.
		AppPreference.setToken(app, null);
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_password_retrieve).performClick();
		RegisterActivity retrieve = open(login, RegisterActivity.class);
		assertEquals("找回密码", title(retrieve));
		// Same phone, new password; in retrieve mode a success starts the login screen and keeps
		// no token.
		fillRegister(retrieve, phone, "second");
		retrieve.findViewById(R.id.btn_register).performClick();
		assertEquals(LoginActivity.class, started(retrieve));
		assertEquals("密码已重设，请重新登录", ShadowToast.getTextOfLatestToast());
		assertNull(AppPreference.getToken(app));
		// Confirms on the server that the new password works: the 20003 call with it answers with
		// a token.
		assertTrue(get("http://api.example/m.api?_mt=20003&phone=" + phone + "&password=second&pt=1").contains("token"));
	}

	@Test
	public void passwordWithAmpersandAndHashRegistersOverHttpsAndLogsIn() throws Exception {
		String phone = "13900000908";
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
				RegisterActivity.getIntent(app, false)).setup().get();
		// Sent raw, & and # would split or cut a query string; registering and the later login
		// must both succeed with this password.
		fillRegister(register, phone, "a&b#c");
		register.findViewById(R.id.btn_register).performClick();
		assertEquals(RecordListActivity.class, started(register));
		// the password goes over https; neither it nor the new token reaches the log
		assertTrue(ServerStub.lastCall(20002).endsWith("(https)"));
		String token = AppPreference.getToken(app);
		// Checks every RegisterActivity log message for the token and for the password tail, both
		// raw and with # percent-encoded as %23.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RegisterActivity")) {
			assertFalse(item.msg, item.msg.contains(token) || item.msg.contains("b#c") || item.msg.contains("b%23c"));
		}

		AppPreference.setToken(app, null);
		logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "a&b#c");
	}

	@Test
	public void registerIntentWithTheNoticeFlagOpensTheRegisterScreen() throws Exception {
		// The intent from the three-argument getIntent must name RegisterActivity and open with
		// the same title as the retrieve screen.
		Intent intent = RegisterActivity.getIntent(app, true, true);
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("找回密码", title(Robolectric.buildActivity(RegisterActivity.class, intent).setup().get()));
	}

	@Test
	public void loginKeepsTheTokenAndOpensTheList() throws Exception {
		// Registers over HTTP directly, so only the login screen is under test.
		ServerStub.register("13900000902", "pw902");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, "13900000902", "pw902");
		assertEquals(RecordListActivity.class, started(login));
		assertTrue(login.isFinishing());
		assertNotNull(AppPreference.getToken(app));
	}

	@Test
	public void loginFromThePromptsComesBackAndTheRechargePrompt() throws Exception {
		ServerStub.register("13900000903", "pw903");
		// the server tab's new record, saved while logged out: BaseActivity's login prompt
		RecordListActivity list = Robolectric.buildActivity(RecordListActivity.class).setup().get();
		((RadioButton) list.findViewById(R.id.rb_tab_type_server)).setChecked(true);
		list.findViewById(R.id.iv_record_new).performClick();
		RecordEditActivity edit = open(list, RecordEditActivity.class);
		// Logged out, BaseActivity answers the save with the login prompt instead of saving.
		edit.findViewById(R.id.title_bar_btn_right).performClick();
		LoginActivity login = goLogin(edit, "此功能需要登录后使用，现在去登录吗？");
		logIn(login, "13900000903", "pw903");
		assertTrue(login.isFinishing());
		// Login reached from a prompt finishes without starting the list, which returns the user
		// to the edit screen.
		assertNull(shadowOf(login).getNextStartedActivity());
		// Saving again now passes the login check and stops at the empty-title check.
		edit.findViewById(R.id.title_bar_btn_right).performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

		// a local record shared when the free records are used up (4005): the recharge prompt
		String token = AppPreference.getToken(app);
		// Ten records through _mt=30001 for this user reach the free limit that the prompt below
		// names.
		for (int i = 0; i < 10; i++) {
			get("http://api.example/m.api?_mt=30001&title=r" + i + "&imgPath=a.png&_tk=" + token);
		}
		saveLocalRecord("共享");
		list = Robolectric.buildActivity(RecordListActivity.class).setup().get();
		// Lets the list load its records before the row is long-pressed.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.plv_record)).getRefreshableView();
		// A long-press on position 1, the popup's button and then the dialog's negative button
		// send the share; the server's answer arrives later, hence the until.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_msg_top).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
				&& dialogMessage().equals("免费记录已达上限（10条），充值后可保存更多记录"));
		// The negative button on the recharge prompt starts RechargeActivty.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertEquals(RechargeActivty.class, started(list));
	}

	@Test
	public void homeMenuEntriesOpenWhatTheyName() throws Exception {
		RecordListActivity list = Robolectric.buildActivity(RecordListActivity.class).setup().get();
		// Logged out, entry 4 gives the general login prompt, and entry 0 the user-centre prompt
		// that leads to login.
		menu(list, 4);
		assertEquals("此功能需要登录后使用，现在去登录吗？", dialogMessage());
		menu(list, 0);
		LoginActivity login = goLogin(list, "登录后才能进入用户中心，现在去登录吗？");
		ServerStub.register("13900000904", "pw904");
		logIn(login, "13900000904", "pw904");
		// The login finishes without starting anything, so the list stays on screen for the menu
		// loop.
		assertNull(shadowOf(login).getNextStartedActivity());

		// Expected title and right-button text for menu positions 0 to 4; null skips the
		// right-button check. Both select entries open RecordListSelectActivity, told apart by
		// that text.
		String[][] opened = {{"用户中心", null}, {"设置", null}, {"选择记录", "分享"}, {"选择记录", "删除"}, {"保存到服务器", "保存"}};
		Class<?>[] screens = {UserCenterActivity.class, SettingsActivity.class, RecordListSelectActivity.class,
				RecordListSelectActivity.class, RecordListUploadActivity.class};
		for (int i = 0; i < 5; i++) {
			menu(list, i);
			Intent intent = shadowOf(list).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// Builds each screen from the intent itself, so whatever it carries decides the title
			// and button read below.
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
			assertEquals(opened[i][0], title(screen));
			if (opened[i][1] != null) {
				assertEquals(opened[i][1], ((TextView) screen.findViewById(R.id.title_bar_btn_right)).getText().toString());
			}
		}
	}

	@Test
	public void registerInputChecksAndServerRefusals() throws Exception {
		// Registered first, so that the last step meets the server's already-registered refusal.
		ServerStub.register("13900000905", "pw905");
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
				RegisterActivity.getIntent(app, false)).setup().get();
		// Each row is the button to tap, the field to fill (null for none), its text and the
		// expected toast. Fields keep earlier rows' text, so each row passes one more check. For
		// example, the fourth row sets a valid phone and stops at the empty code.
		String[][] steps = {
				{"tv_get_sms_code", null, null, "请输入手机号"},
				{"tv_get_sms_code", "et_register_mobile", "12345", "手机号格式不正确"},
				{"btn_register", "et_register_mobile", "", "请输入手机号"},
				{"btn_register", "et_register_mobile", "13900000906", "请输入验证码"},
				{"btn_register", "et_verify_code", "000000", "请输入密码"},
				{"btn_register", "et_password_new", "pw", "请再次输入密码"},
				{"btn_register", "et_password_confirm", "other", "两次输入的密码不一致"}};
		for (String[] step : steps) {
			if (step[1] != null) {
				type(register, id(step[1]), step[2]);
			}
			register.findViewById(id(step[0])).performClick();
			assertEquals(step[3], ShadowToast.getTextOfLatestToast());
		}
		// the server's answers: a wrong code (3005), a phone already registered (3009)
		type(register, R.id.et_password_confirm, "pw");
		register.findViewById(R.id.btn_register).performClick();
		until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(register, R.id.et_register_mobile, "13900000905");
		register.findViewById(R.id.btn_register).performClick();
		until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		// Neither refusal may start a screen or keep a token.
		assertNull(shadowOf(register).getNextStartedActivity());
		assertNull(AppPreference.getToken(app));
	}

	@Test
	public void loginInputChecksAndWrongPassword() throws Exception {
		ServerStub.register("13900000907", "pw907");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The empty phone is reported before the empty password.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_mobile, "13900000907");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_password, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		// The wrong password is refused by the server, so the toast is awaited; the screen must
		// stay open.
		until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(AppPreference.getToken(app));
	}

	/**
	 * Looks up an id by name in the app package, so the steps table can name fields as strings; an
	 * unknown name gives 0.
	 */
	private static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.telsavan.lyl");
	}

	/**
	 * Opens the title-bar menu, clicks the entry at that position with a row view from the
	 * adapter, and requires the popup to close after the click.
	 */
	private void menu(RecordListActivity list, int position) {
		list.findViewById(R.id.iv_title_bar_menu).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView lv = (ListView) popup.getContentView().findViewById(R.id.lv_menu);
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		assertFalse(popup.isShowing());
	}

	/** Taps the prompt's go-login button and opens the login screen it starts. */
	private LoginActivity goLogin(Activity from, String message) throws Exception {
		// The prompt's text is checked before its negative button, the go-login choice, is tapped.
		assertEquals(message, dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		return open(from, LoginActivity.class);
	}

	/**
	 * Success is known only from the toast, which comes once the server has answered.
	 */
	private void logIn(LoginActivity login, String phone, String password) throws Exception {
		type(login, R.id.et_mobile, phone);
		type(login, R.id.et_password, password);
		login.findViewById(R.id.btn_login).performClick();
		until(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Types the phone, requests a code, waits for the sent toast and the running countdown, cuts
	 * the countdown short, then fills code and passwords.
	 */
	private void fillRegister(RegisterActivity screen, String phone, String password) throws Exception {
		type(screen, R.id.et_register_mobile, phone);
		TextView getCode = (TextView) screen.findViewById(R.id.tv_get_sms_code);
		getCode.performClick();
		until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// While counting down, the button reads a number of seconds and takes no clicks.
		until(() -> getCode.getText().toString().matches("\\d+秒后重新获取"));
		assertFalse(getCode.isClickable());
		// the countdown's last second, brought forward: the button reads as before and takes clicks again
		Field count = RegisterActivity.class.getDeclaredField("mTimerCount");
		count.setAccessible(true);
		// The field name must match RegisterActivity's; with the count at 1, the next tick ends
		// the countdown instead of waiting it out.
		count.setInt(screen, 1);
		until(getCode::isClickable);
		assertEquals("获取验证码", getCode.getText().toString());
		// smsCode returns the last code logged for the phone, so the retrieve round gets the
		// newest code, not the one from registering.
		type(screen, R.id.et_verify_code, ServerStub.smsCode(phone));
		type(screen, R.id.et_password_new, password);
		type(screen, R.id.et_password_confirm, password);
	}

	/**
	 * Writes a 40x30 PNG to the cache directory and saves a local record that points at it, under
	 * the logged-in user's id.
	 */
	private void saveLocalRecord(String title) throws Exception {
		File picture = new File(app.getCacheDir(), title + ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		RecordEntity record = new RecordEntity();
		// One above the largest stored id, so the new record does not overwrite an existing one.
		record.id = RecordProxy.getMaxId(app) + 1;
		record.userId = AppPreference.getUserId(app);
		record.title = title;
		record.detail = "";
		record.propertyArr = "[]";
		record.imgPathLocal = picture.getPath();
		record.gmtCreate = System.currentTimeMillis();
		RecordProxy.saveOrUpdateRecord(app, record);
	}

	/**
	 * Consumes the next started intent, checks the class it names and builds that activity with
	 * the same intent, so its extras carry over.
	 */
	private static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Class<?> started(Activity from) throws Exception {
		// Peeks first, so the intent stays queued until the class is read from it.
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		return Class.forName(shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.title_bar_name)).getText().toString();
	}

	private static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Polls up to 500 times, each a main-looper idle and a 20 ms sleep (about 10 s), then asserts
	 * the condition; the sleep gives background threads real time to answer.
	 */
	private static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}
}
