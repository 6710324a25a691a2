/*
 * Decrypts protected content files by pairing a content object (CO) with a rights object (RO) and
 * a device or key-box certificate held by an MSDKey. A PIN must first be verified for a
 * certificate type; that sets a flag and keeps a copy of the PIN for later key calls. Then parse()
 * reads the RO and CO, check() matches their IDs and the certificate serial, and getZ() or
 * getCEK() fills the 16-byte content key m_sCEK. COInfo then uses m_sCEK with the CO's encryption
 * method. Each step stores its status in m_nRet, which callers can read back through
 * DRM_GetLastErrno.
 */
package com.quatetix.DRMAgent;

import com.quatetix.MSDKey.MSDKey;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;

public class DRMAgent {
	private String m_sDeviceCertFileName;
	/**
	 * Status of the most recent step, shared across methods; zero means success.
	 */
	private int m_nRet = 0;
	/**
	 * Read from the CO in check() and used to choose how the content key is obtained and how the
	 * file is decrypted.
	 */
	private int m_nEncryptionMethod = 0;
	// 用户密码
	private byte[] m_sPIN;
	// 安全保护密钥密码
	private byte[] m_sSDKeyPIN;
	/**
	 * Records which certificate type was last loaded by getDeviceCert(); at most one of these two
	 * is true after a load.
	 */
	private boolean m_bHaveGenerateDeviceCert = false;
	private boolean m_bHaveGenerateSDKeyCert = false;
	/**
	 * Set only after the MSDKey accepts a PIN; the DRM_ methods that load keys or certificates
	 * refuse to run until the flag for their type is true.
	 */
	private boolean m_bHaveVerifyUserPIN = false;
	private boolean m_bHaveVerifySDKeyPIN = false;
	// 设备证书
	private java.security.cert.X509Certificate m_cDeviceCert = null;
	/**
	 * Holds the certificates and performs private-key operations; calls on it that need a PIN pass
	 * the copy kept by DRM_VerifyPIN or DRM_ChangePIN.
	 */
	private MSDKey m_SDKey = new MSDKey();
	private COInfo m_sCOInfo = null;
	private ROInfo m_sROInfo = null;
	/**
	 * Reused by UNWRAP for every AES block; the constructor creates it, and UNWRAP creates it
	 * again if that failed.
	 */
	private Cipher m_sCipher = null;
	/**
	 * The public overloads pass this value, so they work on certificate type 0.
	 */
	private int m_nFoxconnCertType = 0;

	/**
	 * Content key filled by getZ() or getCEK(); only its 16 bytes are passed to COInfo for
	 * decryption.
	 */
	private byte[] m_sCEK = new byte[16];

	public DRMAgent(String cert, String key) {
		try {
			m_sCipher = Cipher.getInstance("AES/ECB/NoPadding");
		} catch (Exception e) {
			m_nRet = -6;
		}
		// Sets the certificate path on the MSDKey class as a whole, not on m_SDKey alone.
		MSDKey.setDeviceCertPath(cert, key);
	}

	public int DRM_GetLastErrno() {
		return m_nRet;
	}

	protected int DRM_GetCertType() {
		int iCertType;
		iCertType = m_SDKey.GetCertType();

		// Any type other than 0 or 1 is logged and reported as -1.
		if (iCertType != 0 && iCertType != 1) {
			DRMUtil.log("[DRMAgent]GetCertType return : " + iCertType);
			iCertType = -1;
		}

		return iCertType;
	}

	/**
	 * Check if the COfile and ROfile are matched.
	 * 
	 * @param sCOFileName
	 *            CO file name
	 * @param sROFileName
	 *            RO file name
	 */
	public int DRM_CheckFile(String sCOFileName, String sROFileName) throws Exception {
		return DRM_CheckFile(sCOFileName, sROFileName, m_nFoxconnCertType);
	}

