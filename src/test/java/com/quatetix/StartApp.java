/*
 * Starts the app the way a fresh install would, using the data in stubs/data for the test server.
 * It then runs the app in 200 ms steps and prints each new screen's texts, each new dialog, and
 * the content records whenever they change. It stops once 5 s pass with no change, or after 60 s
 * at most. Last it prints the final records and every file under each Content subfolder with its
 * size, then closes the host.
 */
package com.quatetix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.quatetix.Db.DBHelper;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the manifest's launcher activity as a fresh install, with the sample platform data.
 * It asserts nothing; it prints what a person would see.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host host = new Host(new File("stubs/data").getAbsoluteFile());
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(Host.PACKAGE);
		// Takes the first activity in the package that answers the launcher intent, so the test
		// follows the manifest rather than a named class.
		ResolveInfo info = host.app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		host.launch(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher);

		int screens = 0;
		Dialog dialog = null;
		String rows = "";
		long end = System.currentTimeMillis() + 60000;
		long quiet = System.currentTimeMillis();
		// The quiet timer restarts on every change, so a busy app runs until the 60 s limit.
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 5000) {
			host.runFor(200);
			boolean changed = false;
			// screens counts the activities already printed, so each new one is printed once.
			for (; screens < host.activities.size(); screens++) {
				Activity a = host.activities.get(screens);
				System.out.println("== screen " + a.getClass().getSimpleName() + ": " + Host.texts(a.getWindow().getDecorView()));
				changed = true;
			}
			// Compared by identity: only a different dialog object counts as new.
			if (ShadowDialog.getLatestDialog() != dialog) {
				dialog = ShadowDialog.getLatestDialog();
				System.out.println("== dialog: " + Host.texts(dialog.getWindow().getDecorView()));
				changed = true;
			}
			String now = rows(DBHelper.getInstance(host.app).getContentRecord());
			if (!now.equals(rows)) {
				rows = now;
				changed = true;
			}
			if (changed) {
				quiet = System.currentTimeMillis();
			}
		}
		System.out.println("== downloads:\n" + rows);
		for (File f : new File(Host.HOME + "Content").listFiles()) {
			for (File g : f.listFiles()) {
				System.out.println("   " + g.getPath() + " " + g.length() + " bytes");
			}
		}
		host.close();
	}

	/**
	 * One line per record, with the name joined to the file type; for example W, .epub, status s
	 * and progress 40 print as "   W.epub status s progress 40%".
	 */
	private static String rows(List<ContentInfo> list) {
		StringBuilder sb = new StringBuilder();
		for (ContentInfo c : list) {
			sb.append("   ").append(c.getContentName()).append(c.getOriginFileType()).append(" status ").append(c.getStatus())
					.append(" progress ").append(c.getProgress()).append("%\n");
		}
		return sb.toString();
	}
}
