/*
 * Tests for the bookshelf activity Main, run under Robolectric. Each test first puts content
 * records in the database with row(), and sometimes files on disk. It then launches Main and finds
 * an item's row in the ListView by its product GUID before tapping it. The checks cover the stored
 * status, the service intents the taps start, the messages, toasts and activities that result, and
 * the record the test server keeps. The helpers build on each other: list() finds the ListView,
 * position() finds an adapter index, view() waits for a laid-out row, and tap() uses both of the
 * last two to click.
 */
package com.quatetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltatia.btrb.R;
import com.quatetix.org.xhrd.android.fbreader.FBReader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The bookshelf, its edit mode, and opening a finished item. */
public class MainTest extends AppTest {
	/**
	 * Folder where the tests place and expect item content files, for example CO + "E.epub" for
	 * the book FBReader must open.
	 */
	private static final String CO = Host.HOME + "Content/1/";
	/**
	 * Folder for the .ro files, such as those rights(guid) writes; the delete test checks that
	 * files here are removed too.
	 */
	private static final String RO = Host.HOME + "Content/ro/";

	/**
	 * Runs config() before launching, and the shelf loads the rows the test added before this
	 * call.
	 */
	private Main open() {
		config();
		return host.launch(Main.class, new Intent());
	}

	private static ListView list(Main main) {
		return main.findViewById(R.id.ListViewContents);
	}