	/**
	 * 验证CO,RO文件是否匹配
	 * 
	 * @param sCOFileName
	 *            CO文件名称
	 * @param sROFileName
	 *            RO文件名称
	 * @param nCertType
	 *            证书类型。 0：用户证书； 1：安全键盒证书
	 */
	protected int DRM_CheckFile(String sCOFileName, String sROFileName, int nCertType) throws Exception {

		// The PIN check comes first, so an unverified type returns that code before either file is
		// opened.
		if (!haveVerifyPIN(nCertType)) {
			return -131076;
		}
		m_sCOInfo = new COInfo(sCOFileName);
		m_sROInfo = new ROInfo(sROFileName);

		m_nRet = parse(nCertType);

		if (m_nRet != 0) {
			DRMUtil.log("[DRMAgent]DRM_CheckFile parse nCertType : " + nCertType);
			DRMUtil.log("[DRMAgent]DRM_CheckFile parse return : " + m_nRet);
			return m_nRet;
		}

		// The RO stores the CO's hash as a hex string; the hash that MSDKey computes over the CO
		// file is turned into hex before the string comparison.
		if (!m_sROInfo.getCOHash().equals(DRMUtil.toHexString(m_SDKey.getFileHash(sCOFileName, 1)))) {
			DRMUtil.log("[DRMAgent]DRM_CheckFile CO Hash not equal");
			return -196612;
		}

		return 0;
	}

	/**
	 * DRM_DecryptWholeFile
	 * 
	 * @param sCOFileName
	 *            CO file name
	 * @param sROFileName
	 *            RO file name
	 * @param sOutputFileName
	 *            解密输出, The output file in which the clear data to be stored
	 */
	public int DRM_DecryptWholeFile(String sCOFileName, String sROFileName, String sOutputFileName) throws Exception {
		return DRM_DecryptWholeFile(sCOFileName, sROFileName, sOutputFileName, m_nFoxconnCertType);
	}

	/**
	 * DRM_DecryptWholeFile
	 * 
	 * @param sCOFileName
	 *            CO文件名称
	 * @param sROFileName
	 *            RO文件名称
	 * @param sOutputFileName
	 *            解密输出文件
	 * @param nCertType
	 *            证书类型。 0：用户证书； 1：安全键盒证书
	 */
	protected int DRM_DecryptWholeFile(String sCOFileName, String sROFileName, String sOutputFileName, int nCertType)
			throws Exception {

		if (sCOFileName == null || sROFileName == null || sOutputFileName == null) {
			return -1;
		}
		if (nCertType < 0 || nCertType > 1) {
			return -1;
		}

		if (!haveVerifyPIN(nCertType)) {
			return -131076;
		}

		m_sCOInfo = new COInfo(sCOFileName);
		m_sROInfo = new ROInfo(sROFileName);

		m_nRet = parse(nCertType);
		if (m_nRet != 0) {
			DRMUtil.log("[DRMAgent]DRM_DecryptWholeFile parse nCertType : " + nCertType);
			DRMUtil.log("[DRMAgent]DRM_DecryptWholeFile parse return : " + m_nRet);
			return m_nRet;
		}

		// Uses the method and key that parse() has just set, so this call must follow a successful
		// parse.
		m_nRet = m_sCOInfo.decryptWholeFile(m_nEncryptionMethod, m_sCEK, sOutputFileName);
		if (m_nRet != 0) {
			DRMUtil.log("[DRMAgent]DRM_DecryptWholeFile decryptWholeFile return : " + m_nRet);
		}

		return m_nRet;
	}

	public String DRM_GetCertID() throws Exception {
		return DRM_GetCertID(m_nFoxconnCertType);
	}

