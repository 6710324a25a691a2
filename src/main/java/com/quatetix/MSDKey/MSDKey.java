/*
 * Gives Java access to native key and certificate routines that sign, verify, encrypt, decrypt,
 * compute HMACs, manage PINs and fetch keys. Everything here is static except SD open and close.
 * Static file paths choose which key and certificate files are handed to the native code, and the
 * set*Path methods replace them for every later call. A shared media type (0 for flash, 1 for SD)
 * is first set by the constructor, which loads the native library and probes the SD key.
 * Successful key or certificate fetches update it later, and GetCertFileName and GetCertType read
 * it.
 */
package com.quatetix.MSDKey;

import com.quatetix.crypto.DrmLibrary;

public class MSDKey {

	/**
	 * Negative result codes; the only one assigned in Java in this class is SDERR_BUFFER_SMALL,
	 * used when a caller's output array is shorter than the native result.
	 */
	static final int SDERR_NOKEY = -1;
	static final int SDERR_SD_PIN_ERR = -2;
	static final int SDERR_PFX_PARSE = -2;

	static final int SDERR_SD_LOCKED = -3;
	static final int SDERR_CHANGE_PIN = -4;
	static final int SDERR_PRIVATE_CRYPT = -5;
	static final int SDERR_PARAM_WRONG = -6;
	static final int SDERR_EXPORT_CERT = -7;
	static final int SDERR_WRITE_CERT = -8;
	static final int SDERR_NO_CERT = -9;
	static final int SDERR_PUBLIC_CRYPT = -10;
	static final int SDERR_SIGN = -11;
	static final int SDERR_VERIFY_SIGN = -12;
	static final int SDERR_NEED_PIN = -13;
	static final int SDERR_BUFFER_SMALL = -14;

	/**
	 * Shared by all instances and static callers; written by the constructor, GetUserEncKey and
	 * PrepareUserCert.
	 */
	private static int m_nMediaType = 0; // 0--FLASH, 1--SD

	private static String m_sDevKeyFileName = new String("/proc/DeviceKey");
	private static String m_sDevCertFileName = new String("/proc/DeviceCert");
	private static String m_sSDKeyCertFileName = new String("/.ebook/DeviceCert");

	public MSDKey() {
		// 加载本地库
		new DrmLibrary();
		int rv = OpenSDKey();
		if (rv != 0) {// SD卡不存在
			m_nMediaType = 0;
		} else {// SD卡存在
			m_nMediaType = 1;
			CloseSDKey();
		}
	}

	@Override
	protected void finalize() {
	}

	public static int VerifyUserPIN(byte[] pbPIN, int nType)// 进行口令验证。
	{
		return VerifyPIN(m_sDevKeyFileName, pbPIN, nType);
	}

	public static int ChangeUserPIN(byte[] pbOld, byte[] pbNew, int nType) {
		return ChangePIN(m_sDevKeyFileName, pbOld, pbNew, nType);
	}

	public static byte[] GetUserEncKey(byte[] pbPIN, byte[] pbEncoded, int nType) {
		byte[] pbEncKey = GetEncodeKey(m_sDevKeyFileName, pbPIN, pbEncoded,
				nType);

		// The media type changes only when a key is returned; a null result leaves the previous
		// type in place.
		if (pbEncKey == null)
			pbEncKey = null;
		else
			m_nMediaType = nType; // 获取密钥成功，表示当前介质可访问。

		return pbEncKey;
	}

	public static int PrepareUserCert(byte[] pbPIN, int nType) {
		int rv;

		// Both media use the same key file and differ only in where the certificate goes; the
		// media type is updated only when the native call returns 0.
		if (nType == 0) // flash
		{
			rv = GetUserCert(m_sDevKeyFileName, m_sDevCertFileName, pbPIN, nType);
		} else // SD Card
		{
			rv = GetUserCert(m_sDevKeyFileName, m_sSDKeyCertFileName, pbPIN,
					nType);
		}
		if (rv == 0)
			m_nMediaType = nType; // 获取证书成功，表示当前介质可访问。
		return rv;

	}

	public static String GetKeyFileName() {
		return m_sDevKeyFileName;
	}

	public static String GetCertFileName() {
		// Follows the media type of the last successful fetch or of the constructor's probe, not
		// the nCertType passed to the crypto calls.
		return (m_nMediaType == 0 ? m_sDevCertFileName : m_sSDKeyCertFileName);
	}

	public static int GetCertType() // 返回当前证书是在NAND中还是SDCard。
	{
		return m_nMediaType;
	}

