/*
 * Gives static access to the zlibrary application singleton.
 */
package com.quatetix;

import com.quatetix.org.xhrd.zlibrary.ui.android.library.ZLAndroidApplication;

public class MyApplication {
	public static ZLAndroidApplication getInstance(){
		return ZLAndroidApplication.Instance();
	}
}