	/**
	 * 获取设备证书序列号
	 * 
	 * @param nCertType
	 *            证书类型。 0：用户证书； 1：安全键盒证书
	 */
	protected String DRM_GetCertID(int nCertType) throws Exception {
		String sCertID = null;

		// The PIN flag is checked before the type range, so an out-of-range type fails with the
		// PIN code, since haveVerifyPIN is false for it.
		if (!haveVerifyPIN(nCertType)) {
			m_nRet = -131076;
			return sCertID;
		}

		if (nCertType < 0 || nCertType > 1) {
			m_nRet = -1;
			return sCertID;
		}

		m_nRet = getDeviceCert(nCertType);
		if (m_nRet != 0) {
			DRMUtil.log("[DRMAgent]DRM_GetCertID getDeviceCert nCertType : " + nCertType);
			DRMUtil.log("[DRMAgent]DRM_GetCertID getDeviceCert return : " + m_nRet);
			return sCertID;
		}

		// BigInteger.toString(16) gives lowercase hex with no leading zeros.
		sCertID = m_cDeviceCert.getSerialNumber().toString(16);

		return sCertID;
	}

	/**
	 * 获取RO信息
	 * 
	 * @param sROFileName
	 *            RO 文件名称
	 * @param pROInfo
	 *            将解析到的数据存放在该结构中，其中解析到的base64编码内容，均存放着为二进制形式
	 */
	public int DRM_GetROInfo(String sROFileName, ROInfo pROInfo) throws Exception {

		if (sROFileName == null || pROInfo == null) {
			return -1;
		}
		// Only parses the RO into the caller's object; no PIN or certificate is needed and the
		// agent's own ROInfo is left alone.
		pROInfo.SetROFileName(sROFileName);
		return pROInfo.parse();
	}

	/**
	 * 获取CO信息
	 * 
	 * @param sCOFileName
	 *            CO 文件名称
	 * @param pCOInfo
	 *            将解析到的数据存放在该结构中，其中解析到的base64编码内容，均存放着为二进制形式
	 */
	public int DRM_GetCOInfo(String sCOFileName, COInfo pCOInfo) throws Exception {

		if (sCOFileName == null || pCOInfo == null) {
			return -1;
		}
		pCOInfo.SetCOFileName(sCOFileName);
		return pCOInfo.parse();
	}

	/**
	 * 验证用户密码
	 * 
	 * @param sBuffer
	 *            密码
	 */
	public int DRM_VerifyPIN(byte[] sBuffer) {
		return DRM_VerifyPIN(sBuffer, m_nFoxconnCertType);
	}

	/**
	 * 验证用户密码
	 * 
	 * @param sBuffer
	 *            密码
	 * @param nCertType
	 *            证书类型。 0：用户证书； 1：安全键盒证书
	 */
	protected int DRM_VerifyPIN(byte[] sBuffer, int nCertType) {
		if (sBuffer == null || nCertType < 0 || nCertType > 1) {
			return -1;
		}

		// PINs longer than 16 bytes are rejected before reaching the MSDKey.
		if (sBuffer.length > 16) {
			return -327690;
		}

		m_nRet = m_SDKey.VerifyUserPIN(sBuffer, nCertType);
		if (m_nRet == 0) {
			// A copy of the PIN is kept so that later calls can pass it to the MSDKey without
			// asking the caller again.
			if (nCertType == 0) {
				m_sPIN = new byte[sBuffer.length];
				System.arraycopy(sBuffer, 0, m_sPIN, 0, sBuffer.length);
				m_bHaveVerifyUserPIN = true;
			} else {
				m_sSDKeyPIN = new byte[sBuffer.length];
				System.arraycopy(sBuffer, 0, m_sSDKeyPIN, 0, sBuffer.length);
				m_bHaveVerifySDKeyPIN = true;
			}
		}

		// Positive MSDKey results are returned unchanged; zero and negative ones go through
		// getSDKeyErrno.
		if (m_nRet > 0) {
			return m_nRet;
		} else {
			return getSDKeyErrno(m_nRet);
		}

	}

