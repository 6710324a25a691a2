/*
 * Serializable record for one downloadable content item: catalogue details such as name, author,
 * press and category; the download URLs and MD5 values of the content and RO packages; and
 * download state such as status, progress, speed and break point. It also carries UI flags for
 * list checkboxes and directory entries. Every member is a plain getter or setter with no checks,
 * so callers own all consistency between fields. ConfigInfo.getResUrl reads the download item ID
 * and subject ID from it when reporting download status to the server.
 */
package com.quatetix;

import java.io.Serializable;

public class ContentInfo implements Serializable {

	/**
	 * Download state codes 0 to 5. They are static but not final, so any code can reassign them
	 * for the whole process.
	 */
	public static int DOWN_WAIT = 0;
	public static int DOWN_ING = 1;
	public static int DOWN_PAUSE = 2;
	public static int DOWN_DONE = 3;
	public static int DOWN_FAIL = 4;
	public static int DOWN_ERROR_RES = 5;

	/**
	 * These share the values 1 and 2 with DOWN_ING and DOWN_PAUSE, so a stored int only means
	 * something once you know which set it belongs to.
	 */
	public static int PLAT_DONE = 1;
	public static int PLAT_FAIL = 2;

	private String m_sOnShelvesDate; // 入库时间
	private String m_sProductGuid; // 内容ID
	private int m_nCategoryId; // 内容类别Id
	private String m_sContentName; // 内容名称
	private String m_sAuthor; // 作者
	private String m_sPressName; // 出版机构
	
	private String m_sOriginFileType; // 格式 epub/pdf...
	private long m_lContentSize; // 原始内容文件大小
	private String m_sCoUrl; // 当前加密包下载URL
	private String m_sRoUrl; // RO数据包下载URL
	/**
	 * Sent as DownloadItemID by ConfigInfo.getResUrl.
	 */
	private String m_sDownloadItemId; //下载项ID
	private String m_sCoMD5; // MD5哈希 当前加密包
	private String m_sRoMD5; // MD5哈希 RO包
	/**
	 * Kept apart from m_iDownloadStatus; nothing here links the two values.
	 */
	private int m_nStatus; // 内容状态
	private String m_sThumbUrl;

	/**
	 * Supplies SubjectId in ConfigInfo.getResUrl, so it can differ from the app's own subject ID.
	 */
	private String m_sSubjectId;
	
	private String m_sPressId; //出版社ID
	private String m_sVersion; //版本
	private String m_sLanguageCode; //语言编码
	private String m_sLanguageName; //语言名称
	private String m_sCategoryName; //分类名称
	private String m_sDeliveryCreateDate; //下载配置时间
	
	/**
	 * Sets m_isShowCheckBox, which is declared further down and starts as false.
	 */
	public void setisShowCheckBox(boolean isisShowCheckBox) {
		this.m_isShowCheckBox = isisShowCheckBox;
	}
	public boolean getisShowCheckBox(){
		return m_isShowCheckBox;
	}
	public String getSubjectId() {
		return m_sSubjectId;
	}

	public void setSubjectId(String subjectId) {
		this.m_sSubjectId = subjectId;
	}

	public void setIsChecked(boolean isChecked) {
		this.m_bIsChecked = isChecked;
	}

	public boolean getIsChecked() {
		return m_bIsChecked;
	}
	
	public String getMemberAccount() {
		return m_sMemberAccount;
	}
	public void setMemberAccount(String memberAccount) {
		this.m_sMemberAccount = memberAccount;
	}
	
	private int m_iProductId; // 产品号
	/**
	 * Any int is accepted; the DOWN_* constants give the known values.
	 */
	private int m_iDownloadStatus;
	private String m_sMemberAccount; // 会员账号
	private int m_iPriority; // 下载优先级
	private int m_nProgress; // 进度
	private int m_nSpeed; // 下载速度
	/**
	 * A long, so resume offsets past the int range fit.
	 */
	private long m_lBreakPoint; // 下载断点位置
	
	private long m_lLastAccessTime;
	private long m_lDownloadTime;
	private boolean m_isShowCheckBox = false;	
	private boolean m_bIsDirectory=false;
	
	/**
	 * No initializer, so a new item starts unchecked by Java's default.
	 */
	private boolean m_bIsChecked;
	
	private String m_sProductName;
	private String m_sContentSource;
	private String m_sProductPath;
	private String m_sPublishDate;
	
	
	public void setIsDirectory(boolean  book_isDir)
	{
		m_bIsDirectory = book_isDir;
	}
   
	public void setProductName(String book_productName)
	{
		m_sProductName = book_productName;
	}

	public void setCategoryName(String categoryName) {
		this.m_sCategoryName = categoryName;
	}

	public String getCategoryName() {
		return m_sCategoryName;
	}

	public void setProductId(int productId) {
		this.m_iProductId = productId;
	}

	public int getProductId() {
		return m_iProductId;
	}
	
	/**
	 * No range check, so values outside DOWN_* are stored as given.
	 */
	public void setDownloadStatus(int downloadStatus) {
		this.m_iDownloadStatus = downloadStatus;
	}

	public int getDownloadStatus() {
		return m_iDownloadStatus;
	}

	public void setPriority(int priority) {
		this.m_iPriority = priority;
	}
	
