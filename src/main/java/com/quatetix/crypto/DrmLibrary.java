/*
 * Loads the native swdrm library when this class is first initialized.
 */
package com.quatetix.crypto;

public class DrmLibrary {
	
	static {
		System.loadLibrary("swdrm");
	}
	
}