	/**
	 * 修改用户密码
	 * 
	 * @param sOldPIN
	 *            用户旧密码
	 * @param sNewPIN
	 *            用户新密码
	 * @param nCertType
	 *            证书类型。 0：用户证书； 1：安全键盒证书
	 */
	protected int DRM_ChangePIN(byte[] sOldPIN, byte[] sNewPIN, int nCertType) {
		if (sOldPIN == null || sNewPIN == null || nCertType < 0 || nCertType > 1) {
			return -1;
		}

		if (sOldPIN.length > 16 || sNewPIN.length > 16) {
			return -327690;
		}

		// On success the new PIN replaces the stored copy and the type counts as verified. Every
		// result is mapped, so a positive one becomes the default code.
		m_nRet = m_SDKey.ChangeUserPIN(sOldPIN, sNewPIN, nCertType);

		if (m_nRet == 0) {
			if (nCertType == 0) {
				m_sPIN = new byte[sNewPIN.length];
				System.arraycopy(sNewPIN, 0, m_sPIN, 0, sNewPIN.length);
				m_bHaveVerifyUserPIN = true;
			} else {
				m_sSDKeyPIN = new byte[sNewPIN.length];
				System.arraycopy(sNewPIN, 0, m_sSDKeyPIN, 0, sNewPIN.length);
				m_bHaveVerifySDKeyPIN = true;
			}
		}

		return getSDKeyErrno(m_nRet);
	}

	private int parse(int nCertType) throws Exception {
		if (nCertType < 0 || nCertType > 1) {
			return -1;
		}
		// The RO is parsed before the CO, and any nonzero result stops the chain, so check() only
		// sees two fully parsed objects.
		m_nRet = m_sROInfo.parse();

		if (m_nRet != 0) {
			DRMUtil.log("[DRMAgent]parse nCertType : " + nCertType);
			DRMUtil.log("[DRMAgent]parse RO parse return : " + m_nRet);
			return m_nRet;
		}

		m_nRet = m_sCOInfo.parse();

		if (m_nRet != 0) {
			DRMUtil.log("[DRMAgent]parse nCertType : " + nCertType);
			DRMUtil.log("[DRMAgent]parse CO parse return : " + m_nRet);
			return m_nRet;
		}

		m_nRet = check(nCertType);

		if (m_nRet != 0) {
			DRMUtil.log("[DRMAgent]parse nCertType : " + nCertType);
			DRMUtil.log("[DRMAgent]parse check return : " + m_nRet);
			return m_nRet;
		}

		return 0;
	}

	private int check(int nCertType) throws Exception {
		m_nEncryptionMethod = m_sCOInfo.getEncryptionMethod();
		// 检查RO2中的ContentId与CO中的ContentId是否相同
		if (!m_sROInfo.getGuid().equals(m_sCOInfo.getContentID())) {
			return -196609;
		}
		// 检查证书ID是否一致
		if (m_nEncryptionMethod != 0 && m_sROInfo.getDeviceCertID() != null) {
			m_nRet = getDeviceCert(nCertType);
			if (m_nRet != 0) {
				return m_nRet;
			}
			BigInteger nCertId = new BigInteger(m_sROInfo.getDeviceCertID(), 16);
			if (!nCertId.equals(m_cDeviceCert.getSerialNumber())) {
				return -196610;
			}
		}

		switch (nCertType) {
		case 0:
			// With the user certificate, encryption methods 3 and 4 are refused; the key-box type
			// accepts them.
			if (m_nEncryptionMethod == 3) {
				return -393217;
			}
			if (m_nEncryptionMethod == 4) {
				return -393217;
			}
			break;
		case 1:

			break;
		default:
			return -1;
		}

		// The RO's version decides the route: getZ() derives the key through key unwrapping, while
		// getCEK() takes the CEK from the RO directly or decrypts it.
		if (m_sROInfo.isDRMVersion()) {
			m_nRet = getZ(nCertType);
			if (m_nRet != 0) {
				return m_nRet;
			}
		} else {
			m_nRet = getCEK(nCertType);
			if (m_nRet != 0) {
				return m_nRet;
			}
		}

		return 0;
	}

