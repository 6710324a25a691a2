/*
 * Runs on its own thread to check for and install updates of the reader components. It fetches an
 * XML version list from a URL chosen by the APK type and parses it into VersionInfo entries. It
 * then compares each entry's latest version code with the versionCode of the installed package.
 * Each outdated component is posted to an internal handler, which starts a DownloadFileThread and,
 * when the download finishes, closes the database and opens the system installer. Call setApkType,
 * setPath and setMessageHandler before start(), because run() reads those fields.
 */
package com.quatetix;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quatetix.Db.DBHelper;
import com.quatetix.FileUtils.HttpDownloader;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Update extends Thread
{
	/**
	 * Some of these negative result codes are also sent to the activity handler as the message's
	 * what value, so they share one numbering space with the message codes below.
	 */
	public static final int SW_SUCCESS = 0;
	public static final int SW_GET_VERSIONINFO_ERROR = -268107775;
	public static final int SW_CHECK_VERSIONINFO_ERROR = -268107519;
	public static final int SW_CHECK_INVALID_COMPONENT = -268107518;
	public static final int SW_DOWNLOAD_APK_ERROR = -268107263;
	
	/**
	 * MESSAGE_UPDATE_DOWN_APK goes only to the internal handler; MESSAGE_LATEST_APK and
	 * MESSAGE_INSTALL_APK go to the activity handler.
	 */
	public static final int MESSAGE_UPDATE_HAVE_NEW = 50001;
	public static final int MESSAGE_LATEST_APK = 50002;
	public static final int MESSAGE_UPDATE_DOWN_APK = 50003;
	public static final int MESSAGE_INSTALL_APK = 50004;
	
	/**
	 * Compared exactly, case included, with the ComponentName text of each version XML entry.
	 */
	private final static String COMPONENT_EREADER = "SanWei_XHPMReader";
	private final static String COMPONENT_FBREADER = "FBReader";
	private final static String COMPONENT_PDFREADER = "PdfReader";
	
	
	/**
	 * Installed package whose versionCode is compared with the FBReader entry.
	 */
	private final static String PACKAGE_FBREADER = "org.xhrd.zlibrary.ui.android";
	private static String LOGTAG = "Update";
	/**
	 * Rebuilt on every getVersionInfoList call. getCurrentVersionInfo fills in the current version
	 * and the update flag on these same objects, and they are later carried as message objects to
	 * the handler.
	 */
	private ArrayList<VersionInfo> m_lVersionInfoList;
	
	private String m_sApkType;
	private String m_sPath;
	
	private android.os.Handler m_pActivityHandler;
	
	/**
	 * Returns the internal handler that drives downloads and installation, not the handler passed
	 * to setMessageHandler.
	 */
	public android.os.Handler getMessageHandler()
	{
		return m_pHandler;
	}
	
	/**
	 * Receives status codes for the UI; if it is never set, every status notification is dropped.
	 */
	public void setMessageHandler(android.os.Handler pHandler)
	{
		m_pActivityHandler = pHandler;
	}
	
	public void setApkType(String sApkType)
	{
		m_sApkType = sApkType;
	}
	
	/**
	 * Directory passed to DownloadFileThread for the saved APK files; set it before start().
	 */
	public void setPath(String sPath)
	{
		m_sPath = sPath;
	}
	
	@Override
	public void run()
	{
		super.run();
        // Gives this worker thread a looper; the handler field is not bound to it, because that
        // handler was created on the thread that constructed this object.
        Looper.prepare();
		EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "in check, thread id:" + currentThread().getId());
		EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "ApkType" + m_sApkType);
		
		String URL = ConfigInfo.getVersionUrl(m_sApkType);
		EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "update versionURL:" + URL);
		
		// Stops at the first failed step; a fetch failure has already been reported to the
		// activity, but a failed comparison is only logged.
		int rv = getVersionInfoList(URL);
		if (rv != SW_SUCCESS)
		{
			EReaderLog.log(LOGTAG, EReaderLog.LOG_ERROR, "getVersionInfoList fail, return " + rv);
			return;
		}
		
		rv = getCurrentVersionInfo();
		if (rv != SW_SUCCESS)
		{
			EReaderLog.log(LOGTAG, EReaderLog.LOG_ERROR, "checkVersionInfoList fail, return " + rv);
			return;
		}
		
		// 遍历比较版本
		boolean isLatest = true;
		// Every flagged entry becomes its own download request, so two outdated components start
		// two separate download threads.
		for(int i = 0; i < m_lVersionInfoList.size(); i++)
		{
			VersionInfo info = m_lVersionInfoList.get(i);
			if(info.getUpdate())
			{
				isLatest = false;
				EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "update " + info.getComponentName());
				sendMsg(MESSAGE_UPDATE_DOWN_APK, info);
			}
		}
		
		// The activity receives MESSAGE_LATEST_APK only when no entry was flagged; otherwise it
		// hears back later from the download outcome.
		if (isLatest)
		{
			sendActivityMsg(MESSAGE_LATEST_APK);
		}
        // Quit is requested before loop(), so loop() returns right away and the thread ends here.
        Looper.myLooper().quit();
        Looper.loop();
	}
	
	/**
	 * Debug dump of every parsed entry; call it only after getVersionInfoList has run, because the
	 * list is null before then.
	 */
	public void showVersionInfoList()
	{
		for(int i = 0; i < m_lVersionInfoList.size(); i++)
		{
			VersionInfo info = m_lVersionInfoList.get(i);
			EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "show VersionInfo, index:" + i);
			EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, info.getComponentID());
			EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, info.getComponentName());
			EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, info.getDesc());
			EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, info.getFileName());
			EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, info.getFTPFileURL());
			EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, info.getLatestVersion());
			EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, info.getRelaseDate());
			EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, info.getMD5());
			EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, info.getLocalApkFile());
			EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, info.getCurrVerion() + "");
			EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, info.getUpdate() +"");
		}
	}
	
	/**
	 * Fills in the installed version and the update flag on each known entry. Only
	 * SW_CHECK_VERSIONINFO_ERROR, for a list that was never built, stops it; otherwise it returns
	 * SW_SUCCESS even when nothing matched.
	 */
	public int getCurrentVersionInfo()
	{
		if (m_lVersionInfoList == null)
		{
			return SW_CHECK_VERSIONINFO_ERROR;
		}
		
		for(int i = 0; i < m_lVersionInfoList.size(); i++)
		{
			VersionInfo info = m_lVersionInfoList.get(i);
			
			if (info.getComponentName().equals(COMPONENT_EREADER))
			{
				// The package name comes from the APK type; if the package is not installed the
				// result is -1.
				info.setCurrVerion(getComponentVersion(ConfigInfo.getPackageNameByApkType(m_sApkType)));
				long lLatestVersion = 0;
				try
				{
					// Example: a latest version of "12" against installed 10 sets the update flag.
					// Text that cannot be parsed leaves 0, which still exceeds -1 when the package
					// is missing.
					lLatestVersion = Long.valueOf(info.getLatestVersion());
				}
				catch (Exception ex)
				{
					System.out.println("the eReader versioncode is invalid."+"---"+info.getLatestVersion());
				}
				if (lLatestVersion > info.getCurrVerion())
				{
					info.setUpdate(true);
				}
			}
			else if (info.getComponentName().equals(COMPONENT_FBREADER))
			{
				info.setCurrVerion(getComponentVersion(PACKAGE_FBREADER));
				long lLatestVersion = 0;
				try
				{
					lLatestVersion = Long.valueOf(info.getLatestVersion());
				}
				catch (NumberFormatException ex)
				{
					System.out.println("the fbreader versioncode is invalid."+"---"+info.getLatestVersion());
				}
				if (lLatestVersion > info.getCurrVerion())
				{
					info.setUpdate(true);
				}
			}
			else if (info.getComponentName().equals(COMPONENT_PDFREADER))
			{
				// PdfReader不检查版本
			}
			else
			{
				// Unknown component names are only logged and keep the update flag false.
				EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "VersionInfo.ComponentName:" + info.getComponentName());
				continue;
			}
		}
		
		return SW_SUCCESS;
	}
	
	private int getVersionInfoList(String sUrl)
	{
		EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "in getVersionInfoList");
		EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "URL:" + sUrl);
		
		// Reset before parsing, so a failed fetch leaves an empty or partial list instead of the
		// previous results.
		m_lVersionInfoList = new ArrayList<VersionInfo>();

		int rv = SW_SUCCESS;
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		try
		{
			// 禁止DOCTYPE，防止外部实体注入；解析器不支持时忽略
			try
			{
				domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}
			catch (ParserConfigurationException e)
			{
			}
			DocumentBuilder dombuilder = domfac.newDocumentBuilder();
			InputStream in = HttpDownloader.getInputStreamFromUrl(sUrl);
			Document doc = dombuilder.parse(in);
			Element root = doc.getDocumentElement();
			NodeList XHRDBOSS = root.getChildNodes();
			
			if (XHRDBOSS != null)
			{
				for (int i = 0; i < XHRDBOSS.getLength(); i++)
				{
					// Only direct children of the root named VersionInfos are searched;
					// VersionInfo elements anywhere else are ignored.
					Node list = (Node)XHRDBOSS.item(i);
					if (list.getNodeName().equals("VersionInfos"))
					{
						for (Node node = list.getFirstChild(); node != null; node = node.getNextSibling())
						{
							if (node.getNodeType() == Node.ELEMENT_NODE)
							{
								if (node.getNodeName().equals("VersionInfo"))
								{
									// A missing child element gives a null node and then a null
									// field. FileName, FTPFileURL and MD5 are read from inside
									// PackageFile, and the tag RelaseDate is matched as written.
									Node nComponentId = XMLUtility.getChileNodeByName(node, "ComponentID");
									Node nComponentName = XMLUtility.getChileNodeByName(node, "ComponentName");
									Node nLatestVersion = XMLUtility.getChileNodeByName(node, "LatestVersion");
									Node nDesc = XMLUtility.getChileNodeByName(node, "Desc");
									Node nReleaseDate = XMLUtility.getChileNodeByName(node, "RelaseDate");
									Node nPackageFile = XMLUtility.getChileNodeByName(node, "PackageFile");
									Node nFileName = XMLUtility.getChileNodeByName(nPackageFile, "FileName");
									Node nFTPFileURL = XMLUtility.getChileNodeByName(nPackageFile, "FTPFileURL");
									Node nMD5 = XMLUtility.getChileNodeByName(nPackageFile, "MD5");
									
									VersionInfo info = new VersionInfo();
									info.setComponentID(XMLUtility.getNodeValue(nComponentId));
									info.setComponentName(XMLUtility.getNodeValue(nComponentName));
									info.setLatestVersion(XMLUtility.getNodeValue(nLatestVersion));
									info.setDesc(XMLUtility.getNodeValue(nDesc));
									info.setRelaseDate(XMLUtility.getNodeValue(nReleaseDate));
									info.setFileName(XMLUtility.getNodeValue(nFileName));
									info.setFTPFileURL(XMLUtility.getNodeValue(nFTPFileURL));
									info.setMD5(XMLUtility.getNodeValue(nMD5));
									m_lVersionInfoList.add(info);
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any setup, network or parse error lands here. The code goes to the internal handler,
			// whose default branch logs it, and to the activity.
			EReaderLog.log(LOGTAG, EReaderLog.LOG_ERROR, "getVersionInfoList exception");
			e.printStackTrace();
			rv = SW_GET_VERSIONINFO_ERROR;
			sendMsg(rv, "error");
			sendActivityMsg(rv);
		}
		
		return rv;
	}
	
	/**
	 * Closes the shared database before handing the downloaded APK to the system installer; it
	 * returns SW_SUCCESS in every case.
	 */
	private int updateComponent(String sApkFile)
	{
		EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "in updateComponent");
		EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "close database");
		DBHelper.getInstance(MyApplication.getInstance()).closeDatabase();
		
		EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "update apk");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(sApkFile)), "application/vnd.android.package-archive");
		// 以下这行代码很重要，没有必会无法执行安装
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This is started from the application context, not from an activity, which is why the
		// new-task flag is needed.
		MyApplication.getInstance().startActivity(intent);
		return SW_SUCCESS;
	}
	
	/**
	 * Returns the installed versionCode, or -1 when the package manager does not know the package.
	 */
	private int getComponentVersion(String sPackageName)
	{
		int iVersion = -1;
		try
		{
			iVersion = MyApplication.getInstance().getPackageManager().getPackageInfo(sPackageName, 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			EReaderLog.log(LOGTAG, EReaderLog.LOG_ERROR, "getComponentVersion exception");
		}
		System.out.println("[update:]" + "the package is "+sPackageName+" & the version is "+iVersion);
		return iVersion;
	}
	
	/**
	 * The message runs on the looper of the thread that constructed this object, not on the update
	 * thread.
	 */
	private void sendMsg(int flag, Object obj)
	{
		if (m_pHandler != null)
		{
			Message msg = m_pHandler.obtainMessage();
			msg.what = flag;
			msg.obj = obj;
			m_pHandler.sendMessage(msg);
		}
	}
	
	private void sendActivityMsg(int flag)
	{
		if (m_pActivityHandler != null)
		{
			Message msg = m_pActivityHandler.obtainMessage();
			msg.what = flag;
			m_pActivityHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Built with the no-argument Handler constructor during field setup, so it binds to the looper
	 * of the thread that constructs Update, and that thread must have a looper. It also receives
	 * the results that DownloadFileThread sends back.
	 */
	private Handler m_pHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "handleMessage, no.:" + msg.what);
			
			switch(msg.what)
			{
				case MESSAGE_UPDATE_DOWN_APK:
				{
					VersionInfo info = (VersionInfo)msg.obj;
					if (info == null)
					{
						EReaderLog.log(LOGTAG, EReaderLog.LOG_ERROR, "get msg.obj error");
						break;
					}
					// The local name is the component name plus ".apk"; for example, FBReader is
					// saved as FBReader.apk under m_sPath.
					info.setLocalApkFile(info.getComponentName()+".apk");
					DownloadFileThread down = new DownloadFileThread(info.getFTPFileURL(), m_sPath, info.getLocalApkFile());
					down.setMessageHandler(m_pHandler);
					down.start();
					break;
				}
				// 下载完成
				case DownloadFileThread.MESSAGE_DOWNLOAD_FILE_DONE:
				{
					// obj carries the downloaded file name, which goes straight to the installer;
					// the activity is told before the install screen opens.
					String sApkFileName = (String)msg.obj;
					if (sApkFileName == null)
					{
						EReaderLog.log(LOGTAG, EReaderLog.LOG_ERROR, "MESSAGE_DOWNLOAD_FILE_DONE, file name null");
						break;
					}
					EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "MESSAGE_UPDATE_APK");
					sendActivityMsg(MESSAGE_INSTALL_APK);
					updateComponent(sApkFileName);
					break;
				}
				// 下载失败
				case DownloadFileThread.MESSAGE_DOWNLOAD_FILE_FAILED:
				{
					// A failure is only reported to the activity; nothing here retries the
					// download.
					EReaderLog.log(LOGTAG, EReaderLog.LOG_ERROR, "MESSAGE_DOWNLOAD_FILE_FAILED");
					sendActivityMsg(SW_DOWNLOAD_APK_ERROR);
					break;
				}
				default:
				{
					EReaderLog.log(LOGTAG, EReaderLog.LOG_WARNING, "default, message no handle");
					break;
				}
			}
		}
	};
}
