/*
 * Tests version updates against the test server. versions() writes the server's versionInfos.xml
 * with a single entry of the given ApkType, version and package file. The package URL is FILES
 * plus the file name, and a download succeeds only if that file is also written under files/. The
 * first test checks that launching InitActivity downloads a theme package and hands it to the
 * installer. The second test clicks the about screen's download button in three server states and
 * waits for each message.
 */
package com.quatetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltatia.btrb.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Version update. */
public class UpdateTest extends AppTest {

	private void versions(String apkType, String latest, String file) throws Exception {
		Host.write(data, "versionInfos.xml", "<XHRDBOSS><VersionInfos><VersionInfo><ApkType>" + apkType
				+ "</ApkType><ComponentID>1</ComponentID><ComponentName>SanWei_XHPMReader</ComponentName><LatestVersion>" + latest
				+ "</LatestVersion><PackageFile><FileName>" + file + "</FileName><FTPFileURL>" + FILES + file
				+ "</FTPFileURL></PackageFile></VersionInfo></VersionInfos></XHRDBOSS>");
	}

	@Test
	public void aNewerThemePackageIsDownloadedAndInstalledAtStart() throws Exception {
		versions(SUBJECT + "-ThemeApk", "2011102502", "theme.apk");
		// The bytes written are kept so the downloaded copy can be compared with them.
		byte[] apk = Files.readAllBytes(Host.write(data, "files/theme.apk", "new theme package").toPath());
		host.launch(InitActivity.class, new Intent());
		assertTrue(host.until(() -> !host.others.isEmpty(), 10000));
		Intent install = host.others.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The package is saved under the component name at HOME, not under the server's file name.
		assertEquals(Host.HOME + "SanWei_XHPMReader.apk", install.getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(new File(Host.HOME + "SanWei_XHPMReader.apk").toPath()));
	}

	@Test
	public void theFullVersionButtonReportsEachOutcome() throws Exception {
		AboutUs about = host.launch(AboutUs.class, new Intent());
		about.findViewById(R.id.btnDownload).performClick();
		// No versionInfos.xml exists yet, so the server answers an empty list.
		assertTrue(host.until(() -> message().startsWith("未发现新版本"), 10000));
		click(dialogShowing(), DialogInterface.BUTTON_POSITIVE);

		// missing.apk is never written under files/, so the server answers 404 and the download
		// fails.
		versions("MajorApk", "1", "missing.apk");
		about.findViewById(R.id.btnDownload).performClick();
		assertTrue(host.until(() -> message().startsWith("下载新版本失败"), 10000));
		click(dialogShowing(), DialogInterface.BUTTON_POSITIVE);

		host.server.stop();
		about.findViewById(R.id.btnDownload).performClick();
		assertTrue(host.until(() -> message().startsWith("获取版本信息失败"), 10000));
		// Restarts the server on the same data and stores it back in host.server, so any later
		// code reaches a running one.
		host.server = platform.PlatformServer.start(data);
	}
}
