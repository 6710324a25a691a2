/*
 * Checks the download-list sync. At first start it stores listed items, saves their rights files
 * and starts the download service. Called directly, it reconciles a new list with rows already
 * stored. A rights stream that fails midway leaves no file.
 */
package com.quatetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.XMLParse.ParseDownloadList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

/** Download-list sync. */
public class DownloadListTest extends AppTest {

	@Test
	public void syncAtStartStoresRowsFetchesRightsAndResumesTheQueue() throws Exception {
		// The platform folder holds the rights and content the list points to.
		Host.write(data, "files/A.ro", rights("A"));
		Host.write(data, "files/A.epub", "book A");
		downloadList(item("1", "A", "epub", FILES + "A.epub", FILES + "A.ro"));
		host.launch(InitActivity.class, new Intent());
		assertTrue(host.until(() -> host.service != null, 10000));
		assertEquals("3", tag(host.services.get(0)));
		ContentInfo row = stored("A");
		assertEquals("书A", row.getContentName());
		assertEquals(".epub", row.getOriginFileType());
		assertEquals(SUBJECT, row.getSubjectId());
		// The rights file lands in Content/ro under its own name.
		assertTrue(new File(Host.HOME + "Content/ro/A.ro").exists());
	}

	@Test
	public void aRightsFileBrokenOffIsNotKept() {
		InputStream broken = new InputStream() {
			private int sent;

			@Override
			public int read() throws IOException {
				// Ten reads return '<' (sent 0 to 9); the eleventh throws.
				if (sent++ < 10) {
					return '<';
				}
				throw new IOException("connection reset");
			}
		};
		// A write cut off by an IOException returns null, and the partial file is not left on
		// disk.
		assertNull(FileDirectory.write2SDFromInput(Host.HOME + "Content/ro/", "A.ro", broken));
		assertFalse(new File(Host.HOME + "Content/ro/A.ro").exists());
	}

	@Test
	public void syncRulesForKnownItems() throws Exception {
		config();
		Host.write(data, "files/A.ro", rights("A"));
		downloadList(item("1", "A", "epub", FILES + "A.epub", FILES + "A.ro"),
				item("2", "B", "pdf", FILES + "B.pdf", FILES + "A.ro"));
		ParseDownloadList parse = new ParseDownloadList();
		assertTrue(parse.xmlParse(ConfigInfo.getDownloadListUrl(), db()));
		// A fresh item is stored as waiting.
		assertEquals(ContentInfo.DOWN_WAIT, stored("A").getStatus());

		// a finished item listed again is reported done again; an unstarted one whose URL changed is replaced
		db().updateContentRecord("A", "Status", ContentInfo.DOWN_DONE);
		downloadList(item("1", "A", "epub", FILES + "A.epub", FILES + "A.ro"),
				item("2", "B", "pdf", FILES + "B2.pdf", FILES + "A.ro"));
		assertTrue(parse.xmlParse(ConfigInfo.getDownloadListUrl(), db()));
		// Listing a finished item again makes the sync report status 1 for download item 1 to the
		// server; B, not yet started, reports nothing and takes the new URL.
		assertEquals("1", host.server.status(ConfigInfo.getTerminalID(), "1"));
		assertNull(host.server.status(ConfigInfo.getTerminalID(), "2"));
		assertEquals(FILES + "B2.pdf", stored("B").getCoUrl());
		assertEquals(ContentInfo.DOWN_DONE, stored("A").getStatus());

		// a started one keeps its row
		db().updateContentRecord("B", "Progress", 30);
		downloadList(item("2", "B", "pdf", FILES + "B3.pdf", FILES + "A.ro"));
		assertTrue(parse.xmlParse(ConfigInfo.getDownloadListUrl(), db()));
		// Once B has progress, a changed URL no longer replaces its row.
		assertEquals(FILES + "B2.pdf", stored("B").getCoUrl());

		// a malformed item ends the sync with false
		downloadList("<DownloadItem><ProductGuid>C</ProductGuid><SubjectId>" + SUBJECT + "</SubjectId><CategoryId>x</CategoryId></DownloadItem>");
		assertFalse(parse.xmlParse(ConfigInfo.getDownloadListUrl(), db()));
	}
}
