/*
 * Base for the app's Robolectric tests: each test gets a fresh Host over its own temporary data
 * folder, which is handed to PlatformServer, and the host is closed afterwards. The helpers write
 * platform replies into that folder, seed and read the app's database, and drive dialogs and
 * services through the host, so the main looper runs after each action. Tests needing a registered
 * device call register, which waits on the real first-start flow; those needing only a
 * configuration file call config.
 */
package com.quatetix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.quatetix.Db.DBHelper;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each test gets the host and a platform data folder of its own. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final String SUBJECT = "bencaogangmuzhongdechangshoujing";
	public static final String FILES = "http://www.ebookstore.example:7001/files/";

	/**
	 * JUnit creates and deletes this folder around each test, so no platform files carry over.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	protected Host host;
	protected File data;

	@Before
	public void startHost() throws Exception {
		data = tmp.getRoot();
		host = new Host(data);
	}

	@After
	public void stopHost() {
		host.close();
	}

	/** First start with the network: registration, then the account dialog's button opens WebBrowser. */
	protected String register() {
		host.launch(InitActivity.class, new Intent());
		// Waits up to ten seconds for the account dialog, recognised by the 文号 in its message.
		assertTrue(host.until(() -> dialogShowing() != null && message().contains("文号"), 10000));
		String account = message();
		click(dialogShowing(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(host.until(() -> host.last(WebBrowser.class) != null, 5000));
		return account;
	}

	/** The configuration file as InitActivity creates it on first start. */
	protected void config() {
		ConfigInfo.CreatCfgfile(ConfigInfo.getFirstTerminalID());
	}

	/** Asks DownloadService for a job, as the app's screens do. */
	protected void service(String tag, ContentInfo cInfo) {
		// The action is resolved within the app's package; the host's step then creates
		// DownloadService if needed and delivers the start.
		Intent intent = new Intent("com.quatetix.DownloadService").setPackage(Host.PACKAGE).putExtra("tag", tag);
		if (cInfo != null) {
			intent.putExtra("cInfo", cInfo);
		}
		host.app.startService(intent);
		host.step();
	}

	protected static Dialog dialogShowing() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null unless the latest dialog is still showing, so a dismissed one isn't mistaken for a
		// new one.
		return d != null && d.isShowing() ? d : null;
	}

	protected static String message() {
		// Expects an AlertDialog to be showing.
		return String.valueOf(shadowOf((AlertDialog) dialogShowing()).getMessage());
	}

	protected void click(Dialog dialog, int which) {
		((AlertDialog) dialog).getButton(which).performClick();
		// Steps the host so whatever the click started runs before the test continues.
		host.step();
	}

	protected DBHelper db() {
		return DBHelper.getInstance(host.app);
	}

	/** A download list item of the app's subject, as the platform lists it. */
	protected static String item(String id, String guid, String type, String co, String ro) {
		// RoUrl is left out entirely when ro is null; ProductId and CategoryId are fixed.
		return "<DownloadItem><DownloadItemID>" + id + "</DownloadItemID><ProductGuid>" + guid
				+ "</ProductGuid><SubjectId>" + SUBJECT + "</SubjectId><CategoryId>1</CategoryId><ContentName>书" + guid
				+ "</ContentName><OriginFileType>" + type + "</OriginFileType><CoUrl>" + co + "</CoUrl>"
				+ (ro == null ? "" : "<RoUrl>" + ro + "</RoUrl>") + "<ProductId>15995</ProductId></DownloadItem>";
	}

	protected void downloadList(String... items) throws Exception {
		// Replaces the whole download list in the platform folder with these items.
		Host.write(data, "downloadList.xml", "<XHRDBOSS><DownloadList>" + String.join("", items) + "</DownloadList></XHRDBOSS>");
	}

	/** A row of the app's subject, stored as the download-list sync stores one. */
	protected ContentInfo row(String guid, String type, int status) {
		ContentInfo c = new ContentInfo();
		c.setProductGuid(guid);
		c.setDownloadItemId(guid);
		c.setCategoryId(1);
		c.setContentName("书" + guid);
		c.setOriginFileType(type);
		// The type is used as given, so pass it with its leading dot, as the sync stores it:
		// row("A", ".epub", s) gives CoUrl FILES + "A.epub".
		c.setCoUrl(FILES + guid + type);
		c.setRoUrl(FILES + guid + ".ro");
		c.setSubjectId(SUBJECT);
		c.setStatus(status);
		c.setDownloadTime(System.currentTimeMillis());
		db().insertContentRecord(c);
		return c;
	}

	protected static String rights(String guid) {
		// A minimal rights object whose uid is the guid; DRM_GetROInfo reads that uid back.
		return "<roap:protectedRO><roap:ro version=\"0.0\"><rights><o-ex:agreement><o-ex:asset><o-ex:context><o-dd:uid>"
				+ guid + "</o-dd:uid></o-ex:context></o-ex:asset></o-ex:agreement></rights></roap:ro></roap:protectedRO>";
	}

	protected ContentInfo stored(String guid) {
		List<ContentInfo> list = db().getContentRecordByGuid(guid);
		// Returns only the first row for the guid, or null when there is none.
		return list.isEmpty() ? null : list.get(0);
	}

	protected static String tag(Intent intent) {
		return intent.getStringExtra("tag");
	}
}
