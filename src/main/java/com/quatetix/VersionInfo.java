/*
 * Holds one component entry parsed from the version XML, all kept as strings, plus state added
 * during the update check: the installed version code, whether an update is needed, and the local
 * APK name chosen when a download is scheduled.
 */
package com.quatetix;

public class VersionInfo
{
	private String m_sComponentID;
	private String m_sComponentName;
	/**
	 * Kept as text; Update parses it into a long and treats text that cannot be parsed as 0.
	 */
	private String m_sLatestVersion;
	private String m_sDesc;
	private String m_sRelaseDate;
	private String m_sFileName;
	private String m_sFTPFileURL;
	private String m_sMD5;
	
	/**
	 * Stays 0 until the check sets it; -1 means the package is not installed.
	 */
	private long m_lCurrVerion;// 当前版本号
	private boolean m_bUpdate = false;// 是否需要更新
	
	/**
	 * Set by Update when the download is queued, as the component name plus ".apk".
	 */
	private String m_sLocalApkFile;
	
	public String getComponentID()
	{
		return m_sComponentID;
	}
	
	public void setComponentID(String sComponentID)
	{
		this.m_sComponentID = sComponentID;
	}
	
	public String getComponentName()
	{
		return m_sComponentName;
	}
	
	public void setComponentName(String sComponentName)
	{
		this.m_sComponentName = sComponentName;
	}
	
	public String getLatestVersion()
	{
		return m_sLatestVersion;
	}
	
	public void setLatestVersion(String sLatestVersion)
	{
		this.m_sLatestVersion = sLatestVersion;
	}
	
	public String getDesc()
	{
		return m_sDesc;
	}
	
	public void setDesc(String sDesc)
	{
		this.m_sDesc = sDesc;
	}
	
	public String getRelaseDate()
	{
		return m_sRelaseDate;
	}
	
	public void setRelaseDate(String sRelaseDate)
	{
		this.m_sRelaseDate = sRelaseDate;
	}
	
	public String getFileName()
	{
		return m_sFileName;
	}
	
	public void setFileName(String sFileName)
	{
		this.m_sFileName = sFileName;
	}
	
	public String getFTPFileURL()
	{
		return m_sFTPFileURL;
	}
	
	public void setFTPFileURL(String sFTPFileURL)
	{
		this.m_sFTPFileURL = sFTPFileURL;
	}
	
	public String getMD5()
	{
		return m_sMD5;
	}
	
	public void setMD5(String sMD5)
	{
		this.m_sMD5 = sMD5;
	}
	
	public long getCurrVerion()
	{
		return m_lCurrVerion;
	}
	
	public void setCurrVerion(long lCurrVerion)
	{
		this.m_lCurrVerion = lCurrVerion;
	}
	
	public boolean getUpdate()
	{
		return m_bUpdate;
	}
	
	public void setUpdate(boolean bUpdate)
	{
		this.m_bUpdate = bUpdate;
	}
	
	public String getLocalApkFile()
	{
		return m_sLocalApkFile;
	}
	
	public void setLocalApkFile(String sLocalApkFile)
	{
		this.m_sLocalApkFile = sLocalApkFile;
	}
}