	public int getPriority() {
		return m_iPriority;
	}
	
	public void setDownloadItemId(String downloadItemId) {
		this.m_sDownloadItemId = downloadItemId;
	}

	public void setProductGuid(String productGuid) {
		this.m_sProductGuid = productGuid;
	}

	public void setCategoryId(int categoryId) {
		this.m_nCategoryId = categoryId;
	}

	public void setContentName(String contentName) {
		this.m_sContentName = contentName;
	}

	public void setAuthor(String author) {
		this.m_sAuthor = author;
	}

	public void setPressName(String pressName) {
		this.m_sPressName = pressName;
	}

	public void setOriginFileType(String originFileType) {
		this.m_sOriginFileType = originFileType;
	}

	public void setContentSize(long contentSize) {
		this.m_lContentSize = contentSize;
	}

	public void setOnShelvesDate(String onShelvesDate) {
		this.m_sOnShelvesDate = onShelvesDate;
	}

	public void setStatus(int status) {
		this.m_nStatus = status;
	}

	public void setCoUrl(String coUrl) {
		this.m_sCoUrl = coUrl;
	}

	public void setRoUrl(String roUrl) {
		this.m_sRoUrl = roUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.m_sThumbUrl = thumbUrl;
	}

	public void setCoMD5(String coMD5) {
		this.m_sCoMD5 = coMD5;
	}

	public void setRoMD5(String roMD5) {
		this.m_sRoMD5 = roMD5;
	}

	public void setSpeed(int speed) {
		this.m_nSpeed = speed;
	}

	public void setBreakPoint(long breakPoint) {
		this.m_lBreakPoint = breakPoint;
	}

	/**
	 * Stored as given, with no clamping to any range.
	 */
	public void setProgress(int progress) {
		this.m_nProgress = progress;
	}
	
	public void setContentSource(String source)
	{
		this.m_sContentSource = source;
		
	}
	
    public void setProductPath(String productPath)
    {
    	this.m_sProductPath = productPath;
    	
    }
 
    public void setPublishDate(String publishDate)
    {
    	this.m_sPublishDate = publishDate;
    	
    }
	
	public void setPressId(String pressId)
	{
		this.m_sPressId = pressId;
		
	}
	public void setVersion(String version)
	{
		this.m_sVersion = version;
	}
	public void setLanguageCode(String languageCode)
	{
		this.m_sLanguageCode = languageCode;
	}
	public void setLanguageName(String languageName)
	{
		this.m_sLanguageName = languageName;
	}
	public void setDeliveryCreateDate(String deliveryCreateDate)
	{
		this.m_sDeliveryCreateDate = deliveryCreateDate;
	}
	/**
	 * Units and time base are decided by the callers; this class only stores the long.
	 */
	public void setLastAccessTime(long lLastAccessTime)
	{
		this.m_lLastAccessTime = lLastAccessTime;
	}
	public void setDownloadTime(long lDownTime)
	{
		this.m_lDownloadTime = lDownTime;
	}
	
	public String getCoUrl() {
		return m_sCoUrl;
	}

	public String getRoUrl() {
		return m_sRoUrl;
	}

	public String getThumbUrl() {
		return m_sThumbUrl;
	}

	public String getCoMD5() {
		return m_sCoMD5;
	}

	public String getRoMD5() {
		return m_sRoMD5;
	}

	public int getSpeed() {
		return m_nSpeed;
	}

	public long getBreakPoint() {
		return m_lBreakPoint;
	}

	public int getProgress() {
		return m_nProgress;
	}

	public String getDownloadItemId() {
		return m_sDownloadItemId;
	}

	public String getProductGuid() {
		return m_sProductGuid;
	}

	public int getCategoryId() {
		return m_nCategoryId;
	}

	public String getContentName() {
		return m_sContentName;
	}

	public String getAuthor() {
		return m_sAuthor;
	}

	public String getPressName() {
		return m_sPressName;
	}

	public String getOriginFileType() {
		return m_sOriginFileType;
	}

	public long getContentSize() {
		return m_lContentSize;
	}

	public String getOnShelvesDate() {
		return m_sOnShelvesDate;
	}

	public int getStatus() {
		return m_nStatus;
	}
	
	public String getContentSource()
	{
		return m_sContentSource;
		
	}
	 
	
    public String getProductPath()
    {
    	return m_sProductPath;
    	
    }
    
    public String getPublishDate()
    {
    	return m_sPublishDate;
    	
    }
	
	public String getPressId()
	{
		return m_sPressId; 
	}
	public String getVersion()
	{
		return m_sVersion;
	}
	public String getLanguageCode()
	{
		return m_sLanguageCode; 
	}
	public String getLanguageName()
	{
		return m_sLanguageName;
	}
	public String getDeliveryCreateDate()
	{
		return m_sDeliveryCreateDate; 
	}
	
	public long getLastAccessTime()
	{
		return m_lLastAccessTime;
	}
	public long getDownloadTime()
	{
		return m_lDownloadTime;
	}
	
	/**
	 * False unless setIsDirectory was called, because of the field initializer.
	 */
	public boolean getIsDirectory()
	{
		return m_bIsDirectory;
	}
	
	/**
	 * Separate from getContentName; the two are set independently.
	 */
	public String getProductName()
	{
		return m_sProductName;
	}
}