	private int getZ(int nCertType) throws Exception {
		byte[] Z = null;
		// Method 0 derives no key. Method 1 copies Z from C1, and C1 must then hold at least 128
		// bytes. Methods 2 to 4 have the MSDKey decrypt C1 with the stored PIN.
		switch (m_nEncryptionMethod) {
		case 0:
			break;
		case 1:
			Z = new byte[117];
			byte[] C1 = m_sROInfo.getC1();
			if (C1 == null || C1.length < 11 + Z.length) {
				return -327685;
			}
			System.arraycopy(C1, 11, Z, 0, Z.length);
			break;
		case 2:
		case 3:
		case 4:
			Z = m_SDKey.GetUserEncKey(getUserCertPIN(nCertType), m_sROInfo.getC1(), nCertType);
			if (Z == null) {
				DRMUtil.log("[DRMAgent]getZ nCertType : " + nCertType);
				DRMUtil.log("[DRMAgent]getZ CertID : " + DRM_GetCertID(nCertType));
				DRMUtil.log("[DRMAgent]getZ RO DeviceCertID : " + m_sROInfo.getDeviceCertID());
				return -327685;
			}
			break;
		default:
			return -65542;
		}

		if (m_nEncryptionMethod != 0) {
			// 设置ZOctet
			byte[] ZOctet = new byte[128];
			// Z is right-aligned in 128 bytes with leading zeros, so a 117-byte Z starts at offset
			// 11. A Z longer than 128 bytes makes the copy throw.
			System.arraycopy(Z, 0, ZOctet, ZOctet.length - Z.length, Z.length);

			// 解密CK
			byte[] KEK = KDF(ZOctet, 16);
			if (KEK == null) {
				return -262157;
			}

			// C2 unwraps to K, whose first 16 bytes are the MAC key and next 16 the key that
			// unwraps KCEK. For K to reach 32 bytes, C2 must be at least 40 bytes.
			byte[] K = UNWRAP(KEK, m_sROInfo.getC2());

			DRMUtil.log("[DRMAgent]getZ C2 : " + toHexString2(m_sROInfo.getC2()));

			if (K == null || K.length < 32) {
				return -262158;
			}

			byte[] KMAC = new byte[16];
			byte[] KREK = new byte[16];

			System.arraycopy(K, 0, KMAC, 0, 16);
			System.arraycopy(K, 16, KREK, 0, 16);

			// 解密KCEK
			byte[] CEK = UNWRAP(KREK, m_sROInfo.getKCEK());
			if (CEK == null || CEK.length < 16) {
				return -262159;
			}

			// 设置CEK

			System.arraycopy(CEK, 0, m_sCEK, 0, 16);
			m_nRet = m_sROInfo.checkHMACAndHash(KMAC);

			DRMUtil.log("[DRMAgent]checkHMAC return : " + m_nRet);
			if (m_nRet != 0) {
				return m_nRet;
			}

		}

		return 0;
	}

