/*
 * Drives the download service against the test platform server and a local HTTP server, and checks
 * each outcome through the content record's status, progress and break point. Each test seeds
 * server files with book and inserts a content row. It then starts the service with a tag string
 * and polls the stored row with status or host.until. Finally it compares the written file with
 * the seeded bytes. Cases cover whole downloads, pause and range resume, a server that ignores
 * Range, stopping the service, bad resources, failed connections and requeueing after a
 * connectivity broadcast.
 */
package com.quatetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

import platform.PlatformServer;

/** Downloads. */
public class DownloadServiceTest extends AppTest {

	/**
	 * Seeding Random with size makes the bytes repeatable for a given size; the .ro rights file
	 * and the content file go under data/files, and the returned bytes are the expected download.
	 */
	private byte[] book(String guid, String type, int size) throws Exception {
		byte[] bytes = new byte[size];
		new Random(size).nextBytes(bytes);
		Host.write(data, "files/" + guid + ".ro", rights(guid));
		Files.write(new File(data, "files/" + guid + type).toPath(), bytes);
		return bytes;
	}

	/**
	 * Polls the stored row until its status equals status, returning false if the 20000 limit
	 * passes first.
	 */
	private boolean status(String guid, int status) {
		return host.until(() -> stored(guid).getStatus() == status, 20000);
	}

	/**
	 * Reads the downloaded copy from Content/1 under Host.HOME, the folder these tests compare
	 * against.
	 */
	private static byte[] content(String guid, String type) throws Exception {
		return Files.readAllBytes(new File(Host.HOME + "Content/1/" + guid + type).toPath());
	}

	@Test
	public void aWaitingBookIsDownloadedWholeAndReportedDone() throws Exception {
		config();
		byte[] bytes = book("A", ".epub", 120000);
		downloadList(item("A", "A", "epub", FILES + "A.epub", FILES + "A.ro"));
		row("A", ".epub", ContentInfo.DOWN_WAIT);
		service("3", null);
		assertTrue(status("A", ContentInfo.DOWN_DONE));
		assertArrayEquals(bytes, content("A", ".epub"));
		assertEquals(100, stored("A").getProgress());
		assertTrue(new File(Host.HOME + "Content/ro/A.ro").exists());
		// The platform server must also hold status "1" for this terminal and item once the
		// download finishes.
		assertTrue(host.until(() -> "1".equals(host.server.status(ConfigInfo.getTerminalID(), "A")), 5000));
	}

	@Test
	public void aPausedBookResumesWithARangeRequest() throws Exception {
		config();
		byte[] bytes = book("A", ".epub", 400000);
		row("A", ".epub", ContentInfo.DOWN_WAIT);
		service("3", null);
		// Waiting for a nonzero break point makes the pause land mid-transfer, so the resume has
		// bytes to skip.
		assertTrue(host.until(() -> stored("A").getBreakPoint() > 0, 20000));
		service("1", stored("A"));
		assertTrue(status("A", ContentInfo.DOWN_PAUSE));
		ContentInfo paused = stored("A");
		// The paused 400000-byte book must have stopped short of the end, or the resume would have
		// nothing left to fetch.
		assertTrue(paused.getBreakPoint() < bytes.length && paused.getProgress() < 100);

		service("2", paused);
		assertTrue(status("A", ContentInfo.DOWN_DONE));
		assertArrayEquals(bytes, content("A", ".epub"));
	}

