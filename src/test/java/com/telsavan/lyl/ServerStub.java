package com.telsavan.lyl;

import android.content.Context;

import com.briretor.ui.utils.AppPreference;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tests' handle on the server stand-in (stubs/lylserver/LylServer). Each Robolectric sandbox loads
 * classes anew, so the server is started and reached through the system class loader: one server
 * for the whole test JVM.
 */
public final class ServerStub {

	private ServerStub() {
	}

	private static Class<?> server() throws Exception {
		return Class.forName("lylserver.LylServer", true, ClassLoader.getSystemClassLoader());
	}

	/** Starts the server once per JVM (127.0.0.1:80, 443, 8086). */
	public static void start() throws Exception {
		server().getMethod("start").invoke(null);
	}

	/** Marks an order paid, as the payment service would; false for an unknown or paid order. */
	public static boolean markPaid(String orderId) throws Exception {
		return (Boolean) server().getMethod("markPaid", String.class).invoke(null, orderId);
	}

	/** Lets the user's package run out, as time would; false when the user has none. */
	public static boolean expirePackage(String phone) throws Exception {
		return (Boolean) server().getMethod("expirePackage", String.class).invoke(null, phone);
	}

	/** Sets the version that the update check (_mt=10001) offers. */
	public static void setVersion(int versionCode, boolean force) throws Exception {
		server().getMethod("setVersion", int.class, boolean.class).invoke(null, versionCode, force);
	}

	/** Makes the calls of an interface (_mt) fail: with that HTTP status from 400 to 599, else with that result code; 0 ends it. */
	public static void setFailure(int mt, int failure) throws Exception {
		server().getMethod("setFailure", int.class, int.class).invoke(null, mt, failure);
	}

	/** The lines of the server's log. */
	private static List<String> log() throws Exception {
		return Files.readAllLines(Paths.get(System.getProperty("lyl.server.log", "target/lylserver.log")), StandardCharsets.UTF_8);
	}

	/** The last SMS code that the server wrote to its log for the phone, or null. */
	public static String smsCode(String phone) throws Exception {
		Pattern p = Pattern.compile("SMS phone=" + Pattern.quote(phone) + " code=(\\d{6})");
		String code = null;
		for (String line : log()) {
			Matcher m = p.matcher(line);
			if (m.find()) {
				code = m.group(1);
			}
		}
		return code;
	}

	/** Registers a user (_mt=20001, code from the log, _mt=20002) and returns the answer's JSON text. */
	public static String register(String phone, String password) throws Exception {
		get("http://api.example/m.api?_mt=20001&phone=" + phone);
		return get("http://api.example/m.api?_mt=20002&phone=" + phone + "&activeCode=" + smsCode(phone)
				+ "&password=" + password + "&pt=1");
	}

	/** Logs a new user in as the app keeps it: registers the phone and keeps the token (AppPreference); returns it. */
	public static String login(Context context, String phone) throws Exception {
		start();
		String token = new JSONObject(new JSONObject(register(phone, "secret")).getString("content")).getString("token");
		AppPreference.setToken(context, token);
		return token;
	}

	/** The server's log line of the last m.api call with the _mt ("... -> code", " (https)" when it came over TLS), or null. */
	public static String lastCall(int mt) throws Exception {
		String call = null;
		for (String line : log()) {
			if (line.contains(" m.api _mt=" + mt + " ")) {
				call = line;
			}
		}
		return call;
	}

	/** An m.api call of the token's user, as the test's own client. */
	public static String api(String token, String query) throws Exception {
		return get("http://api.example/m.api?_tk=" + token + "&" + query);
	}

	public static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
