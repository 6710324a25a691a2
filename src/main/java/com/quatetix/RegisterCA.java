/*
 * Runs device registration on its own thread. It requests the registration URL built from the
 * terminal spec ID, the first terminal ID and the resolution, parses the XML reply, and reports
 * the outcome to a Handler as messages. The four certificate and key elements are all
 * Base64-decoded before any is written, so a reply missing one leaves no file behind.
 * setResolution and setMessageHandler must be called before start(); otherwise the URL carries the
 * text null and no message is sent.
 */
package com.quatetix;

import android.os.Handler;
import android.os.Message;

import com.quatetix.FileUtils.HttpDownloader;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * @describe 首次使用时向平台注册设备，获取设备证书、密钥、平台证书和根证书
 */
public class RegisterCA extends Thread {
	public static final int REGISTER_SUCCESS = 0xf0060001;
	public static final int REGISTER_ERROR = 0xf0060002;
	public static final int REGISTER_NET_ERROR = 0xf0060004;
	public static final int REGISTER_ACCOUNT = 0xf0060201;
	public static final int REGISTER_BALANCE = 0xf0060202;

	private static String LOGTAG = "RegisterCA";
	/**
	 * Pairs of reply element name and private file name, decoded and then written in this order.
	 */
	private static final String[][] CERT_FILES = {
		{"DeviceCert", "DeviceCert"}, {"DeviceKey", "DeviceKey"},
		{"PlatformCert", "PlatformCert.der"}, {"RootCert", "Root.der"}};

	private String m_sResolution;
	private Handler m_pHandler;

	public void setResolution(String sResolution) {
		m_sResolution = sResolution;
	}

	public void setMessageHandler(Handler pHandler) {
		m_pHandler = pHandler;
	}

	@Override
	public void run() {
		super.run();
		String sTerminalID = ConfigInfo.getFirstTerminalID();
		String sUrl = ConfigInfo.XHRD_BOSSURL
			+ "boss/registerCA.do"
			+ "?TerminalSpecID=" + ConfigInfo.getTerminalSpecID()
			+ "&TerminalID=" + sTerminalID
			+ "&Resolution=" + m_sResolution;
		EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "register url:" + sUrl);

		try {
			DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
			// 禁止DOCTYPE，防止外部实体注入
			domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder dombuilder = domfac.newDocumentBuilder();
			InputStream is = HttpDownloader.getInputStreamFromUrl(sUrl);
			// A malformed document, or one with a DOCTYPE, throws a non-IO exception here and ends
			// as REGISTER_ERROR, whereas network failures are IOExceptions and end as
			// REGISTER_NET_ERROR.
			Document doc = dombuilder.parse(is);
			is.close();
			Node info = XMLUtility.getChileNodeByName(doc.getDocumentElement(), "RegisterInfo");
			String sAccount = XMLUtility.getNodeValue(XMLUtility.getChileNodeByName(info, "MemberAccount"));
			String sBalance = XMLUtility.getNodeValue(XMLUtility.getChileNodeByName(info, "Balance"));

			byte[][] certs = new byte[CERT_FILES.length][];
			for (int i = 0; i < CERT_FILES.length; i++) {
				String sValue = XMLUtility.getNodeValue(XMLUtility.getChileNodeByName(info, CERT_FILES[i][0]));
				if (sValue == null) {
					EReaderLog.log(LOGTAG, EReaderLog.LOG_ERROR, CERT_FILES[i][0] + " missing");
					sendMsg(REGISTER_ERROR, null);
					return;
				}
				certs[i] = Base64.decodeBase64(sValue.getBytes());
			}
			for (int i = 0; i < CERT_FILES.length; i++) {
				ConfigInfo.writePrivateFile(certs[i], CERT_FILES[i][1]);
			}
			// The terminal ID and account are saved only after all four files are written.
			ConfigInfo.setTerminalID(sTerminalID);
			ConfigInfo.setMemberAccount(sAccount);

			// The handler receives account, balance and success in this order, with the account
			// and balance strings carried in msg.obj.
			sendMsg(REGISTER_ACCOUNT, sAccount);
			sendMsg(REGISTER_BALANCE, sBalance);
			sendMsg(REGISTER_SUCCESS, null);
		} catch (IOException e) {
			e.printStackTrace();
			sendMsg(REGISTER_NET_ERROR, null);
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(REGISTER_ERROR, null);
		}
	}

	/**
	 * Does nothing when no handler was set.
	 */
	private void sendMsg(int flag, Object obj) {
		if (m_pHandler != null) {
			Message msg = m_pHandler.obtainMessage();
			msg.what = flag;
			msg.obj = obj;
			m_pHandler.sendMessage(msg);
		}
	}
}
