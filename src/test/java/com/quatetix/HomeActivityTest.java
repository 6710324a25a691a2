/*
 * Covers the home screen: the online news list loaded from the platform, refreshing it, and
 * opening an item in WebBrowser. It also covers the toast and alert for fetch and network
 * failures, and the back-key exit that cleans content, closes the crypto terminal and stops the
 * download service.
 */
package com.quatetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.btrb.R;
import com.quatetix.SWCrypto.SWCrypto;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Home news, and leaving. */
public class HomeActivityTest extends AppTest {

	/**
	 * One news entry whose URL, content and date text are derived from the title.
	 */
	private static String news(String title, String date) {
		return "<OnLineNews><NewsTitle>" + title + "</NewsTitle><NewsUrl>http://www.newsportal.example:7001/files/" + title
				+ ".html</NewsUrl><NewsContent>" + title + "的内容</NewsContent><NewsDate>" + date + "</NewsDate></OnLineNews>";
	}

	private void newsList(String... items) throws Exception {
		Host.write(data, "news.xml", "<XHRDBOSS><NewsInfo>" + String.join("", items) + "</NewsInfo></XHRDBOSS>");
	}

	private static int count(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@Test
	public void theNewsListShowsThePlatformsNewsAndOpensOne() throws Exception {
		// The entries are listed oldest first, yet the list's first row is the later one.
		newsList(news("旧闻", "2026-12-01 09:00"), news("新闻", "2026-12-13 14:05"));
		register();
		HomeActivity home = host.launch(HomeActivity.class, new Intent());
		ListView list = home.findViewById(R.id.ListViewOnlineNews);
		assertTrue(host.until(() -> count(list) == 2, 10000));
		View row = list.getAdapter().getView(0, null, list);
		// A row shows the time cut from the date, the title, the full date followed by a source
		// line, and the content.
		assertEquals(Arrays.asList("14:05", "新闻", "2026-12-13 14:05 来源：新华社", "新闻的内容"), Host.texts(row));
		// The greeting uses the member account assigned at registration.
		assertEquals("你好，80000001", ((TextView) home.findViewById(R.id.TextViewUserName)).getText().toString());

		newsList(news("旧闻", "2026-12-01 09:00"), news("新闻", "2026-12-13 14:05"), news("更新", "2026-12-14 07:00"));
		home.findViewById(R.id.ImageButtonRefresh).performClick();
		assertTrue(host.until(() -> count(list) == 3, 10000));

		// a refresh that finds no news keeps the list, and its rows still open
		File cached = new File(ConfigInfo.getAppFilePath() + "MainInfo/MainInfo.xml");
		long listed = cached.length();
		newsList();
		home.findViewById(R.id.ImageButtonRefresh).performClick();
		assertTrue(host.until(() -> cached.length() < listed, 10000));
		host.runFor(500);

		// Position 0 now holds the newest entry, 更新, so the kept three-item list is what opens;
		// the row view passed is the one built earlier.
		list.performItemClick(row, 0, 0);
		host.step();
		WebBrowser browser = host.last(WebBrowser.class);
		assertEquals("1", browser.getIntent().getStringExtra("flag"));
		assertEquals("http://www.newsportal.example:7001/files/更新.html",
				shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void aFailedFetchShowsAToastAndNoNetworkAnAlert() throws Exception {
		config();
		host.server.stop();
		host.launch(HomeActivity.class, new Intent());
		assertTrue(host.until(() -> "首页抓取失败".equals(ShadowToast.getTextOfLatestToast()), 10000));

		host.network(false);
		host.launch(HomeActivity.class, new Intent());
		// Without a network the alert is already showing when launch returns.
		assertEquals("网络异常，请检查网络后重试...", message());
		// Restarted so the host's close after the test has a server to stop.
		host.server = platform.PlatformServer.start(data);
	}

	@Test
	public void leavingCleansContentClosesTheTerminalAndStopsDownloads() throws Exception {
		register();
		assertTrue(host.until(() -> host.service != null, 5000));
		SWCrypto terminal = SWCrypto.getInstance();
		// getHkey is 1 once registration is done and the service is running.
		assertEquals(1, terminal.getHkey());
		String content = Host.HOME + "Content/";
		for (String f : new String[] {"1/a.epub", "1/b.dcf", "1/c.pep2", "icons/d.jpg", "ro/e.ro", "f.txt"}) {
			Host.write(new File(content), f, f);
		}
		HomeActivity home = host.launch(HomeActivity.class, new Intent());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back asks for confirmation first; leaving happens only after the positive button.
		assertEquals(home.getString(R.string.message), message());
		click(dialogShowing(), DialogInterface.BUTTON_POSITIVE);

		// Leaving removes 1/a.epub and f.txt but keeps the .dcf, .pep2, icon and rights files.
		assertFalse(new File(content + "1/a.epub").exists());
		assertFalse(new File(content + "f.txt").exists());
		for (String f : new String[] {"1/b.dcf", "1/c.pep2", "icons/d.jpg", "ro/e.ro"}) {
			assertTrue(f, new File(content + f).exists());
		}
		// -1 after leaving, and the download service has been destroyed.
		assertEquals(-1, terminal.getHkey());
		assertTrue(home.isFinishing());
		assertNull(host.service);
	}
}