	private byte[] UNWRAP(byte[] K, byte[] C) throws Exception {

		// Input must be at least two 8-byte blocks: one integrity block A plus n data blocks.
		if (C == null || C.length < 16 || C.length % 8 != 0) {
			return null;
		}

		// Standard AES key unwrap uses 6 rounds over n blocks; for example, a 40-byte C gives n=4
		// and s=24 steps, with t counting down from 24 to 1.
		int n = (C.length / 8) - 1;
		int s = n * 6;
		byte[] A = new byte[8];
		byte[] R[] = new byte[n + 1][];
		byte[] P = null;
		int i = 0, j = 0, t = 0;
		byte[] sConcatenateByte = new byte[16];
		byte[] sTmpByte = new byte[8];
		byte[] tByte;
		byte[] original;

		SecretKeySpec skeySpec = new SecretKeySpec(K, "AES");

		if (m_sCipher == null) {
			m_sCipher = Cipher.getInstance("AES/ECB/NoPadding");
		}

		DRMUtil.log("[DRMAgent]UNWRAP C: " + toHexString2(C));

		// Input: Kek, Ciphertext (C)
		for (j = 0; j <= n; j++) {
			R[j] = new byte[8];
		}
		// The output is Plaintext (P)
		// Initialize variables
		System.arraycopy(C, 0, A, 0, 8);
		for (i = 1; i <= n; i++) {
			System.arraycopy(C, i * 8, R[i], 0, 8);
		}

		// Calculation of the plaintext
		for (t = s; t >= 1; t--) {
			System.arraycopy(A, 0, sTmpByte, 0, 8);
			// The big-endian step counter t is XORed into the low four bytes of A, as key unwrap
			// requires.
			tByte = Int2Bytes(t);
			for (i = 4; i < 8; i++) {
				sTmpByte[i] = (byte) (sTmpByte[i] ^ tByte[i - 4]);
			}
			System.arraycopy(sTmpByte, 0, sConcatenateByte, 0, 8);
			System.arraycopy(R[n], 0, sConcatenateByte, 8, 8);

			DRMUtil.log("[DRMAgent]UNWRAP skeySpec: " + skeySpec.toString());

			m_sCipher.init(Cipher.DECRYPT_MODE, skeySpec);
			original = m_sCipher.doFinal(sConcatenateByte);

			System.arraycopy(original, 0, A, 0, 8);
			// Moves the blocks up by one so that R[n] is always the next block to process. Each
			// decrypted low half goes into R[1], which does the standard index walk from n down to
			// 1.
			for (i = n; i >= 2; i--) {
				System.arraycopy(R[i - 1], 0, R[i], 0, 8);
			}
			System.arraycopy(original, 8, R[1], 0, 8);

		}

		DRMUtil.log("[DRMAgent]UNWRAP A[0] : " + toHexString2(A));

		// Checking of the initial value
		for (i = 0; i < 8; i++) {
			// Unless every byte of A equals the fixed 0xA6 value, the key or data is wrong and
			// null is returned.
			if (A[i] != (byte) 0xa6) {
				return P;
			}
		}

		P = new byte[C.length - 8];

		for (i = 1; i <= n; i++) {
			System.arraycopy(R[i], 0, P, (i - 1) * 8, 8);
		}

		return P;
	}

	// KDF(Hash): only the first SHA-1 block (counter 1) is used
	private byte[] KDF(byte[] IntOctet, int kLen) throws Exception {
		int hLen = 20;
		byte[] ResultOctet = null;
		byte[] out;
		// Output is the first kLen bytes of SHA-1(IntOctet || 00 00 00 01), so kLen may be at most
		// 20; getZ asks for 16.
		int num = kLen / hLen;
		if (kLen % hLen != 0) {
			num++;
		}

		Digest digest = new SHA1Digest();
		digest.update(IntOctet, 0, IntOctet.length);
		digest.update(Int2Bytes(1), 0, Int2Bytes(1).length);
		out = new byte[digest.getDigestSize()];
		digest.doFinal(out, 0);

		ResultOctet = new byte[kLen];

		System.arraycopy(out, 0, ResultOctet, 0, kLen);

		return ResultOctet;

	}

