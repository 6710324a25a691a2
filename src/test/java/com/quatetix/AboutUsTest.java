/*
 * Drives the about screen through the shared host. A section's header toggles its body and arrow,
 * and the download button either reports the installed full version or shows nothing once the
 * screen is destroyed.
 */
package com.quatetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.btrb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The about screen. */
public class AboutUsTest extends AppTest {

	@Test
	public void sectionsOpenAndCloseAndTheSoftwareSectionTellsTheTerminal() {
		config();
		AboutUs about = host.launch(AboutUs.class, new Intent());
		View header = about.findViewById(R.id.LinearLayout06);
		TextView body = about.findViewById(R.id.TextViewContent06);
		ImageView arrow = about.findViewById(R.id.ImageView06);
		// Sections start collapsed; one click expands the body and swaps in the expanded arrow
		// drawable, and a second click restores both.
		assertEquals(View.GONE, body.getVisibility());
		header.performClick();
		assertEquals(View.VISIBLE, body.getVisibility());
		// Drawables are compared by constant state, since each getDrawable call returns a new
		// object.
		assertEquals(about.getResources().getDrawable(R.drawable.aboutus_bar_expanded).getConstantState(),
				arrow.getBackground().getConstantState());
		assertEquals("\t版本号: XHRD-01-changshoujings-market-20111025\n\t证书号: null\n\tTerminalSpecID: robolectric"
				+ "\n\tTerminalID: MAC02:00:00:00:00:00", body.getText().toString());
		header.performClick();
		assertEquals(View.GONE, body.getVisibility());
		assertEquals(about.getResources().getDrawable(R.drawable.aboutus_bar_normal).getConstantState(),
				arrow.getBackground().getConstantState());
	}

	@Test
	public void theFullVersionButtonWithTheMainPackageInstalledOnlyTellsSo() {
		PackageInfo main = new PackageInfo();
		main.packageName = ConfigInfo.getMainPackage();
		// Registering the main package with the shadow package manager makes the app see the full
		// version as installed.
		shadowOf(host.app.getPackageManager()).installPackage(main);
		AboutUs about = host.launch(AboutUs.class, new Intent());
		about.findViewById(R.id.btnDownload).performClick();
		assertEquals("您已经安装完整版，无需重新安装！", message());
		// After 300 ms the app has sent no activity intent outside its own classes.
		host.runFor(300);
		assertTrue(host.others.isEmpty());
	}

	@Test
	public void aCheckThatEndsAfterTheScreenIsGoneShowsNothing() {
		// Built directly rather than through the host, so the activity can be destroyed while its
		// check is still running.
		ActivityController<AboutUs> controller = Robolectric.buildActivity(AboutUs.class).setup();
		controller.get().findViewById(R.id.btnDownload).performClick();
		controller.destroy();
		// Running the host for three seconds must bring up no dialog.
		assertFalse(host.until(() -> dialogShowing() != null, 3000));
	}
}
