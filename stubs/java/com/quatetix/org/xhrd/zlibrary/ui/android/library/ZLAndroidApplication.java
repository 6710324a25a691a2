/*
 * Stand-in for the embedded reader engine's Application class, which is not part of this source.
 * It is the manifest's application class; Instance() returns the running one.
 */
package com.quatetix.org.xhrd.zlibrary.ui.android.library;

import android.app.Application;

public class ZLAndroidApplication extends Application {
	private static ZLAndroidApplication ourApplication;

	public static ZLAndroidApplication Instance() {
		return ourApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ourApplication = this;
	}
}
