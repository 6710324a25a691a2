/*
 * Checks the menu bar on each of four screens: home, shelf, about and web browser. Each click on a
 * button must start the activity that button names. opens() clears Robolectric's record of started
 * activities before each click, so the check sees only that click's result. In the web browser,
 * the subscription button loads a page into the browser's own WebView instead of starting an
 * activity.
 */
package com.quatetix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.jaltatia.btrb.R;

import org.junit.Test;

/** The menu bar. */
public class MenuTest extends AppTest {

	private void opens(Activity screen, int button, Class<?> target) {
		// Without clearing, getNextStartedActivity could return an activity started earlier, such
		// as by the screen's own launch.
		shadowOf(host.app).clearNextStartedActivities();
		screen.findViewById(button).performClick();
		assertEquals(target.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachScreensButtonsOpenTheScreensTheyName() {
		// register() runs once before any screen is launched.
		register();
		Activity home = host.launch(HomeActivity.class, new Intent());
		opens(home, R.id.ImageButtonMyBookshelf, Main.class);
		opens(home, R.id.ImageButtonMySubscription, WebBrowser.class);
		opens(home, R.id.ImageButtonAboutUs, AboutUs.class);

		Activity shelf = host.launch(Main.class, new Intent());
		opens(shelf, R.id.ImageButtonLatestNews, HomeActivity.class);
		opens(shelf, R.id.ImageButtonMySubscription, WebBrowser.class);
		opens(shelf, R.id.ImageButtonAboutUs, AboutUs.class);

		Activity about = host.launch(AboutUs.class, new Intent());
		opens(about, R.id.ImageButtonLatestNews, HomeActivity.class);
		opens(about, R.id.ImageButtonMyBookshelf, Main.class);
		opens(about, R.id.ImageButtonMySubscription, WebBrowser.class);

		// The web browser screen is launched with a flag of "1" and a starting page.
		Activity store = host.launch(WebBrowser.class, new Intent().putExtra("flag", "1").putExtra("url", "http://www.newsportal.example:7001/files/n.html"));
		opens(store, R.id.ImageButtonLatestNews, HomeActivity.class);
		opens(store, R.id.ImageButtonMyBookshelf, Main.class);
		opens(store, R.id.ImageButtonAboutUs, AboutUs.class);
		// This click starts no activity; the expected page carries the terminal spec, a product id
		// and the subject.
		store.findViewById(R.id.ImageButtonMySubscription).performClick();
		assertEquals("http://portal.example:7001/web/indexDesk.jsp?TerminalSpec=robolectric&ProductId=15995&SubjectId=" + SUBJECT,
				shadowOf((WebView) store.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