	@Test
	public void aResumeFromAServerThatIgnoresRangeWritesTheFileFromItsStart() throws Exception {
		config();
		byte[] bytes = book("A", ".epub", 400000);
		row("A", ".epub", ContentInfo.DOWN_PAUSE);
		db().updateContentRecord("A", "ContentSize", (long) bytes.length);
		db().updateContentRecord("A", "BreakPoint", 51200L);
		new File(Host.HOME + "Content/1").mkdirs();
		// Simulates a paused download, with 51200 of 400000 bytes already on disk and recorded as
		// the break point.
		Files.write(new File(Host.HOME + "Content/1/A.epub").toPath(), Arrays.copyOf(bytes, 51200));

		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 7003), 0);
		plain.createContext("/", ex -> {
			// Answers every request with 200 and the whole body, ignoring any Range header.
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		});
		plain.start();
		try {
			db().updateContentRecord("A", "CoUrl", "http://www.downloads.example:7003/files/A.epub");
			service("2", stored("A"));
			assertTrue(status("A", ContentInfo.DOWN_DONE));
			// Appending the full 400000 bytes after the 51200 already written would give 451200
			// bytes, so equality shows the file was rewritten from byte zero.
			assertArrayEquals(bytes, content("A", ".epub"));
		} finally {
			plain.stop(0);
		}
	}

	@Test
	public void aDownloadStoppedWithTheServiceWaitsAndStartsNoMore() throws Exception {
		config();
		book("A", ".epub", 400000);
		row("A", ".epub", ContentInfo.DOWN_WAIT);
		service("3", null);
		assertTrue(host.until(() -> stored("A").getBreakPoint() > 0, 20000));
		// Stopping the service mid-transfer must put the row back to DOWN_WAIT.
		host.app.stopService(new Intent("com.quatetix.DownloadService").setPackage(Host.PACKAGE));
		assertTrue(status("A", ContentInfo.DOWN_WAIT));
		// For a further 2000 the status must stay DOWN_WAIT, showing that nothing restarts the
		// download.
		assertFalse(host.until(() -> stored("A").getStatus() != ContentInfo.DOWN_WAIT, 2000));
	}

	@Test
	public void badResourcesAreMarkedAndNothingIsWrittenOutsideContent() throws Exception {
		config();
		book("A", ".epub", 10);
		book("B", ".epub", 10);
		// A's row asks for .pdf while only A.epub exists on the server.
		row("A", ".pdf", ContentInfo.DOWN_WAIT);
		row("B", ".epub", ContentInfo.DOWN_WAIT);
		// B's URL ends in .., which points outside the files directory.
		db().updateContentRecord("B", "CoUrl", FILES + "..");
		service("3", null);
		assertTrue(status("A", ContentInfo.DOWN_ERROR_RES));
		assertTrue(status("B", ContentInfo.DOWN_ERROR_RES));
		// Only directories may sit directly under Content, so neither bad item left a stray file
		// there.
		for (File f : new File(Host.HOME + "Content").listFiles()) {
			assertTrue(f.getName(), f.isDirectory());
		}
		// File.length returns 0 for a missing file too, so this passes whether A.pdf is absent or
		// empty.
		assertEquals(0, new File(Host.HOME + "Content/1/A.pdf").length());
	}

	@Test
	public void aFailedConnectionMarksFailAndTheNextWaitingBookStarts() throws Exception {
		config();
		book("A", ".epub", 10);
		book("B", ".epub", 1000);
		row("B", ".epub", ContentInfo.DOWN_WAIT);
		// A is queued after B, and its URL is moved to port 7002, where the test expects the
		// connection to fail.
		row("A", ".epub", ContentInfo.DOWN_WAIT);
		db().updateContentRecord("A", "CoUrl", "http://www.downloads.example:7002/files/A.epub");
		service("3", null);
		assertTrue(status("B", ContentInfo.DOWN_DONE));
		assertEquals(ContentInfo.DOWN_FAIL, stored("A").getStatus());
	}

	@Test
	public void theQueueRestartsOnReconnect() throws Exception {
		config();
		byte[] bytes = book("A", ".epub", 1000);
		row("A", ".epub", ContentInfo.DOWN_WAIT);
		// With the platform server stopped, the first attempt must end in DOWN_FAIL.
		host.server.stop();
		service("3", null);
		assertTrue(status("A", ContentInfo.DOWN_FAIL));

		host.server = PlatformServer.start(data);
		// After the server restarts, a connectivity broadcast must requeue the failed book until
		// it completes.
		host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(status("A", ContentInfo.DOWN_DONE));
		assertArrayEquals(bytes, content("A", ".epub"));
	}
}