	/**
	 * Index of the item in the adapter. If the GUID is absent it throws an AssertionError naming
	 * the GUID, so a missing item fails the test instead of clicking the wrong row.
	 */
	private static int position(Main main, String guid) {
		ListAdapter adapter = list(main).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (guid.equals(((ContentInfo) adapter.getItem(i)).getProductGuid())) {
				return i;
			}
		}
		throw new AssertionError(guid);
	}

	/** The row that the list shows for an item, once it is laid out. */
	private View view(Main main, String guid) {
		ListView lv = list(main);
		// One-element array so the lambda can pass the found row out, since captured locals must
		// be effectively final.
		View[] found = new View[1];
		// Rows are laid out after launch, so the search repeats through host.until for up to 5000
		// before failing with the GUID.
		assertTrue(guid, host.until(() -> {
			for (int i = 0; i < lv.getChildCount(); i++) {
				View child = lv.getChildAt(i);
				if (guid.equals(((ContentItemAdapter.ContentItemViewHolder) child.getTag()).getCInfo().getProductGuid())) {
					found[0] = child;
					return true;
				}
			}
			return false;
		}, 5000));
		return found[0];
	}

	private void tap(Main main, String guid) {
		View row = view(main, guid);
		int i = position(main, guid);
		// performItemClick needs the row view and its adapter position; the position is passed
		// again as the row id.
		list(main).performItemClick(row, i, i);
	}

	/** The service start that a tap asked for, taken before the host hands it on. */
	private Intent started() {
		// getNextStartedService removes the intent it returns, so each call yields the next start,
		// and null means no service was started since the last call.
		return shadowOf(host.app).getNextStartedService();
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void theShelfShowsTheSubjectsRowsWithTheirStatus() {
		config();
		row("W", ".epub", ContentInfo.DOWN_WAIT);
		row("I", ".epub", ContentInfo.DOWN_ING);
		row("P", ".epub", ContentInfo.DOWN_PAUSE);
		row("D", ".epub", ContentInfo.DOWN_DONE);
		row("E", ".epub", ContentInfo.DOWN_ERROR_RES);
		row("X", ".epub", ContentInfo.DOWN_WAIT);
		// X is moved to another subject, so the shelf counts 5 rows rather than 6.
		db().updateContentRecord("X", "SubjectId", "another");
		Main main = host.launch(Main.class, new Intent());
		assertEquals(5, list(main).getAdapter().getCount());
		Map<String, String> status = new HashMap<>();
		for (String guid : new String[] {"W", "I", "P", "D", "E"}) {
			View row = view(main, guid);
			assertEquals("书" + guid, ((TextView) row.findViewById(R.id.TextViewContentName)).getText().toString());
			status.put(guid, ((TextView) row.findViewById(R.id.TextViewDownloadStatus)).getText().toString());
		}
		assertEquals("等待中", status.get("W"));
		assertEquals("下载中...", status.get("I"));
		assertEquals("下载暂停", status.get("P"));
		// A finished item shows an empty status text and instead shows the read button checked
		// below.
		assertEquals("", status.get("D"));
		assertEquals("资源错误", status.get("E"));
		assertEquals(View.VISIBLE, view(main, "D").findViewById(R.id.ImageButtonRead).getVisibility());

		// a redrawn row replaces its holder, which the poll reads, rather than adding one
		ContentItemAdapter adapter = (ContentItemAdapter) list(main).getAdapter();
		// A null convertView makes the adapter build a fresh row for position 4.
		adapter.getView(4, null, list(main));
		assertEquals(5, adapter.getHolders().size());
	}

	@Test
	public void tapsPauseAndResumeDownloads() {
		row("W", ".epub", ContentInfo.DOWN_WAIT);
		row("I", ".epub", ContentInfo.DOWN_ING);
		row("P", ".epub", ContentInfo.DOWN_PAUSE);
		Main main = open();

		// Tapping a waiting item only changes its status; no service starts.
		tap(main, "W");
		assertEquals(ContentInfo.DOWN_PAUSE, stored("W").getStatus());
		assertNull(started());

		tap(main, "I");
		assertEquals(ContentInfo.DOWN_PAUSE, stored("I").getStatus());
		// Pausing a running download sends the service an intent whose tag is "1" and whose cInfo
		// extra names the item.
		Intent pause = started();
		assertEquals("1", tag(pause));
		assertEquals("I", ((ContentInfo) pause.getSerializableExtra("cInfo")).getProductGuid());

		tap(main, "P");
		assertEquals(ContentInfo.DOWN_ING, stored("P").getStatus());
		// Resuming sends tag "2".
		assertEquals("2", tag(started()));

		// The failed status is written straight to the database, and Refresh reloads it so the tap
		// acts on DOWN_FAIL, which restarts the download like a paused one.
		db().updateContentRecord("W", "Status", ContentInfo.DOWN_FAIL);
		main.findViewById(R.id.ImageButtonRefresh).performClick();
		tap(main, "W");
		assertEquals(ContentInfo.DOWN_ING, stored("W").getStatus());
		assertEquals("2", tag(started()));
	}

	@Test
	public void onResumeFailedItemsWaitAgainAndTheQueueIsKicked() {
		row("F", ".epub", ContentInfo.DOWN_FAIL);
		Main main = open();
		// Launching Main turns a failed item back to waiting, and the first service the host
		// recorded carries tag "6".
		assertEquals(ContentInfo.DOWN_WAIT, stored("F").getStatus());
		assertEquals("6", tag(host.services.get(0)));
		assertEquals("等待中", ((TextView) view(main, "F").findViewById(R.id.TextViewDownloadStatus)).getText().toString());
	}

	@Test
	public void thePollMovesTheProgressBar() {
		row("I", ".epub", ContentInfo.DOWN_ING);
		Main main = open();
		assertTrue(host.until(() -> list(main).getChildCount() == 1, 5000));
		ProgressBar bar = list(main).getChildAt(0).findViewById(R.id.ProgressBarDownload);
		// Only the database changes, so the bar can reach 40 only by the shelf polling records,
		// which is why the wait here is longer.
		db().updateContentRecord("I", "Progress", 40);
		assertTrue(host.until(() -> bar.getProgress() == 40, 8000));
	}

	@Test
	public void editSelectAllDeleteCancelAndBack() throws Exception {
		// The server's download list holds both items, so the delete path can report to it.
		downloadList(item("W", "W", "epub", FILES + "W.epub", FILES + "W.ro"), item("D", "D", "epub", FILES + "D.epub", FILES + "D.ro"));
		row("W", ".epub", ContentInfo.DOWN_WAIT);
		row("D", ".epub", ContentInfo.DOWN_DONE);
		// Each content and rights file is written at its absolute path, so the deletion can be
		// checked afterwards.
		for (String f : new String[] {CO + "W.epub", RO + "W.ro", CO + "D.epub", RO + "D.ro"}) {
			Host.write(new File("/"), f, f);
		}
		Main main = open();
		View edit = main.findViewById(R.id.ImageButtonEdit);
		edit.performClick();
		assertEquals(View.GONE, edit.getVisibility());
		assertEquals(View.VISIBLE, view(main, "W").findViewById(R.id.CheckBoxEdit).getVisibility());
		main.findViewById(R.id.ButtonSelectAll).performClick();
		assertTrue(((CheckBox) view(main, "D").findViewById(R.id.CheckBoxEdit)).isChecked());
		// OK deletes every checked item, removing its rows and its files.
		main.findViewById(R.id.ImageButtonOK).performClick();

		assertEquals(0, list(main).getAdapter().getCount());
		for (String f : new String[] {CO + "W.epub", RO + "W.ro", CO + "D.epub", RO + "D.ro"}) {
			assertFalse(f, new File(f).exists());
		}
		// The server's status for unfinished W becomes "2", the value its status() documents as
		// failed, while finished D gets no report.
		assertTrue(host.until(() -> "2".equals(host.server.status(ConfigInfo.getTerminalID(), "W")), 5000));
		assertNull(host.server.status(ConfigInfo.getTerminalID(), "D"));

		main.findViewById(R.id.ImageButtonCancel).performClick();
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ImageButtonOK).getVisibility());

		edit.performClick();
		// In edit mode the first Back only leaves edit mode; the second one finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void openingAFinishedItemByItsType() throws Exception {
		for (String guid : new String[] {"E", "P", "V", "T"}) {
			// N alone gets no .ro file and is the item that produces the damaged-file message.
			Host.write(new File(RO), guid + ".ro", rights(guid));
		}
		row("N", ".epub", ContentInfo.DOWN_DONE);
		row("E", ".epub", ContentInfo.DOWN_DONE);
		row("P", ".pdf", ContentInfo.DOWN_DONE);
		row("V", ".mp4", ContentInfo.DOWN_DONE);
		row("T", ".txt", ContentInfo.DOWN_DONE);
		Main main = open();

		tap(main, "N");
		assertEquals("文件损坏或不完整，请删除后重新下载...", message());

		tap(main, "E");
		// Lets the started activity be created before it is read.
		host.step();
		FBReader reader = host.last(FBReader.class);
		assertEquals(CO + "E.epub", reader.getIntent().getData().getPath());

		tap(main, "P");
		host.step();
		// The PDF goes out as a viewer intent that the host records in others instead of
		// launching.
		Intent view = host.others.get(host.others.size() - 1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(CO + "P.pdf", view.getData().getPath());

		// A .txt item is refused with a toast that names the format.
		tap(main, "T");
		assertEquals("文件格式暂不支持（格式为.txt）", ShadowToast.getTextOfLatestToast());

		// Robolectric now throws when no activity resolves an intent, so the PDF and MP4 taps
		// reach the no-reader and no-player messages.
		shadowOf(host.app).checkActivities(true);
		tap(main, "P");
		assertEquals("您尚未安装pdf阅读器，无法开启该文档，请您安装后再试", message());
		tap(main, "V");
		assertEquals("您尚未安装mp4播放器，无法播放该视频，请您安装后再试", message());
	}

	@Test
	public void aProtectedItemStopsAtTheLicenceCheck() throws Exception {
		row("G", ".epub", ContentInfo.DOWN_DONE);
		// CoUrl now points to a .dcf file, and that file sits beside a valid rights file.
		db().updateContentRecord("G", "CoUrl", FILES + "G.dcf");
		Host.write(new File(CO), "G.dcf", "protected content");
		Host.write(new File(RO), "G.ro", rights("G"));
		Main main = open();
		tap(main, "G");
		// The licence check fails with this error code, no .epub is produced and FBReader is never
		// started.
		assertEquals("系统错误码-327681, 请联系客服解决...", message());
		assertFalse(new File(CO + "G.epub").exists());
		assertNull(host.last(FBReader.class));
	}
}
