/*
 * Process-wide wrapper over a native DRM terminal. getInstance lazily builds a single object,
 * which loads the native library. initTerminal opens the terminal once and keeps its handle, and
 * destoryOne closes it and drops the singleton. Only opening and closing go through the
 * synchronized methods; clients call the other public native methods directly.
 */
package com.quatetix.SWCrypto;

import com.quatetix.crypto.DrmLibrary;

public class SWCrypto {

	// JNI声明
	// 1, 打开终端
	private native long openTerminalJNI(byte[] pfxPath, byte[] certPath,
			byte[] caPath, byte[] tusk, int isPath);

	// 2, 关闭终端
	private native int CloseTerminal();

	// 3, 获取终端ID
	public native byte[] getTerminalID();

	// 4, 获取终端证书信息
	public native byte[] getCertInfo();

	// 8, 获取某软件终端版本号
	public native byte[] getTerminalAppVersion(byte[] softTerminalName);

	// 9, 获取终端环境参数(MD5)
	public native byte[][] getTerminalEnv();

	// 10, 请求授权码(证书方式)
	public native Envelop signTerminalRequest(byte[] data, int dataLen,
			int authPeriod, byte[] param, byte[] productID);

	// 10, 请求授权码（口令方式)
	public native byte[] packageData(byte[] message, int authOrigin,
			int authPeriod, byte[] param, byte[] productID);

	// 11, 解包响应授权码(证书方式)
	public native byte[] unpackageData(byte[] dataIn, int RSAKeyLen, int k1,
			byte[] prNodeTab, byte[] mac);

	// 12, 设置授权码到终端
	public native int setAuthCode(byte[] productID, int operateID,
			byte[] authorityList);

	// 13, 请求下载票据
	public native byte[] getAuthCode();

	// 下载列表
	public native int addDownloadTask(int type, int size, byte[] asid,
			byte[] apid, byte[] name, byte[] co, byte[] ro, byte[] thum,
			byte[] did, byte[] cs, byte[] pp, byte[] pr, byte[] pd, byte[] ver,
			byte[] lc, byte[] ln, int pt, byte[] pn, int status, byte[] cd);

	// 获取终端规格
	public native byte[] getTerminalSpec();

	/**
	 * -1 means no terminal is open; any other value is the handle returned by openTerminalJNI.
	 */
	private long hkey;
	private volatile static SWCrypto instance = null;

	private SWCrypto() {
		hkey = -1;
		connected = 0;
		
		// 加载本地库
		new DrmLibrary();
	}

	public static SWCrypto getInstance() {
		// Double-checked locking; the volatile field makes the fully built object visible to other
		// threads before they use it.
		if (instance == null) {
			synchronized (SWCrypto.class) {
				if (instance == null) {
					instance = new SWCrypto();
				}
			}
		}
		return instance;
	}

	/** 初始化终端 */
	public synchronized boolean initTerminal(byte[] pfxPath, byte[] certPath,
			byte[] caPath, byte[] tusk, int isPath) {

		// Counted on every call, even when the terminal is already open or opening fails. A later
		// call with different paths reuses the first handle and ignores its arguments.
		connected++;
		if (hkey == -1) {
			long retKey = openTerminalJNI(pfxPath, certPath, caPath, tusk,
					isPath);

			if (retKey == -1) {
				return false;
			}

			this.hkey = retKey;

		}

		return true;
	}

	/** 销毁 */
	public synchronized boolean destoryOne() {
		connected--;
		// Closes whenever a handle is open, whatever connected holds. On success the singleton is
		// cleared, so the next getInstance builds a fresh object; a nonzero CloseTerminal result
		// keeps the handle and returns false.
		if (hkey != -1) {
			int ret = this.CloseTerminal();
			if (ret == 0) {
				this.hkey = -1;
				instance = null;
				return true;
			}

		}
		return false;
	}

	private String debugInfo;
	private long errno;
	/**
	 * Incremented by each initTerminal call and decremented by each destoryOne call.
	 */
	private int connected;

	public String getDebugInfo() {
		return debugInfo;
	}

	public void setDebugInfo(String debugInfo) {
		this.debugInfo = debugInfo;
	}

	public long getErrno() {
		return errno;
	}

	public void setErrno(long errno) {
		this.errno = errno;
	}

	public long getHkey() {
		return hkey;
	}

}