	/**
	 * Big-endian encoding: 1 becomes 00 00 00 01 and 258 becomes 00 00 01 02.
	 */
	private byte[] Int2Bytes(int num) {
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++)
			b[i] = (byte) (num >>> (24 - i * 8));
		return b;
	}

	private int getCEK(int nCertType) throws Exception {
		byte[] key;
		switch (m_nEncryptionMethod) {
		case 0:
			break;
		case 1:
			key = m_sROInfo.getCEKCipher();
			// Method 1 uses the RO's CEK field as the key itself and keeps its first 16 bytes.
			if (key == null || key.length < 16) {
				return -327685;
			}
			// 设置CEK
			System.arraycopy(key, 0, m_sCEK, 0, 16);
			break;
		case 2:
		case 3:
		case 4:
			// Methods 2 to 4 have the MSDKey decrypt the RO's CEK field with the stored PIN; its
			// first 16 bytes become the key.
			key = m_SDKey.GetUserEncKey(getUserCertPIN(nCertType), m_sROInfo.getCEKCipher(), nCertType);
			if (key == null) {
				DRMUtil.log("[DRMAgent]getCEK nCertType : " + nCertType);
				DRMUtil.log("[DRMAgent]getCEK CertID : " + DRM_GetCertID(nCertType));
				DRMUtil.log("[DRMAgent]getCEK RO DeviceCertID : " + m_sROInfo.getDeviceCertID());
				return -327685;
			}
			System.arraycopy(key, 0, m_sCEK, 0, 16);
			break;
		default:
			return -65542;
		}

		return 0;
	}

	private int getDeviceCert(int nCertType) throws Exception {
		// The MSDKey writes out the certificate for this type, and the file name is fetched only
		// after that succeeds.
		m_nRet = m_SDKey.PrepareUserCert(getUserCertPIN(nCertType), nCertType);
		if (m_nRet != 0) {
			return m_nRet;
		}
		m_sDeviceCertFileName = m_SDKey.GetCertFileName();

		InputStream inDeviceSignCert = new FileInputStream(m_sDeviceCertFileName);
		int len;
		byte[] sCert = new byte[5120];
		// A single read of at most 5120 bytes is what gets parsed, and an empty file returns an
		// error code.
		if ((len = inDeviceSignCert.read(sCert)) == -1) {
			inDeviceSignCert.close();
			m_nRet = -327687;
			return m_nRet;
		} else {
			inDeviceSignCert.close();
			InputStream sbs = new ByteArrayInputStream(sCert, 0, len);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			m_cDeviceCert = (X509Certificate) cf.generateCertificate(sbs);
			if (nCertType == 0) {
				m_bHaveGenerateDeviceCert = true;
				m_bHaveGenerateSDKeyCert = false;
			} else if (nCertType == 1) {
				m_bHaveGenerateDeviceCert = false;
				m_bHaveGenerateSDKeyCert = true;
			}
		}
		return 0;
	}

	private byte[] getUserCertPIN(int nCertType) {
		// Returns null for a type whose PIN has not been verified or changed.
		return nCertType == 0 ? m_sPIN : m_sSDKeyPIN;
	}

	private boolean haveVerifyPIN(int nCertType) {
		return nCertType == 0 ? m_bHaveVerifyUserPIN : nCertType == 1 ? m_bHaveVerifySDKeyPIN : false;
	}

	private boolean haveGenerateDeviceCert(int nCertType) {
		return nCertType == 0 ? m_bHaveGenerateDeviceCert : nCertType == 1 ? m_bHaveGenerateSDKeyCert : false;
	}

	private int getSDKeyErrno(int nRet) {
		int result = 0;

		// MSDKey codes -1 to -9 become -327680 plus the code, so -5 becomes -327685. Any other
		// nonzero value, positive ones included, becomes -327937.
		switch (nRet) {
		case 0:
			result = 0;
			break;
		case -1:
			result = -327681;
			break;
		case -2:
			result = -327682;
			break;
		case -3:
			result = -327683;
			break;
		case -4:
			result = -327684;
			break;
		case -5:
			result = -327685;
			break;
		case -6:
			result = -327686;
			break;
		case -7:
			result = -327687;
			break;
		case -8:
			result = -327688;
			break;
		case -9:
			result = -327689;
			break;
		default:
			result = -327937;
			break;
		}

		return result;
	}

	/**
	 * Hex dump for logs with 16 bytes per line, each line starting with a newline and a
	 * 0x-prefixed 8-digit offset. For example, 20 bytes give lines at 0x00000000 and 0x00000010.
	 */
	private String toHexString2(byte[] b) {
		StringBuffer str = new StringBuffer();
		int len = 0;
		String sHex;
		int iAddress = 0;
		String sAddr;
		while (len < b.length) {
			if (len % 16 == 0) {
				sAddr = new String(Integer.toHexString(iAddress));
				if (sAddr.length() < 8) {
					for (int j = sAddr.length(); j < 8; j++) {
						sAddr = "0" + sAddr;
					}
				}

				sAddr = "0x" + sAddr;

				str.append("\n");
				str.append(sAddr);
				str.append(" : ");

				iAddress += 16;
			}

			sHex = new String(Integer.toHexString(b[len] & 0xFF));

			if (sHex.length() == 1) {
				sHex = "0" + sHex;
			}

			str.append(sHex);
			str.append(" ");

			len++;
		}
		return str.toString();
	}

}
