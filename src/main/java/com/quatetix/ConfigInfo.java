/*
 * Static helper that works out this device's identity, its storage folders and the server request
 * URLs, and keeps user and device settings in the app's private SharedPreferences file "cfgInfo".
 * getCertBasePath decides where the terminal ID comes from. If the fixed certificate directory
 * holds all four files, the ID is read from the device certificate through DRMAgent. Otherwise it
 * is the TerminalID value stored in preferences. Most preference reads fall back to values derived
 * from Build.MODEL, so they work before CreatCfgfile has run. The URL builders read the spec ID
 * and terminal ID through the same preference getters on every call.
 */
package com.quatetix;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.quatetix.DRMAgent.DRMAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ConfigInfo {
	public static String LOGTAG = "ConfigInfo";
	/**
	 * Name of the platform certificate inside the app's private files folder, as read by
	 * readPlatformCert; getCertFile uses the same name as a literal instead.
	 */
	public static String sPlatformFile = "PlatformCert.der"; //证书文件名
	
	/**
	 * First folder tried by getCertBasePath; when it wins, getTerminalID and getFirstTerminalID
	 * take the ID from the certificate instead of preferences.
	 */
	public static final String CONFIG_CERT_PATH_1 = "/data/xhrd/"; //MSD证书存放目录
	public static final String CONFIG_HOME_DIR_1 = "/sdcard/xhrd2/";
	public static final String CONFIG_HOME_DIR_2 = "/MH900/xhrd2/";
	public static final String CONFIG_VERSION_CODE = "2011102501"; //版本号 10位数字
	public static final String CONFIG_VERSION_NAME = "XHRD-01-changshoujings-market-20111025"; //版本名称
	
	public static final String FACTORY_CODE = "changshoujings-market"; //软件厂家编码，提供给代理商的编码
	public static final String JS_QUOTEDMAK = "IPad"; 
	private static final String PRODUCT_ID = "15995"; //产品编码
	private static final String SUBJECT_ID = "bencaogangmuzhongdechangshoujing"; //主题编码  
	private static final String MAIN_APK_PACKAGE = "com.jaltatia.main"; //主程序包名
	
	//apk类型，由主题编码扩展得到
	private static final String APK_TYPE = SUBJECT_ID + "-ThemeApk";  
	private static final String MAIN_APK_TYPE = "MajorApk"; //主程序的apkType，固定为MajorApk
	public static final String  XHRD_BOSSURL = "http://www.ebookstore.example:7001/web/";//xhrd boss url
	/**
	 * Shared static handles that every getter and setter overwrites before use, so they only ever
	 * hold the last preferences object or editor fetched.
	 */
	private static SharedPreferences cfg ;
	private static SharedPreferences.Editor  cfgEdit ;
	
	
	public static String getSubjectID(){
		return SUBJECT_ID;
	}
	
	public static String getProductID(){
		
		return PRODUCT_ID;
	}
	
	//Terminal spec ID
	public static String getSpecID(){
		String  SPEC_ID;
		// Example: model "MH900" gives "SMP_XHPM_MH900", while a model "Some Phone" gives
		// "SomePhone" because all whitespace is removed.
		if ("MH900".equals(Build.MODEL)){
			SPEC_ID="SMP_XHPM_"+Build.MODEL;
		}else{
			SPEC_ID=Build.MODEL.replaceAll("\\s",""); //去除空格
		}
		
		return SPEC_ID;
	}
	
	public static String getTerminalID(){		
		// When preferences are used and CreatCfgfile has not stored an ID yet, the result is "".
		if (CONFIG_CERT_PATH_1.equals(getCertBasePath()))
			return getCertificateId();
		else{			
			cfg = getcfg();
			return cfg.getString("TerminalID","");
		}	
		
	}
	
	public static boolean isCfgExist(){
		// Built by hand from the standard app data layout; the file name is the "cfgInfo"
		// preference name that getcfg opens, plus ".xml".
		String cfgpath = "/data/data/"+MyApplication.getInstance().getPackageName()+"/shared_prefs/cfgInfo.xml";
		System.out.println("the cfgpath is "+cfgpath);
		File file = new File(cfgpath);
		return file.exists();
	}	
				
	public static String getHomeDirFromModel(){		
		return ("MH900".equals(Build.MODEL))? CONFIG_HOME_DIR_2 : CONFIG_HOME_DIR_1;
	}
		
	private static SharedPreferences getcfg(){
		return MyApplication.getInstance().getSharedPreferences("cfgInfo",Context.MODE_PRIVATE);
	}
	
	private static SharedPreferences.Editor getEditor(){
		return getcfg().edit();
	}
	
	/**
	 * Writes spec ID, terminal ID and home folder in one synchronous commit and returns whether
	 * the write succeeded.
	 */
	public static boolean CreatCfgfile(String TerminalId){
		cfgEdit = getEditor();
		cfgEdit.putString("TerminalSpecID",getSpecID());
		cfgEdit.putString("TerminalID", TerminalId);
		cfgEdit.putString("HomeDir", getHomeDirFromModel());		
		boolean iswrite = cfgEdit.commit();
		System.out.println("[ConfigInfo Create:]--TerminalID---"+TerminalId);
		return iswrite;
	}
	
	/**
	 * Stores both values in one commit; getUserInfo reads them back.
	 */
	public static boolean setUserInfo(String Account,String Password){
		cfgEdit = getEditor();
		cfgEdit.putString("MemberAccount",Account);		
		cfgEdit.putString("MemberPassword", Password);
		return cfgEdit.commit();
	}
	
	public static String getMemberAccount(){
		cfg = getcfg();
		// The "" default means an account that was never set comes back as "".
		String memaccount = cfg.getString("MemberAccount","");
		if(null == memaccount)
			return "";
		else 
			System.out.println("the memacc is "+memaccount);
			return memaccount;
	}
	
	public static boolean setMemberAccount(String sMemberAccount){
		cfgEdit = getEditor();
		cfgEdit.putString("MemberAccount",sMemberAccount);
		boolean isWrite = cfgEdit.commit();
		System.out.println("setmemacc is "+sMemberAccount);
		return isWrite;
	}
	
	public static boolean setSpecID(String SpecId){
		cfgEdit = getEditor();
		cfgEdit.putString("TerminalSpecID",SpecId);
		return cfgEdit.commit();
	}
	
	public static String getTerminalSpecID(){
		cfg = getcfg();
		// Without a stored value this falls back to the spec ID derived from the current model.
		return cfg.getString("TerminalSpecID",getSpecID());
	}
	
	public static String[] getUserInfo(){
		String[] UserInfo =new String[2];
		cfg = getcfg();
		// Unlike getMemberAccount, these default to null, so callers see null entries when nothing
		// is stored.
		UserInfo[0] = cfg.getString("MemberAccount",null);
		UserInfo[1] = cfg.getString("MemberPassword",null);
		return UserInfo;
	}
		
	public static String getHomeDir(){
		cfg = getcfg();
		return cfg.getString("HomeDir",getHomeDirFromModel());
	}
	
	public static boolean setHomeDIr(String homeDir){
		cfgEdit = getEditor();
		cfgEdit.putString("HomeDir",homeDir);
		return cfgEdit.commit();
	}
	
	public static boolean setTerminalID(String terminalID){
		cfgEdit = getEditor();
		cfgEdit.putString("TerminalID",terminalID);
		return cfgEdit.commit();
	}
	
	public static String getLastUpdateDownlistTime(){
		cfg = getcfg();
		return cfg.getString("LastUPTime","");
	}
	
	public static boolean setLastUpdateDownlistTime(String Time){
		cfgEdit = getEditor();
		cfgEdit.putString("LastUPTime",Time);
		return cfgEdit.commit();
	}
	
	/**
	 * Folder comes from getCertBasePath, so this can point at the fixed certificate folder or at
	 * the app files folder.
	 */
	public static String getCertFile(){
		return getCertBasePath() + "PlatformCert.der";
	}
	
	public static byte[] readPlatformCert()
	{
		byte[] sPlatformCertBuffer = null;
		
		try
		{
			// Always reads from the app's private files folder, whatever getCertBasePath would
			// pick.
			File fPlatformCert   = new File(MyApplication.getInstance().getFileStreamPath(sPlatformFile).getAbsolutePath());
			InputStream in = new FileInputStream(fPlatformCert);
			
			// The buffer is sized from available() and filled by one read; any exception is logged
			// and null is returned.
			sPlatformCertBuffer = new byte[in.available()];
			in.read(sPlatformCertBuffer);
			in.close();
		}
		catch(Exception e)
		{
			EReaderLog.log(LOGTAG, EReaderLog.LOG_ERROR,"read platform cert exception");
			e.printStackTrace();
			sPlatformCertBuffer = null;
		}
		
		return sPlatformCertBuffer;
	}
	
	/**
	 * Copies the stream in 4096-byte chunks into a private app file, replacing any earlier
	 * content. Exceptions are logged and swallowed, so the caller cannot tell whether the copy
	 * succeeded.
	 */
	public static void writePrivateFile(InputStream is, String out) {
		try {
			OutputStream os;
			os = MyApplication.getInstance().openFileOutput(out, Context.MODE_PRIVATE);
			
			byte[] buffer = new byte[4096];
			int temp = -1;  
			while ((temp = is.read(buffer)) != -1) {
				os.write(buffer, 0, temp);
			}

			os.flush();
			is.close();
			os.close();
		} catch (Exception e) {
			EReaderLog.log(LOGTAG, EReaderLog.LOG_ERROR, "writeCertFile exception");
			e.printStackTrace();
		}
	}
	
	public static void writePrivateFile(String sFileName, String out) {
		try {
			// Opens a bundled asset by name and hands it to the stream overload, which closes it.
			InputStream is = MyApplication.getInstance().getAssets().open(sFileName);
			writePrivateFile(is, out);
		} catch (Exception e) {
			EReaderLog.log(LOGTAG, EReaderLog.LOG_ERROR, "writeCertFile exception");
			e.printStackTrace();
		}
	}
	
	public static void writePrivateFile(byte[] buffer, String out) {
		// Null buffer or file name is logged and nothing is written.
		if(buffer == null || out == null) {
			EReaderLog.log(LOGTAG, EReaderLog.LOG_ERROR, "writeCertFile parameters null");
			return;
		}
		
		InputStream is = new ByteArrayInputStream(buffer);
		writePrivateFile(is, out);
	}
	
	public static String getIMEI(){
		TelephonyManager tm = (TelephonyManager)MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "IMEI:" + tm.getDeviceId());
    	String sIMEI = tm.getDeviceId();
    	// A null ID, one shorter than six characters, or one starting with six zeros counts as no
    	// IMEI. Returning null lets getFirstTerminalID fall back to the MAC address.
    	if(sIMEI == null || sIMEI.length() < 6 || sIMEI.substring(0,6).equals("000000"))
    	{
    		sIMEI = null;
    	}
    	return sIMEI;
	}
	
	public static String getMacAddress(){
		WifiManager wifi = (WifiManager)MyApplication.getInstance().getSystemService(Context.WIFI_SERVICE); 
		WifiInfo info = wifi.getConnectionInfo();		
		EReaderLog.log(LOGTAG, EReaderLog.LOG_TRACE, "MAC:"+ info.getMacAddress());             
		return info.getMacAddress(); 
	}
	
	/**
	 * Returns the first folder that exists and contains all four files. Example: if "/data/xhrd/"
	 * lacks "Root.der", the app files folder is checked, and it is returned even when it is also
	 * incomplete.
	 */
	public static String getCertBasePath(){
		String sPath[] = {ConfigInfo.CONFIG_CERT_PATH_1, ConfigInfo.getAppFilePath()};
		String sFile[] = {new String("DeviceKey"), new String("DeviceCert"), new String("PlatformCert.der"), new String("Root.der")};
		
		for(int i = 0; i < sPath.length; i++)
		{
			boolean bLackFile = false;
			File path = new File(sPath[i]);
			if(path.exists())
			{
				for(int j = 0; j < sFile.length; j++)
				{
					File file = new File(sPath[i] + sFile[j]);
					if(!file.exists())
					{
						bLackFile = true;
					}
				}
				
				if(!bLackFile)
				{
					Log.i("XHREADER", "ConfigInfo.getCertBasePath() return : " + sPath[i]);
					return sPath[i];
				}
			}
		}
		
		return ConfigInfo.getAppFilePath();
	}
	
	public static String getFirstTerminalID() {
		String TerminalID ;
		if (CONFIG_CERT_PATH_1.equals(getCertBasePath()))
			return getCertificateId();
		else {
			String sIMEI = getIMEI(); 
			String sMAC  = getMacAddress();	
			// Dropping the MAC whenever an IMEI exists makes getTerminalIDfrom2 always prefer the
			// IMEI.
			if(sIMEI != null) sMAC = null;
			 //use IMEI first for handle the condition that phone doesn't support BT or WiFi module.
			TerminalID= getTerminalIDfrom2(sIMEI,sMAC);
			return TerminalID;
		}
		
	}
	
	public static String getCertificateId(){
		// Certificate and key are both loaded from the folder chosen by getCertBasePath.
		DRMAgent drmAgent = new DRMAgent(getCertBasePath() + "DeviceCert", getCertBasePath() + "DeviceKey");
		String sCertificateId  = null;
		
		 try{
			 // The PIN is verified before the certificate ID is read; any exception leaves the
			 // result null.
			 drmAgent.DRM_VerifyPIN("123456".getBytes());	 
			 sCertificateId = drmAgent.DRM_GetCertID();
	        } catch
	        (Exception e){
	        	e.printStackTrace();
	        }
		    return sCertificateId;
	}
	
    /**
     * Example: IMEI "123456789012345" gives "IMEI123456789012345"; with a null IMEI and MAC
     * "aa:bb" it gives "MACaa:bb"; when both are null it returns null.
     */
    public static String getTerminalIDfrom2(String sIMEI, String sMAC)
    {
    	String TerminalID = null ;
    	if(sIMEI != null)
    	{
    		TerminalID= "IMEI"+sIMEI;
    	}
    	else 
    	{    	
	    	if (sMAC !=null)
	    	{
	    		TerminalID= "MAC"+sMAC; 
	    	}   		
    	}
    	return TerminalID;
    }
	
	
	public static String getDownloadListUrl()
	{
		System.out.println("ConfigInfo:--->the down url is "+getSubjectID());

		// Values are joined into the query without URL encoding.
		String sUrl = XHRD_BOSSURL 
			+ "boss/downloadList.do"
			+ "?TerminalSpecID=" + getTerminalSpecID()
			+ "&TerminalID="     + getTerminalID()
			+ "&SubjectId="		 + getSubjectID();
		
		return sUrl;
	}
	
	public static String getResUrl(final ContentInfo cInfo, final int downStatus)
	{
		// The status goes in as a plain int, for example ContentInfo.DOWN_DONE gives
		// DownloadStatus=3. The subject comes from the item, not from getSubjectID.
		String sUrl = XHRD_BOSSURL 
		+ "boss/downloadTaskSts.do"
		+ "?TerminalSpecID=" + getTerminalSpecID()
		+ "&TerminalID=" + getTerminalID()
		+ "&DownloadItemID=" + cInfo.getDownloadItemId()
		+ "&DownloadStatus=" + downStatus
		+ "&SubjectId=" + cInfo.getSubjectId();
		return sUrl;
	}
	
	public static String getVersionUrl(String sApkType)
	{
		// The factory code here is a fixed literal, not FACTORY_CODE.
		String sUrl = XHRD_BOSSURL
		+ "boss/versionInfos.do"
		+ "?SoftFacCode=SanWei"
		+ "&TerminalSpecID="
		+ getTerminalSpecID()
		+ "&ApkType=" + sApkType;
		return sUrl;
	}
	
	public static String getApkType(){
		return APK_TYPE;
	}
	
	public static String getMainApkType(){
		return MAIN_APK_TYPE;
	}
	
	public static String getAppFilePath(){
		String sAppFilePath = "/data/data/"+MyApplication.getInstance().getPackageName()+"/files/";
		return sAppFilePath;
	}
	
	public static String getMainPackage()
	{
		return MAIN_APK_PACKAGE;
	}
	
	public static String getPackageNameByApkType(String sApkType) //apktype->package name
	{
		// Only "MajorApk" maps to the main package; any other type, null included, maps to this
		// app's own package.
		if(MAIN_APK_TYPE.equals(sApkType)) //主程序
		{
			return MAIN_APK_PACKAGE;
		}
		else
		{
			return MyApplication.getInstance().getPackageName();
		}
	}
	
	public static String getMainTitle(){
		String mainTitle = "";
		// Each getMemberAccount call reads preferences again. With no stored account the title
		// stays empty.
		if( (null!=getMemberAccount()) && (!"".equals(getMemberAccount()))){
			mainTitle = "你好，"+getMemberAccount();
		}
		else{
			mainTitle = "";
		}			
		return mainTitle;
	}
}
