/*
 * Opens the store activity under Robolectric and exercises the JavaScript bridge that it registers
 * on its WebView as "quatetix". The tests call bridge methods by reflection. They check the portal
 * URL and the terminal details the bridge reports, and that addDownloadTask stores an item, leads
 * to a service intent tagged "5" and ends in a completed download. They also check the fixed
 * replies of calls needing the terminal key and the alert shown without setup.
 */
package com.quatetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.jaltatia.btrb.R;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Test;

/** The store and its bridge. */
public class WebBrowserTest extends AppTest {

	/**
	 * Set by store; call invokes methods on it.
	 */
	private Object bridge;

	/**
	 * Picks the first public method with this name and argument count, so overloads with equal
	 * counts are not told apart; no match throws NoSuchMethodException.
	 */
	private Object call(String name, Object... args) throws Exception {
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(bridge, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * Registers first, then takes the WebView from the most recent WebBrowser activity and keeps
	 * its bridge for call.
	 */
	private WebView store() {
		register();
		WebView web = host.last(WebBrowser.class).findViewById(R.id.webview);
		bridge = shadowOf(web).getJavascriptInterface("quatetix");
		return web;
	}

	@Test
	public void theStoreLoadsThePortalAndTheBridgeTellsTheTerminal() throws Exception {
		WebView web = store();
		assertEquals("http://portal.example:7001/web/indexDesk.jsp?TerminalSpec=robolectric&ProductId=15995&SubjectId=" + SUBJECT,
				shadowOf(web).getLastLoadedUrl());
		assertEquals("robolectric", call("getTerminalSpec"));
		assertEquals("MAC02:00:00:00:00:00", call("getTerminalId"));
		assertEquals(SUBJECT, call("getSubjectId"));
		assertEquals("15995", call("getProductId"));
		// Only the start of the environment string is fixed; the rest is not checked.
		assertTrue(((String) call("getTerminalEnv")).startsWith("{'OS' : 'Linux','Version' : '"));
	}

	@Test
	public void addDownloadTaskStoresTheItemAndTheServiceFetchesItsRights() throws Exception {
		Host.write(data, "files/S1.ro", rights("S1"));
		Host.write(data, "files/S1.epub", "book");
		store();
		// The task is JSON-like text in single quotes, whose coUrl and roUrl point at the files
		// seeded above.
		String task = "{'productGuid':'S1','categoryId':'1','contentName':'书S1','coUrl':'" + FILES + "S1.epub','roUrl':'" + FILES
				+ "S1.ro','originFileType':'epub','downloadItemId':'S1','downloadStatus':'0','productId':'15995'}";
		assertEquals("{'code':1,'errDesc':''}", call("addDownloadTask", task));
		assertEquals(".epub", stored("S1").getOriginFileType());
		// Adding the task must start a service intent tagged "5" whose first url extra is the
		// rights URL.
		assertTrue(host.until(() -> host.services.stream().anyMatch(i -> "5".equals(tag(i))), 5000));
		Intent five = host.services.stream().filter(i -> "5".equals(tag(i))).findFirst().get();
		assertEquals(FILES + "S1.ro", five.getStringArrayExtra("url")[0]);
		assertTrue(host.until(() -> new File(Host.HOME + "Content/ro/S1.ro").exists(), 5000));
		assertTrue(host.until(() -> stored("S1").getStatus() == ContentInfo.DOWN_DONE, 10000));
	}

	@Test
	public void theTerminalRefusesWhatNeedsItsKey() throws Exception {
		store();
		// Each call below must return its fixed error reply, since this terminal lacks the key
		// these calls need.
		assertEquals("{'code':-3,'errDesc':'Illegal time format.'}", call("setTerminalTime", "2026"));
		assertEquals("{'ret':{'code':-1,'errDesc':'system error.'},'certID':'','signResult':''}", call("signTerminalRequest", "req"));
		assertEquals("{'code':0,'errDesc':'system error.'}", call("setBandingInfo", "info"));
		assertEquals("", call("getAuthCode"));
		assertEquals("{'code' : 1,'errDesc' : 'error'}", call("setAuthCode", "code"));
	}

	@Test
	public void withoutConfigOrCertificateTheStoreAlerts() {
		// The first launch has no config; the second comes after config but without register, and
		// must show the same network alert.
		host.launch(WebBrowser.class, new Intent());
		assertEquals("网络异常，请检查网络后重试...", message());
		dialogShowing().dismiss();
		config();
		host.launch(WebBrowser.class, new Intent());
		assertEquals("网络异常，请检查网络后重试...", message());
	}
}
