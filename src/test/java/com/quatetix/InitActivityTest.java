package com.quatetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host(tmp.getRoot());
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void offlineFirstStartShowsNoticeAndCloses() {
		host.network(false);
		InitActivity init = host.launch(InitActivity.class, new Intent());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(init.getString(com.jaltatia.btrb.R.string.netnotice),
				((ShadowAlertDialog) org.robolectric.Shadows.shadowOf(dialog)).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.step();
		assertTrue(init.isFinishing());
		assertTrue(!new File(ConfigInfo.getAppFilePath() + "DeviceCert").exists());
	}
}
