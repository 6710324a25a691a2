/*
 * Wraps an Activity to report device facts: the screen size as a "P"-prefixed spec ID or as a
 * width-X-height string, a certificate ID read through DRMAgent from the configured certificate
 * directory, and whether an active network is connected. Each display method reads fresh
 * DisplayMetrics on every call, so the values follow the current default display.
 */
package com.quatetix.FileUtils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.quatetix.ConfigInfo;
import com.quatetix.DRMAgent.DRMAgent;

public class TerminalUtils {

	private Activity activity;
	
	public TerminalUtils(Activity ac){
		activity = ac;
	}
	
	/**
	 * 获取rsId
	 * 
	 * @return
	 */
	public String getSpecId(){
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		String height = String.valueOf(dm.heightPixels);
		String width = String.valueOf(dm.widthPixels);

		// Height comes before width, and each is padded by get4String, so a display 1280 pixels
		// high and 800 wide gives "P" + "1280" + "0800" = "P12800800".
		String specId = "P" + get4String(height)
				+ get4String(width);
		return specId;
	}

	/**
	 * 获取分辨率
	 * 
	 * @return
	 */
	public String getResolution(){
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		String height = String.valueOf(dm.heightPixels);
		String width = String.valueOf(dm.widthPixels);
		// Width comes first here, the reverse of getSpecId, so the same display gives "800X1280".
		return width + "X" + height;
	}

	/**
	 * 凑足4位
	 * 
	 * @param s
	 * @return
	 */
	public String get4String(String s){
		// Adds one leading zero to a value shorter than four characters, so "800" becomes "0800";
		// a four-digit value passes through unchanged.
		if (s.length() < 4) {
			s = "0" + s;
			return s;
		}
		return s;
	}

	/**
	 * 获取设备id
	 * @return
	 */
	public String getTerminalId() {
		DRMAgent drmAgent = new DRMAgent(ConfigInfo.getCertBasePath() +
				"DeviceCert", ConfigInfo.getCertBasePath() + "DeviceKey");
		String terminalId = null;
		try {
			// PIN verification runs before the certificate ID is read; any exception from either
			// step is printed, and null is returned.
			drmAgent.DRM_VerifyPIN("123456".getBytes());
			terminalId = drmAgent.DRM_GetCertID();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return terminalId;
	}
	
	/**
	 * 是否已连接上网络
	 * 
	 * @return
	 */
	public boolean isConnectNetwork() {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {

				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null) {

					if (info.isConnected()) {
						// Both isConnected and a CONNECTED state are required; a missing service,
						// no active network or any exception yields false.
						if (info.getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
}
