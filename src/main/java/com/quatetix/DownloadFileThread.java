/*
 * Downloads one URL to a file on its own thread and reports the outcome to an optional Handler.
 * run calls downloadFileString, which feeds HttpDownloader's input stream into
 * FileDirectory.write2SDFromInput. A missing file or any exception becomes an error code, and run
 * then posts a done or failed message.
 */
package com.quatetix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.FileUtils.HttpDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class DownloadFileThread extends Thread {
	private String m_sURL = null;
	private String m_sPath = null;
	private String m_sFileName = null;
	
	/**
	 * Must be set through setMessageHandler before start; if it is null, sendMsg drops the result
	 * without notice.
	 */
	private Handler m_pHandler = null;
	
	private static String LOGTAG = "DownloadFileThread";
	public DownloadFileThread(String sURL, String sPath, String sFileName) {
		EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "in DownloadFileThread()");
		EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "sURL:" + sURL);
		EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "sPath:" + sPath);
		EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "sFileName:" + sFileName);
		m_sURL = sURL;
		m_sPath = sPath;
		m_sFileName = sFileName;
	}
	
	public static final int MESSAGE_DOWNLOAD_FILE_DONE = 150001;
	public static final int MESSAGE_DOWNLOAD_FILE_FAILED = 150002;
	public static final int SW_SUCCESS = 0;
	/**
	 * run treats any code other than SW_SUCCESS as failure.
	 */
	public static final int SW_DOWNLOAD_FILE_ERROR = 0xf0050001;
	
	public void setMessageHandler(Handler pHandler) {
		m_pHandler = pHandler;
	}
	
	private void sendMsg(int flag, Object obj) {
		if (null != m_pHandler) {
			// obtainMessage takes a pooled Message already targeted at this handler, so the result
			// is handled on the handler's own thread, not on this one.
			Message msg = m_pHandler.obtainMessage();
			msg.what = flag;
			msg.obj = obj;
			m_pHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void run() {
		super.run();
		// The looper is quit before Looper.loop() below, so the thread ends once the result is
		// sent.
		Looper.prepare();
		int rv = downloadFileString(m_sURL, m_sPath, m_sFileName);
		if (rv == SW_SUCCESS) {
			// The path and name are joined with no separator, so sPath needs a trailing one:
			// "/books/" plus "a.dcf" gives "/books/a.dcf".
			sendMsg(MESSAGE_DOWNLOAD_FILE_DONE, m_sPath + m_sFileName);
		}
		else {
			sendMsg(MESSAGE_DOWNLOAD_FILE_FAILED, null);
		}
		Looper.myLooper().quit();
		Looper.loop();
	}
	
	private int downloadFileString(String sURL, String sPath, String sFileName) {
		int result = SW_SUCCESS;
		EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "in downloadFile, thread id:" + Thread.currentThread().getId());
		InputStream in;

		try {			
			EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "get InputStream");
			in = HttpDownloader.getInputStreamFromUrl(sURL);
			EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "start download File");
			File resultFile = FileDirectory.write2SDFromInput(sPath, sFileName, in);
			// A returned file that is not on disk counts as a failure, just like null.
			if (null == resultFile || !resultFile.exists()) {
				EReaderLog.log(LOGTAG, EReaderLog.LOG_ERROR, "write2SDFromInput return null");
				result = SW_DOWNLOAD_FILE_ERROR;
			}
		} catch (MalformedURLException e) {
			EReaderLog.log(LOGTAG, EReaderLog.LOG_ERROR, "MalformedURLException");
			e.printStackTrace();
			result = SW_DOWNLOAD_FILE_ERROR;
		} catch (IOException e) {
			EReaderLog.log(LOGTAG, EReaderLog.LOG_ERROR, "IOException");
			e.printStackTrace();
			result = SW_DOWNLOAD_FILE_ERROR;
		} catch (Exception e) {
			// This catch-all turns any other exception raised during the download into an error
			// code instead of letting it end the thread.
			EReaderLog.log(LOGTAG, EReaderLog.LOG_ERROR, "Exception");
			e.printStackTrace();
			result = SW_DOWNLOAD_FILE_ERROR;
		}
		
		return result;
	}
}
