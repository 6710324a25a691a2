/*
 * HTTP helpers that either read a URL into a string or save it to disk. downFile and downloadRO
 * first check whether a file of the target name exists; if not, they open the URL through
 * getInputStreamFromUrl and write it with FileDirectory.write2SDFromInput. Each reports an int
 * status code, and each closes the input stream itself in a finally block.
 */
package com.quatetix.FileUtils;

import com.quatetix.ConfigInfo;
import com.quatetix.ContentInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpDownloader {
	private String TAG = "HttpDownloader";
	/**
	 * 根据传入的url下载指定的文件返回到一个字符串。
	 * @param urlStr
	 * @return 
	 */
	public static String download(String urlStr){
		// readLine drops line endings, so the lines are joined with no newlines. On any failure,
		// whatever was read so far is returned, which may be "" but is never null.
		StringBuffer sb = new StringBuffer();
		String line = "";
		BufferedReader buffer = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			buffer =new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			while((line=buffer.readLine())!=null){
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(buffer!=null){
					buffer.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return sb.toString();
	}
	/**
	 * 根据传入的url下载指定目录下的文件
	 * @param urlStr
	 * @param path
	 * @return result int
	 * 			1：目录下存在同名的可用文件，不重新下载，用本地文件即可。
	 * 			0：下载文件成功。
	 * 			-1：下载文件失败。
	 */
	public static int downFile(String urlStr, String path, String fileName){
		// A file's presence alone makes it count as usable; no size or checksum is compared. A
		// non-200 reply raises a RuntimeException, which the catch below turns into -1.
		if(urlStr == null){
			return -1;
		}
		InputStream inputStream = null;
		File existTest = null;
		int result = 0;
		try{
			existTest = new File(path + fileName);//本地是否已经有同名的可用文件，如果已有，不重新下载。
			if(existTest.exists()){
				//可用的同名文件
				result = 1;
			}else{
				//不存在同名的可用文件，开始下载。
				inputStream = getInputStreamFromUrl(urlStr);
				// write2SDFromInput returns null when the copy fails, having already deleted the
				// partial file.
				File resultFile = FileDirectory.write2SDFromInput(path,fileName,inputStream);
				if(resultFile == null){
					result = -1;
				}
				else{
					if(resultFile.exists()){
						//下载成功
						result = 0;
					}
					else{
						result = -1;
					}
				}
			}
		} catch (Exception e) {
			result = -1;
			e.printStackTrace();
		}finally{
			// The stream is closed here because write2SDFromInput does not close its input.
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns 2 when there is no RO URL, the URL is malformed, or the reply is not 200. It returns
	 * 1 when the file already exists, 0 when the download succeeds, and -1 on an IO error or a
	 * failed write. The RO directory comes from ConfigInfo.getHomeDir().
	 */
	public static int downloadRO(ContentInfo cInfo){
		String RoPath = FileDirectory.getRoPath(ConfigInfo.getHomeDir());
		String roname = FileDirectory.getFileNameByURL(cInfo.getRoUrl());
		InputStream inputStream = null;
		File existTest = null;
		int result = 0;
		if(cInfo.getRoUrl() == null || cInfo.getRoUrl().equals("")){
			//无RO无需加载.
			result = 2;
		}
		else{
			try{
				existTest = new File(RoPath + roname);
				if(existTest.exists()){
					//可用的同名文件
					result = 1;
				}else{
					//不存在同名的可用文件，开始下载。
					try {
						inputStream = getInputStreamFromUrl(cInfo.getRoUrl());
					} catch (MalformedURLException e) {
						e.printStackTrace();
						System.out.println("the url is unformed.");
						//无需计入下载队列
						result = 2;
						return result;
					} catch (IOException e) {
						e.printStackTrace();
						result = -1;
						return result;
					} catch (RuntimeException e){
						e.printStackTrace();
						System.out.println("the respond code is not 200");
						result = 2;
						return result;
					}
					File resultFile = FileDirectory.write2SDFromInput(RoPath,roname,inputStream);
					if(resultFile != null){
						if(resultFile.exists()){
							//下载RO成功
							result = 0;
						}
						else{
							result = -1;
						}
					}
					else{
						result = -1;
					}
				}
			}finally{
				// Also runs after the early returns in the catches above; inputStream is still
				// null on those paths.
				if(inputStream != null){
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Both timeouts are 30 s. getResponseCode connects and waits for the status line, and any code
	 * other than 200, including redirects, raises an unchecked RuntimeException.
	 * SocketTimeoutException is a kind of IOException.
	 */
	public static InputStream getInputStreamFromUrl(String urlStr) throws MalformedURLException, IOException, SocketTimeoutException{
		URL url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		urlConn.setConnectTimeout(30000);
		urlConn.setReadTimeout(30000);
		System.out.println("the responsecode of the http is :" + urlConn.getResponseCode());
		if(urlConn.getResponseCode() != 200){
			throw new RuntimeException("请求url失败");
		}
		InputStream inputStream = urlConn.getInputStream();
		return inputStream;
	}
}
