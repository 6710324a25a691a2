/*
 * Follows first start. A successful registration stores the four credential files, the account and
 * the terminal ID, then moves on to the store. No network, or an incomplete reply, shows a dialog
 * and closes without credentials. With credentials in place, home opens.
 */
package com.quatetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Test;

/** First start. */
public class InitActivityTest extends AppTest {

	@Test
	public void firstStartRegistersTheDeviceAndOpensTheStore() {
		assertEquals("恭喜您！文号分配成功，您的文号是 80000001!", register());
		// The file names written by RegisterCA from its CERT_FILES table.
		for (String f : new String[] {"DeviceCert", "DeviceKey", "PlatformCert.der", "Root.der"}) {
			assertTrue(f, new File(host.app.getFilesDir(), f).exists());
		}
		assertEquals("80000001", ConfigInfo.getMemberAccount());
		assertEquals("MAC02:00:00:00:00:00", ConfigInfo.getTerminalID());
		// The launched InitActivity finishes once the store opens.
		assertTrue(host.activities.get(0).isFinishing());
	}

	@Test
	public void offlineFirstStartShowsNoticeAndCloses() {
		host.network(false);
		InitActivity init = host.launch(InitActivity.class, new Intent());
		assertEquals(init.getString(com.jaltatia.btrb.R.string.netnotice), message());
		click(dialogShowing(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(init.isFinishing());
		assertFalse(new File(ConfigInfo.getAppFilePath() + "DeviceCert").exists());
	}

	@Test
	public void failedRegistrationShowsItsDialog() throws Exception {
		host.server.stop();
		// Replaces the platform server with one that answers every path with an account but no
		// certificate elements.
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 7001), 0);
		bad.createContext("/", ex -> {
			byte[] body = "<XHRDBOSS><RegisterInfo><MemberAccount>1</MemberAccount></RegisterInfo></XHRDBOSS>".getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		bad.start();
		try {
			InitActivity init = host.launch(InitActivity.class, new Intent());
			assertTrue(host.until(() -> dialogShowing() != null && message().startsWith("初始化失败"), 10000));
			click(dialogShowing(), DialogInterface.BUTTON_POSITIVE);
			assertTrue(init.isFinishing());
			// RegisterCA stops at the first missing element before writing any file.
			assertFalse(new File(host.app.getFilesDir(), "DeviceCert").exists());
		} finally {
			bad.stop(0);
			// Restarts the usual server so the later close has one to stop.
			host.server = platform.PlatformServer.start(data);
		}
	}

	@Test
	public void withACertificateHomeOpensAfterASecond() {
		register();
		// Cleared so any HomeActivity found below comes from this launch.
		host.activities.clear();
		InitActivity init = host.launch(InitActivity.class, new Intent());
		assertTrue(host.until(() -> host.last(HomeActivity.class) != null, 5000));
		assertTrue(init.isFinishing());
	}
}
