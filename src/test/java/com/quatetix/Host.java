package com.quatetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatetix.Db.DBHelper;
import com.quatetix.SWCrypto.SWCrypto;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import platform.PlatformServer;

/**
 * The host's part: what Android does for an installed app and Robolectric doesn't. The network is
 * connected, external storage mounted, the manifest's permissions granted, the app's fixed data
 * dir linked to Robolectric's, /sdcard/xhrd2/ clean as after a fresh install, and the platform
 * stand-in serving a data folder. Then, as the activity manager, it creates each activity the app
 * starts and hands each service start to the one DownloadService, idling the main looper as it
 * goes.
 */
public class Host {
	/**
	 * The app's fixed external folder. The constructor wipes it so each test starts as after an
	 * install.
	 */
	public static final String HOME = "/sdcard/xhrd2/";
	public static final String PACKAGE = "com.jaltatia.btrb";

	public final Application app = RuntimeEnvironment.getApplication();
	public PlatformServer server;
	public final List<Activity> activities = new ArrayList<>();
	/** Activity intents that name no class of the app (viewers, the package installer). */
	public final List<Intent> others = new ArrayList<>();
	/** Every service start and stop the app asked for, in order. */
	public final List<Intent> services = new ArrayList<>();
	public ServiceController<DownloadService> service;
	private int startId;
	/**
	 * Wall-clock time last given to the looper. step() advances the looper by the real time since
	 * then.
	 */
	private long clock = System.currentTimeMillis();

	public Host(File dataDir) throws Exception {
		network(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(PACKAGE, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
		// The app uses this fixed path. Linking it to Robolectric's data dir puts those files
		// where Context methods look.
		Path link = Paths.get("/data/data/" + PACKAGE);
		Files.createDirectories(link.getParent());
		// createSymbolicLink fails if the path exists, so a link left by an earlier test is
		// removed first.
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, Paths.get(app.getApplicationInfo().dataDir));
		delete(new File(HOME));
		// a fresh process: the app's singletons start empty
		reset(DBHelper.class, "instance");
		reset(SWCrypto.class, "instance");
		server = PlatformServer.start(dataDir);
	}

	public void network(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
	}

	public void close() {
		server.stop();
	}

	public <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		activities.add(controller.get());
		step();
		return controller.get();
	}

	/** One turn of the host: the main looper runs what is due, and started activities and services are created. */
	public boolean step() {
		boolean any = false;
		long now = System.currentTimeMillis();
		// Advances the looper by the real time elapsed, never negative, so delayed posts fire as
		// on a device. For example, 250 ms since the last step runs everything due within those
		// 250 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
		clock = now;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			any = true;
			startActivity(intent);
		}
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			any = true;
			services.add(intent);
			if (isDownloadService(intent)) {
				// One DownloadService instance takes every start until a stop. Each start gets a
				// new, rising startId.
				if (service == null) {
					service = Robolectric.buildService(DownloadService.class, intent).create();
				}
				service.withIntent(intent).startCommand(0, ++startId);
			}
		}
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			any = true;
			services.add(intent);
			// A stop ends the instance, so the next start creates a fresh one.
			if (service != null && isDownloadService(intent)) {
				service.destroy();
				service = null;
			}
		}
		// Runs what the new activities and services posted.
		shadowOf(Looper.getMainLooper()).idle();
		return any;
	}

	/** Runs the host until the condition holds; false when the time runs out first. */
	public boolean until(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Sleeps only when a step did nothing, so busy stretches run without delay.
			if (!step()) {
				sleep(20);
			}
		}
		return true;
	}

	public void runFor(long ms) {
		// Steps for the full time, since the condition never holds.
		until(() -> false, ms);
	}

	public <T extends Activity> T last(Class<T> cls) {
		// Searches newest first, so the latest instance of the class wins.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (cls.isInstance(activities.get(i))) {
				return cls.cast(activities.get(i));
			}
		}
		return null;
	}

	private void startActivity(Intent intent) {
		String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
		try {
			// Only explicit intents for this package become activities. All others go to others.
			if (cls != null && PACKAGE.equals(intent.getComponent().getPackageName())) {
				activities.add(Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent)
						.setup().get());
				return;
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		others.add(intent);
	}

	private boolean isDownloadService(Intent intent) {
		// Implicit intents are resolved through the package manager. Unresolved ones fall back to
		// their component name.
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		String name = info != null ? info.serviceInfo.name
				: intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		return DownloadService.class.getName().equals(name);
	}

	/** The texts a person sees on a view tree. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		// Hidden views and their children add nothing, and empty texts are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}

	public static File write(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	public static void delete(File f) throws Exception {
		if (f.exists()) {
			try (Stream<Path> walk = Files.walk(f.toPath())) {
				// Reverse order deletes children before their folders.
				walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can still see it.
			Thread.currentThread().interrupt();
		}
	}

	private static void reset(Class<?> cls, String field) throws Exception {
		Field f = cls.getDeclaredField(field);
		f.setAccessible(true);
		// Clears the static field so the next getInstance builds a new object.
		f.set(null, null);
	}
}
