/*
 * Read-only holder of certificate ID, result bytes and code; nothing in the Java code assigns
 * them.
 */
package com.quatetix.SWCrypto;

/**
 * 签名结果，由本地方法signTerminalRequest返回
 */
public class Envelop {
	private byte[] certID;
	private byte[] result;
	private int code;

	public byte[] getCertID() {
		return certID;
	}

	public byte[] getResult() {
		return result;
	}

	public int getCode() {
		return code;
	}
}
