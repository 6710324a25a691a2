/*
 * Exercises library code directly: DRMAgent on hand-built rights and DCF files, the about-list
 * adapter's rows, and the two version-list parsers against a reply in the platform folder.
 */
package com.quatetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;

import com.jaltatia.btrb.R;
import com.quatetix.DRMAgent.COInfo;
import com.quatetix.DRMAgent.DRMAgent;
import com.quatetix.DRMAgent.ROInfo;
import com.quatetix.XMLParse.ParseVersionInfo;
import com.quatetix.XMLParse.pullVersonInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The library calls. */
public class LibraryTest extends AppTest {

	/** A DCF content file: an odrm box holding odhe, ohdr and odda, then the data. */
	private File dcf(String contentId, String box) throws Exception {
		// Box sizes count their own 8-byte size and type header; the outer odrm box is written
		// with size 0.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0);
		out.writeBytes("odrm");
		out.writeInt(0);
		// odhe size is 8 header bytes, 4 zero bytes, 1 length byte and the 10 bytes of text/plain,
		// so 23.
		out.writeInt(8 + 4 + 1 + 10);
		out.writeBytes("odhe");
		out.writeInt(0);
		out.writeByte(10);
		out.writeBytes("text/plain");
		// ohdr size is 8 header bytes plus 20 bytes of fixed fields (4, 1, 1, 8, 2, 2, 2) plus the
		// content ID; for G that is 29.
		out.writeInt(8 + 20 + contentId.length());
		out.writeBytes("ohdr");
		out.writeInt(0);
		out.writeByte(0);
		out.writeByte(0);
		out.writeLong(5);
		out.writeShort(contentId.length());
		out.writeShort(0);
		out.writeShort(0);
		out.writeBytes(contentId);
		// Data box size is 8 header bytes, 4 zero bytes, an 8-byte length and the 5 bytes of
		// hello, so 25; both lengths written here are 5, matching the plaintext length the test
		// expects.
		out.writeInt(8 + 4 + 8 + 5);
		out.writeBytes(box);
		out.writeInt(0);
		out.writeLong(5);
		out.writeBytes("hello");
		File f = tmp.newFile();
		Files.write(f.toPath(), bytes.toByteArray());
		return f;
	}

	@Test
	public void drmAgentParsesRightsAndContentButStopsAtTheKey() throws Exception {
		DRMAgent agent = new DRMAgent(ConfigInfo.getCertBasePath() + "DeviceCert", ConfigInfo.getCertBasePath() + "DeviceKey");
		File ro = Host.write(data, "G.ro", rights("G"));
		ROInfo roInfo = new ROInfo();
		// 0 means success, and the guid comes from the rights object's uid.
		assertEquals(0, agent.DRM_GetROInfo(ro.getPath(), roInfo));
		assertEquals("G", roInfo.getGuid());
		// Rights with the uid element removed and rights with version 9.9 are rejected with two
		// different codes.
		assertEquals(-262146, agent.DRM_GetROInfo(Host.write(data, "x.ro", rights("").replace("<o-dd:uid></o-dd:uid>", "")).getPath(), new ROInfo()));
		assertEquals(-262145, agent.DRM_GetROInfo(Host.write(data, "y.ro", rights("G").replace("0.0", "9.9")).getPath(), new ROInfo()));

		File co = dcf("G", "odda");
		COInfo coInfo = new COInfo();
		assertEquals(0, agent.DRM_GetCOInfo(co.getPath(), coInfo));
		assertEquals("G", coInfo.getGuid());
		assertEquals(0, coInfo.getEncryptionMethod());
		assertEquals(5, coInfo.getPlaintextLength());
		// A content file whose data box is named oddx instead of odda is rejected.
		assertEquals(-65539, agent.DRM_GetCOInfo(dcf("G", "oddx").getPath(), new COInfo()));

		File clear = new File(data, "G.txt");
		// The PIN check and every call that needs the content key return errors, no certificate ID
		// is available, and no clear file is created.
		assertEquals(-327681, agent.DRM_VerifyPIN("123456".getBytes()));
		assertEquals(-131076, agent.DRM_CheckFile(co.getPath(), ro.getPath()));
		assertEquals(-131076, agent.DRM_DecryptWholeFile(co.getPath(), ro.getPath(), clear.getPath()));
		assertNull(agent.DRM_GetCertID());
		assertFalse(clear.exists());
	}

	@Test
	public void aboutUsListRowsShowOpenAndClosed() {
		AboutUsInfo open = new AboutUsInfo();
		open.setTitle("特别提示");
		open.setContent("内容");
		open.setIsExpanded(true);
		AboutUsInfo closed = new AboutUsInfo();
		closed.setTitle("版权声明");
		closed.setContent("声明");
		AboutUsListAdapter adapter = new AboutUsListAdapter(host.app, new ArrayList<>(Arrays.asList(open, closed)));
		FrameLayout parent = new FrameLayout(host.app);
		// a list restored at its second row builds that row first
		View second = adapter.getView(1, null, parent);
		View first = adapter.getView(0, null, parent);
		// Host.texts skips views that are not visible, so the closed row yields only its title.
		assertEquals(Arrays.asList("特别提示", "内容"), Host.texts(first));
		assertEquals(View.VISIBLE, first.findViewById(R.id.TextViewContent).getVisibility());
		assertEquals(Arrays.asList("版权声明"), Host.texts(second));
		assertEquals(View.GONE, second.findViewById(R.id.TextViewContent).getVisibility());
	}

	@Test
	public void versionParsersPickTheirComponents() throws Exception {
		String list = "<XHRDBOSS><VersionInfos>"
				+ "<VersionInfo><ApkType>T</ApkType><ComponentName>FBReader</ComponentName><ComponentID>2</ComponentID><LatestVersion>7</LatestVersion>"
				+ "<PackageFile><FileName>fb.apk</FileName><FTPFileURL>" + FILES + "fb.apk</FTPFileURL></PackageFile></VersionInfo>"
				+ "<VersionInfo><ApkType>T</ApkType><ComponentName>三未</ComponentName><ComponentID>1</ComponentID><LatestVersion>9</LatestVersion>"
				+ "<PackageFile><FileName>sw.apk</FileName><FTPFileURL>" + FILES + "sw.apk</FTPFileURL></PackageFile></VersionInfo>"
				+ "</VersionInfos></XHRDBOSS>";
		File file = Host.write(data, "versionInfos.xml", list);
		// Both parsers read the same two-entry version list for apk type T.
		ParseVersionInfo parse = new ParseVersionInfo(ConfigInfo.getVersionUrl("T"));
		// getApkInfo returns the entry with ComponentID 1, and getFBInfo the one with ComponentID
		// 2.
		VersionInfo apk = parse.getApkInfo();
		assertEquals("三未", apk.getComponentName());
		assertEquals("9", apk.getLatestVersion());
		assertEquals(FILES + "sw.apk", apk.getFTPFileURL());
		VersionInfo fb = parse.getFBInfo();
		assertEquals("2", fb.getComponentID());
		assertEquals(FILES + "fb.apk", fb.getFTPFileURL());
		// pullVersonInfo reads the file directly and gives the ComponentID 1 entry's version, 9; a
		// missing file gives an empty string.
		assertEquals("9", new pullVersonInfo().getLatestVerson(file.getPath()));
		assertEquals("", new pullVersonInfo().getLatestVerson(new File(data, "none.xml").getPath()));
	}
}