	public static int Crypto_SignData(int nCertType, byte[] data2Sign,
			int data2SignLength, byte[] signature) {
		// Native code writes into this 128-byte scratch buffer and returns a byte count when
		// positive. If the caller's array is shorter, for example 64 bytes for a 128-byte result,
		// -14 is returned and nothing is copied. Zero or negative results pass through unchanged.
		byte[] sign = new byte[128];
		int nRet = SignData(m_sDevKeyFileName, data2Sign, data2SignLength,
				sign, nCertType);
		if (nRet > 0) {
			if (signature.length < nRet) {
				nRet = SDERR_BUFFER_SMALL;
			} else {
				System.arraycopy(sign, 0, signature, 0, nRet);
			}
		}
		return nRet;
	}

	public static int Crypto_VerifySignature(int nCertType, byte[] data2Sign,
			int data2SignLength, byte[] signature, int signatureLength) {
		// Checks against the device certificate path for nCertType 0, and the SD one otherwise.
		return VerifySign(nCertType == 0 ? m_sDevCertFileName : m_sSDKeyCertFileName,
				data2Sign, data2SignLength,
				signature, signatureLength, nCertType);
	}

	public static int Crypto_EncryptDataByCertificate(int nCertType,
			byte[] data, int dataLength, byte[] encryptedData) {
		byte[] encdata = new byte[128];
		int nRet = 0;
		String sCert;
		if (nCertType == 0)
			sCert = m_sDevCertFileName;
		else
			sCert = m_sSDKeyCertFileName;
		// As in verification, the certificate follows nCertType: 0 selects the device
		// certificate, anything else the SD one.
		nRet = EncData(sCert, data, dataLength, encdata, nCertType);
		if (nRet > 0) {
			if (encryptedData.length < nRet) {
				nRet = SDERR_BUFFER_SMALL;
			} else {
				System.arraycopy(encdata, 0, encryptedData, 0, nRet);
			}
		}
		return nRet;
	}

	public static int Crypto_DecryptDataByPrivateKey(int nCertType,
			byte[] encryptedData, int encryptedDataLength, byte[] decryptedData) {

		byte[] decdata = new byte[128];
		int nRet = 0;
		// As with signing, the device key path is used whatever nCertType is; the type is only
		// forwarded to the native call.
		nRet = DecData(m_sDevKeyFileName, encryptedData, encryptedDataLength,
				decdata, nCertType);
		if (nRet > 0) {
			if (decryptedData.length < nRet) {
				nRet = SDERR_BUFFER_SMALL;
			} else {
				System.arraycopy(decdata, 0, decryptedData, 0, nRet);
			}
		}

		return nRet;
	}

	public static int Crypto_HAMCBySKey(byte[] SKey, byte[] data,
			int dataLength, byte[] hmacData) {
		byte[] hmac = new byte[128];
		// Follows the same copy-out rule as the other wrappers, but the key comes from the caller
		// rather than from a key file.
		int rv = HMACSHA(SKey, data, dataLength, hmac);
		if (rv > 0) {
			if (hmacData.length < rv) {
				rv = SDERR_BUFFER_SMALL;
			} else {
				System.arraycopy(hmac, 0, hmacData, 0, rv);
			}
		}
		return rv;
	}

	public static int setDeviceCertPath(String cert, String key) {
		// These fields are static, so the new paths apply to every later call from any caller; the
		// method always returns 0.
		m_sDevCertFileName = cert;
		m_sDevKeyFileName = key;
		return 0;
	}

	public static int setSDKeyCertPath(String cert) {
		m_sSDKeyCertFileName = cert;
		return 0;
	}

	public native static byte[] getFileHash(String asszFilePath, int nHashType);

	/**
	 * These instance methods are called only from the constructor, where a return of 0 from
	 * OpenSDKey is treated as an SD card being present.
	 */
	private native int OpenSDKey();

	private native int CloseSDKey();

	private static native byte[] GetEncodeKey(String keyFileName, byte[] pbPIN,
			byte[] pbEncoded, int nType);

	private static native int ChangePIN(String keyFileName, byte[] pbOld,
			byte[] pbNew, int nType);

	private static native int VerifyPIN(String keyFileName, byte[] pbPIN,
			int nType);

	private static native int GetUserCert(String keyFileName,
			String certFileName, byte[] pbPIN, int nType);

	private static native int SignData(String keyFileName, byte[] data2Sign,
			int data2SignLength, byte[] signature, int nCertType);

	private static native int VerifySign(String certFileName, byte[] data2Sign,
			int data2SignLength, byte[] signature, int signatureLength,
			int nCertType);

	private static native int EncData(String certFileName, byte[] data,
			int dataLength, byte[] encryptedData, int nCertType);

	private static native int DecData(String keyFileName, byte[] encryptedData,
			int encryptedDataLength, byte[] decryptedData, int nCertType);

	private static native int HMACSHA(byte[] SKey, byte[] data, int dataLength,
			byte[] hmacData);
}
