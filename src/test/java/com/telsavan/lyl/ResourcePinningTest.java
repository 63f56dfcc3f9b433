/*
 * Checks that the ids in com.briretor.ui.R match the app's resource table. Each public.xml under
 * res/values pins a type, name and hex id; each pinned entry must have that value in the ui R
 * class and resolve, in the app's Resources, to the same type and name. The second test inflates
 * an app layout and drives its TitleBarView, whose own views are found through those ids.
 */
package com.telsavan.lyl;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briretor.ui.views.TitleBarView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Resources reached through the given com.briretor.ui.R are the app's own ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcePinningTest {

	@Test
	public void everyPinnedResourceIsTheOneTheUiRNames() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// Group 1 is the type, group 2 the name, and group 3 the hex digits after 0x, parsed below
		// with radix 16.
		Pattern pin = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"");
		// The path is relative, so the test runs from the project directory; every file whose name
		// ends in public.xml is read.
		for (File file : new File("res/values").listFiles((dir, name) -> name.endsWith("public.xml"))) {
			Matcher m = pin.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			while (m.find()) {
				// Reads the static int through reflection from the nested class named by the type,
				// such as R$id for type id.
				int uiId = Class.forName("com.briretor.ui.R$" + m.group(1)).getField(m.group(2)).getInt(null);
				assertEquals(m.group(2), Integer.parseInt(m.group(3), 16), uiId);
				// Asserts that the resource table names the same type and name for that id, not
				// only that the numbers agree.
				assertEquals(m.group(1) + "/" + m.group(2), res.getResourceTypeName(uiId) + "/" + res.getResourceEntryName(uiId));
			}
		}
	}

	@Test
	public void titleBarInAnAppLayoutFindsItsViewsThroughTheUiIds() {
		Context context = RuntimeEnvironment.getApplication();
		View page = LayoutInflater.from(context).inflate(R.layout.main_login, null);
		TitleBarView titleBar = (TitleBarView) page.findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.title_login);
		// The network error type must make the layout's ll_net_error view visible.
		titleBar.showErrorView(TitleBarView.ERROR_VIEW_TYPE_NET, null);
		assertEquals("登录", ((TextView) page.findViewById(R.id.title_bar_name)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_net_error).getVisibility());
	}
}
