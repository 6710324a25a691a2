package com.quatetix.Db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quatetix.CategoryInfo;
import com.quatetix.ContentInfo;
import com.quatetix.EReaderLog;

import java.io.File;
import java.util.ArrayList;

/**
 * Database operation class,the class should be used as a singleton
 * 
 *
 */
public class DBHelper {
	public final static String LOGTAG = "DBHelper";
	public final static String DB_NAME="content.db";
	public final static int VERSION = 1;
	//the single shared DBHelper instance
    private static volatile DBHelper instance = null;   
	private DatebaseHelper m_db = null;
	private SQLiteDatabase db = null;
	private SQLiteDatabase m_ReadDB = null;
	/**
	 * create a DatabaseHelpe Object and getWritableDatabase.
	 * @param context--context environment
	 */
	public DBHelper(Context context) {
		m_db = new DatebaseHelper(context,DB_NAME, null, VERSION);
		db = m_db.getWritableDatabase();
	}
	/**
	 * use double check lock to support singleton.
	 * @param context--context environment
	 * @return--a DBHelper object
	 */
	public static synchronized DBHelper getInstance(Context context) {  
        if (instance == null) {  
            synchronized (DBHelper.class) {  
                if (instance == null) {  
                    instance = new DBHelper(context);  
                }  
            }  
        }  
        return instance;      
    }
	/**
	 * getWritableDatabase,for delete,update,insert
	 */
	public synchronized void getWritableDatabase()
	{
		try
		{
			db = (SQLiteDatabase) m_db.getWritableDatabase();
		}
		catch (SQLiteException  e)//if the database file is invalid,delete the current file,re generate database.
		{
			File file = m_db.getDatabasePath(DB_NAME);
			boolean y = file.delete();
			System.out.println("[database:] the delete file is "+y+file.getPath());
			db = (SQLiteDatabase) m_db.getWritableDatabase();
			System.out.println("the pre database is invalide");
		}
	}
	
	/**
	 * getReadableDatabase,for query
	 */
	public synchronized void getReadableDatabase()
	{
		try
		{
			m_ReadDB = (SQLiteDatabase) m_db.getReadableDatabase();
		}
		catch (SQLiteException  e)//if the database file is invalid,delete the current file,re generate database.
		{
			File file = m_db.getDatabasePath(DB_NAME);
			boolean y = file.delete();
			System.out.println("[database:] the delete file is "+y);
			m_ReadDB = (SQLiteDatabase) m_db.getReadableDatabase();
			System.out.println("the pre database is invalide");
		}
	}
	/**
	 * close database.
	 */
	public synchronized void closeDatabase(){
		if(db != null){
			 db.close();
		}
	}
	/**
	 * insertCategoryRecord use CategoryInfo object.
	 * @param cInfo--a CategoryInfo object.
	 * @return The row ID of the newly inserted row, or -1 if an error occurred
	 */
	public synchronized long insertCategoryRecord(CategoryInfo cInfo)
	{
		return insertCategoryRecord(cInfo.getCategoryId(),
								cInfo.getCategoryName());
	}
	
	/**
	 * @param nCategoryId--
	 * @param sCategoryName--
	 * @return
	 */
	public synchronized long insertCategoryRecord(int nCategoryId,
								  String sCategoryName)
	{
		// The result is 0 when no database handle is available or when an SQLException is caught,
		// and -1 when insert itself reports an error. Callers therefore cannot tell the 0 cases
		// apart from each other.
		long rv = 0;
		try
		{			
			getWritableDatabase();	
			if(db == null) 
			{
				rv = 0;
			}
			else
			{
				ContentValues values = new ContentValues();
				values.put("CategoryID",nCategoryId);
				values.put("CategoryName",sCategoryName);	
				// The database is closed after every write, and the next operation reopens it
				// through the helper.
				rv = db.insert("tb_category", "CategoryID", values);
				closeDatabase();		
			}
			
		}
		catch (SQLException e) {
			Log.e("DBHelper", "insertCategoryRecord failed");
			
		}
		return rv;
	}
	/**
	 * Query record from CategoryList.
	 * use the statement of "select CategoryID,CategoryName from tb_category order by CategoryID desc"
	 * @return the categories in array
	 */
	public synchronized ArrayList<CategoryInfo> getCategoryRecord()
	{
		return getCategoryRecord(null,null,null,null,null,"CategoryID DESC");
	}
	
	/**
	 * Query record from CategoryList.
	 * @param columns--
	 * @param selection--
	 * @param selectionArgs--
	 * @param groupBy--
	 * @param having--
	 * @param orderBy--
	 * @return the categories in array
	 */
	public synchronized ArrayList<CategoryInfo> getCategoryRecord(
		String[] columns,String selection,String[] selectionArgs,
		String groupBy,String having,String orderBy)
	{
		return getCategoryRecord(columns,selection,selectionArgs,
			groupBy,having,orderBy,null);
	}
	
	/**
	 * Execute select statement on the category table and return all results.
	 * @param columns--
	 * @param selection--
	 * @param selectionArgs--
	 * @param groupBy--
	 * @param having--
	 * @param orderBy--
	 * @param limit--
	 * @return the categories in array
	 */
	public synchronized ArrayList<CategoryInfo> getCategoryRecord(
			String[] columns,String selection,String[] selectionArgs,
			String groupBy,String having,String orderBy,String limit
		    )
	{
		ArrayList<CategoryInfo> array = new ArrayList<CategoryInfo>();	
		Cursor c = null;
		try{						
			getReadableDatabase();
			if(m_ReadDB!=null)
			{				
			// Any column list passed in must include CategoryID and CategoryName, or
			// getColumnIndexOrThrow throws. That exception is not an SQLException, so it is not
			// caught here.
			c = m_ReadDB.query("tb_category", columns,selection,selectionArgs,groupBy,having,orderBy,limit);
			int nCategoryIdIndex = c.getColumnIndexOrThrow("CategoryID");
			int nCategoryNameIndex = c.getColumnIndexOrThrow("CategoryName");			
			for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
			{				
				CategoryInfo cInfo = new CategoryInfo();
				cInfo.setCategoryId(c.getInt(nCategoryIdIndex));
				cInfo.setCategoryName(c.getString(nCategoryNameIndex));
				array.add(cInfo);						
			}
			// The cursor is closed in the finally block below.
			m_ReadDB.close();	
			}
		}
		catch (SQLException e)
		{
			Log.e("DBHelper", "getCategoryRecord failed");
		}
		finally
		{
			if(c != null) c.close();
		}				
		return array;
	}	
	
	/**
	 * Delete All Records for CategoryList
	 * @return Return the number of rows affected if a whereClause is passed in,
	 *         0 otherwise.
	 */	
	public synchronized int deleteCategoryRecord()
	{
		return deleteCategoryRecord(null,null);
	}
	
	/**
	 * Delete Records for CategoryList
	 * @return Return the number of rows affected if a whereClause is passed in,
	 *         0 otherwise.
	 */
	public synchronized int deleteCategoryRecord(String whereClause,String[] whereArgs)
	{
		int rv = 0;
		try
		{			
			getWritableDatabase();	
			if(db == null) 
			{
				rv = 0;
			}
			else
			{						
				rv = db.delete("tb_category", whereClause, whereArgs);
				closeDatabase();		
			}		
		}
		catch (SQLException e) {
			Log.e("DBHelper", "deleteCategoryRecord failed");			
		}
		return rv;
	}
	
	/**
	 * insertContentRecord,use ContentInfo object
	 * @param cInfo -- ContentInfo object
	 * @return The row ID of the newly inserted row, or -1 if an error occurred
	 */
	public synchronized long insertContentRecord(ContentInfo cInfo)
	{
		return insertContentRecord(cInfo.getProductGuid(),
				cInfo.getCategoryId(),
				cInfo.getContentName(),
				cInfo.getAuthor(),
				cInfo.getPressName(),
				cInfo.getOriginFileType(),
				cInfo.getContentSize(),
				cInfo.getOnShelvesDate(),
				cInfo.getStatus(),
				cInfo.getContentSource(),
				cInfo.getProductPath(),
				cInfo.getPublishDate(),
				cInfo.getPressId(),
				cInfo.getVersion(),
				cInfo.getLanguageCode(),
				cInfo.getLanguageName(),
				cInfo.getDeliveryCreateDate(),	
				cInfo.getLastAccessTime(),
				cInfo.getDownloadItemId(),
				cInfo.getCoUrl(),
				cInfo.getRoUrl(),
				cInfo.getThumbUrl(),cInfo.getCoMD5(),cInfo.getRoMD5(),
				cInfo.getSpeed(),cInfo.getBreakPoint(),cInfo.getProgress(),cInfo.getDownloadTime(),
				cInfo.getMemberAccount(),
				cInfo.getProductName(),
				cInfo.getCategoryName(),
				cInfo.getDownloadStatus(),
				cInfo.getPriority(),
				cInfo.getProductId(),
				cInfo.getSubjectId());
	}
	
	/**
	 * @param sProductGuid -- 
	 * @param nCategoryId  --
	 * @param sContentName --
	 * @param sAuthor      --
	 * @param sPressName   --
	 * @param sOriginFileType --
	 * @param lContentSize --
	 * @param sOnShelvesDate  --
	 * @param nStatus         --
	 * @param sContentSource  --
	 * @param sProductPath    --
	 * @param sPublishDate    --
	 * @param sPressId        --
	 * @param sVersion        --
	 * @param sLanguageCode   --
	 * @param sLanguageName   --
	 * @param sDeliveryCreateDate --
	 * @param sLastAccessTime     --
	 * @param sDownloadItemID     --
	 * @param sCoUrl              --
	 * @param sRoUrl              --
	 * @param sThumbUrl           --
	 * @param sCoMD5              --
	 * @param sRoMD5              --
	 * @param nSpeed              --
	 * @param lBreakPoint         --
	 * @param nProgress           --
	 * @param sMemberAccount      --
	 * @return The row ID of the newly inserted row, or -1 if an error occurred
	 */
	public synchronized long insertContentRecord(
						String sProductGuid,
						int  nCategoryId,
						String sContentName,					
						String sAuthor,
						String sPressName,
						String sOriginFileType,
						long   lContentSize,
						String sOnShelvesDate,
						int    nStatus,
						String sContentSource,
						String sProductPath,
						String sPublishDate,
						String sPressId,
						String sVersion,
						String sLanguageCode,
						String sLanguageName,
						String sDeliveryCreateDate,	
						long   sLastAccessTime,
						String sDownloadItemID,					
						String sCoUrl,
						String sRoUrl,
						String sThumbUrl,
						String sCoMD5,
						String sRoMD5,
						int    nSpeed,
						long    lBreakPoint,
						int     nProgress,
						long    lDownloadTime,
						String sMemberAccount,
						String sProductName,
						String sCategoryName,
						int    nDownloadStatus,
						int    nPriority,
						int    nProductId,
						String sSubjectId)
	{
		long rv = 0;
		try
		{			
			getWritableDatabase();	
			if(db == null) 
			{
				rv = 0;
			}
			else
			{	
				ContentValues values = new ContentValues();				
				values.put("ProductGuid",sProductGuid);
				values.put("CategoryId",nCategoryId);
				values.put("ContentName",sContentName);
				values.put("Author",sAuthor);
				values.put("PressName",sPressName);
				values.put("OriginFileType",sOriginFileType);
				values.put("ContentSize",lContentSize);
				values.put("OnShelvesDate",sOnShelvesDate);
				values.put("Status",nStatus);
				values.put("ContentSource",sContentSource);
				values.put("ProductPath",sProductPath);
				values.put("PublishDate",sPublishDate);
				values.put("PressId",sPressId);
				values.put("Version",sVersion);
				values.put("LanguageCode",sLanguageCode);
				values.put("LanguageName",sLanguageName);
				values.put("DeliveryCreateDate",sDeliveryCreateDate);
				values.put("LastAccessTime",sLastAccessTime);
				values.put("DownloadItemID",sDownloadItemID);
				values.put("CoUrl",sCoUrl);
				values.put("RoUrl",sRoUrl);
				values.put("ThumbUrl",sThumbUrl);
				values.put("CoMD5",sCoMD5);
				values.put("RoMD5",sRoMD5);
				values.put("Speed",nSpeed);
				values.put("BreakPoint",lBreakPoint);
				values.put("Progress",nProgress);
				values.put("DownloadTime",lDownloadTime);
				values.put("MemberAccount", sMemberAccount);
				values.put("ProductName", sProductName);
				values.put("CategoryName", sCategoryName);
				values.put("DownloadStatus", nDownloadStatus);
				values.put("Priority", nPriority);
				values.put("ProductId", nProductId);
				values.put("SubjectId", sSubjectId);
				rv = db.insert("tb_content", "ProductGuid", values);
				closeDatabase();		
			}		
		}
		catch (SQLException e) 
		{
			Log.e("DBHelper", "insertContentRecord failed");			
		}		
		return rv;		
	}
	
	/**
	 * Query records from table "tb_content".
	 * Execute the statement of "select * from tb_content order by DownloadTime desc"
	 * @return the contents in array
	 */
	public synchronized ArrayList<ContentInfo> getContentRecord()
	{		
		return getContentRecord(null,null,null,null,null,"DownloadTime DESC");
	}
	/**
	 * query all information according to ProductGuid stored in ArrayList.
	 * @param ProductGuid -- Tag,only one in the system.
	 * @return Stored in ArrayList.
	 */
	public synchronized ArrayList<ContentInfo> getContentRecordByGuid(String ProductGuid)
	{
		// String.valueOf turns a null guid into the text "null", so a null argument matches only
		// rows whose ProductGuid is literally that text.
		return getContentRecord(null,"ProductGuid = ?",new String[]{String.valueOf(ProductGuid)},null,null,null);
	}
	
	/**
	 * @param status -- the download status
	 * @return result in array
	 */
	public synchronized ArrayList<ContentInfo> getContentRecordByStatus(int status)
	{
		return getContentRecord(null,"Status = "+status,null,null,null,"DownloadTime DESC");
	}
	
	/**
	 * @param status -- the download status
	 * @param sSubjectId -- ID of subject
	 * @return result in array
	 */
	public synchronized ArrayList<ContentInfo> getContentRecordByStatusAndSubject(int status,String sSubjectId)
	{
		// An empty or null subject means the subject filter is ignored, and rows are filtered by
		// status alone.
		if(sSubjectId==null||sSubjectId.equals(""))
			return getContentRecordByStatus(status);
		else			
			return getContentRecord(null,"Status = "+status+" AND SubjectId = ?",new String[]{sSubjectId},null,null,"DownloadTime DESC");
	}
	/**
	 * according to the category information obtain the saved information in DB.
	 * @param CategoryId -- Category ID
	 * @return --result in array
	 */
	public synchronized ArrayList<ContentInfo> getContentRecordByCat(int CategoryId)
	{
		return getContentRecord(null,"CategoryId = "+CategoryId,null,null,null,"DownloadTime DESC");
	}
	/**
	 * according to the subject ID, obtain the saved information in DB, newest publish date first.
	 * @param sSubjectId -- ID of subject
	 * @return --result in array
	 */
	public synchronized ArrayList<ContentInfo> getContentRecordBySubjectId(String sSubjectId)
	{
		return getContentRecord(null,"SubjectId = ?",new String[]{String.valueOf(sSubjectId)},null,null,"PublishDate DESC");
	}
	
	/**
	 * @param CategoryId -- Category ID
	 * @param sProductPath --
	 * @return --result in array
	 */
	public synchronized ArrayList<ContentInfo> getContentRecordByCat(int CategoryId,String sProductPath)
	{
		// This groups the rows under sProductPath into one level. A row whose path goes one level
		// deeper becomes a directory entry named after that level. Later rows in the same
		// directory are dropped, and rows that sit directly at this level are kept as files.
		EReaderLog.log("DBHelper", EReaderLog.LOG_TRACE,"in getContentRecordByCat");
		EReaderLog.log("DBHelper", EReaderLog.LOG_TRACE,"CategoryId:"+CategoryId);
		EReaderLog.log("DBHelper", EReaderLog.LOG_TRACE,"sProductPath:"+sProductPath);
		ArrayList<ContentInfo> total = null;
		// With no path, every row of the category is grouped by its first path level and sorted by
		// download time. With a path, only rows whose ProductPath starts with it are read, and
		// they are sorted by publish date.
		if(sProductPath == null)
			total = getContentRecord(null,"CategoryId = "+CategoryId,null,null,null,"DownloadTime DESC");
		else
			total = getContentRecord(null,"CategoryId = "+CategoryId
					+" AND ProductPath like ? ",new String[]{sProductPath+"%"},null,null,"PublishDate DESC");
		EReaderLog.log("DBHelper", EReaderLog.LOG_TRACE,"getContentRecord,return size:"+total.size());
		
		ArrayList<DirectoryInfo> dir = new ArrayList<DirectoryInfo>();
		
		for(int i = 0; i < total.size(); i ++)
		{			
			ContentInfo info = (ContentInfo)total.get(i);
			// Rows with a null ProductPath are never grouped or removed.
			if(info.getProductPath() != null)
			{
				boolean rv = isPathExistInDirList(dir,sProductPath,info.getProductPath());
				if(rv == false)
				{
					if(getDirectoryName(sProductPath,info.getProductPath())==null)//it's file in current direcotyr dir
					{
						// Only rows under sProductPath with no further level are removed here;
						// when sProductPath is null they are always kept as files. Decrementing i
						// after the remove keeps the loop from skipping the element that shifts
						// into slot i.
						if(sProductPath == null || !(info.getProductPath().startsWith(sProductPath)) || info.getProductPath().equals(sProductPath))
						{
							continue;
						}
						else
						{
							total.remove(i);
							i --;
						}
					}
					else
					{
						EReaderLog.log("DBHelper", EReaderLog.LOG_TRACE,"addPathToDirList:"+getDirectoryName(sProductPath,info.getProductPath()));
						addPathToDirList(dir,sProductPath,info.getProductPath());	
						// The first row seen for a directory stays in the list as that directory's
						// entry. Its product name is replaced by the directory name.
						info.setIsDirectory(true);
						info.setProductName(getDirectoryName(sProductPath,info.getProductPath()));
					}
				}
				else
				{
					//delete the content -- we've got it a directory
					EReaderLog.log("DBHelper", EReaderLog.LOG_TRACE,"isPathExistInDirList return true, delete content");
					// A directory entry for this path already exists, so this row is dropped.
					// Decrementing i makes the next pass look at the element that moved into this
					// index.
					total.remove(i);
					
					i --;
				}
			}
		}
		EReaderLog.log("DBHelper", EReaderLog.LOG_TRACE,"getContentRecordByCat,return size:"+total.size());
		return total;
	}	
	
	/**
	 * quiery content table according to related parameters.
	 * @param columns --
	 * @param selection --
	 * @param selectionArgs --
	 * @param groupBy --
	 * @param having --
	 * @param orderBy --
	 * @return --result in array
	 */
	public synchronized ArrayList<ContentInfo> getContentRecord(String[] columns,String selection,
																String[] selectionArgs,String groupBy,
																String having,String orderBy)
	{
		return getContentRecord(columns,selection,selectionArgs,groupBy,having,orderBy,null);
	}	
	
	/**
	 * @param columns -- 
	 * @param selection --
	 * @param selectionArgs --
	 * @param groupBy --
	 * @param having -- 
	 * @param orderBy -- 
	 * @param limit --
	 * @return --result in array
	 */
	public synchronized ArrayList<ContentInfo> getContentRecord(String[] columns,String selection,
										String[] selectionArgs,String groupBy,
										String having,String orderBy,
										String limit)
	{
		ArrayList<ContentInfo> array = new ArrayList<ContentInfo>();	
		Cursor c = null;
		try
		{						
			getReadableDatabase();
			if(m_ReadDB!=null)
			{						
			// Every column read below must be in the result. A missing column, like any other
			// exception, is caught below and yields an empty list.
			c = m_ReadDB.query("tb_content", columns,selection,selectionArgs,groupBy,having,orderBy,limit);
			int nProductGuidIndex = c.getColumnIndexOrThrow("ProductGuid");
			int nCategoryIdIndex = c.getColumnIndexOrThrow("CategoryId");
			int nContentNameIndex = c.getColumnIndexOrThrow("ContentName");
			int nAuthorIndex = c.getColumnIndexOrThrow("Author");
			int nPressNameIndex = c.getColumnIndexOrThrow("PressName");
			int nOriginFileTypeIndex = c.getColumnIndexOrThrow("OriginFileType");
			int nContentSizeIndex = c.getColumnIndexOrThrow("ContentSize");
			int nOnShelvesDateIndex = c.getColumnIndexOrThrow("OnShelvesDate");
			int nStatusIndex = c.getColumnIndexOrThrow("Status");
			int nContentSourceIndex = c.getColumnIndexOrThrow("ContentSource");
			int nProductPathIndex = c.getColumnIndexOrThrow("ProductPath");
			int nPublishDateIndex = c.getColumnIndexOrThrow("PublishDate");
			int nPressIdIndex = c.getColumnIndexOrThrow("PressId");
			int nVersionIndex = c.getColumnIndexOrThrow("Version");
			int nLanguageCodeIndex = c.getColumnIndexOrThrow("LanguageCode");
			int nLanguageNameIndex = c.getColumnIndexOrThrow("LanguageName");
			int nDeliveryCreateDateIndex = c.getColumnIndexOrThrow("DeliveryCreateDate");
			int nLastAccessTimeIndex = c.getColumnIndexOrThrow("LastAccessTime");
			int nDownloadItemIDIndex = c.getColumnIndexOrThrow("DownloadItemID");
			int nCoUrlIndex = c.getColumnIndexOrThrow("CoUrl");
			int nRoUrlIndex = c.getColumnIndexOrThrow("RoUrl");
			int nThumbUrlIndex = c.getColumnIndexOrThrow("ThumbUrl");
			int nCoMD5Index = c.getColumnIndexOrThrow("CoMD5");
			int nRoMD5Index = c.getColumnIndexOrThrow("RoMD5");
			int nSpeedIndex = c.getColumnIndexOrThrow("Speed");
			int nBreakpointIndex = c.getColumnIndexOrThrow("BreakPoint");
			int nProgressIndex = c.getColumnIndexOrThrow("Progress");
			int nDownloadTimeIndex = c.getColumnIndexOrThrow("DownloadTime");
			int nMemberAccountIndex = c.getColumnIndexOrThrow("MemberAccount");
			int nProductNameIndex = c.getColumnIndexOrThrow("ProductName");
			int nCategoryNameIndex = c.getColumnIndexOrThrow("CategoryName");
			int nDownloadStatusIndex = c.getColumnIndexOrThrow("DownloadStatus");
			int nPriorityIndex = c.getColumnIndexOrThrow("Priority");
			int nProductIdIndex = c.getColumnIndexOrThrow("ProductId");
			int nSubjectIdIndex = c.getColumnIndexOrThrow("SubjectId");
			for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
			{						
				ContentInfo cInfo = new ContentInfo();				
				cInfo.setProductGuid(c.getString(nProductGuidIndex));
				cInfo.setCategoryId(c.getInt(nCategoryIdIndex));
				cInfo.setContentName(c.getString(nContentNameIndex));
				cInfo.setAuthor(c.getString(nAuthorIndex));
				cInfo.setPressName(c.getString(nPressNameIndex));
				cInfo.setOriginFileType(c.getString(nOriginFileTypeIndex));
				cInfo.setContentSize(c.getLong(nContentSizeIndex));
				cInfo.setOnShelvesDate(c.getString(nOnShelvesDateIndex));
				cInfo.setStatus(c.getInt(nStatusIndex));
				cInfo.setContentSource(c.getString(nContentSourceIndex));
				cInfo.setProductPath(c.getString(nProductPathIndex));
				cInfo.setPublishDate(c.getString(nPublishDateIndex));
				cInfo.setPressId(c.getString(nPressIdIndex));
				cInfo.setVersion(c.getString(nVersionIndex));
				cInfo.setLanguageCode(c.getString(nLanguageCodeIndex));
				cInfo.setLanguageName(c.getString(nLanguageNameIndex));
				cInfo.setDeliveryCreateDate(c.getString(nDeliveryCreateDateIndex));
				cInfo.setLastAccessTime(c.getLong(nLastAccessTimeIndex));
				cInfo.setDownloadItemId(c.getString(nDownloadItemIDIndex));
				cInfo.setCoUrl(c.getString(nCoUrlIndex));
				cInfo.setRoUrl(c.getString(nRoUrlIndex));
				cInfo.setThumbUrl(c.getString(nThumbUrlIndex));
				cInfo.setCoMD5(c.getString(nCoMD5Index));
				cInfo.setRoMD5(c.getString(nRoMD5Index));
				cInfo.setSpeed(c.getInt(nSpeedIndex));
				cInfo.setBreakPoint(c.getLong(nBreakpointIndex));
				cInfo.setProgress(c.getInt(nProgressIndex));
				cInfo.setDownloadTime(c.getLong(nDownloadTimeIndex));
				cInfo.setMemberAccount(c.getString(nMemberAccountIndex));
				cInfo.setProductName(c.getString(nProductNameIndex));
				cInfo.setCategoryName(c.getString(nCategoryNameIndex));
				cInfo.setDownloadStatus(c.getInt(nDownloadStatusIndex));
				cInfo.setPriority(c.getInt(nPriorityIndex));
				cInfo.setProductId(c.getInt(nProductIdIndex));
				cInfo.setSubjectId(c.getString(nSubjectIdIndex));
				array.add(cInfo);						
			}
			m_ReadDB.close();
			}
		}
		catch (Exception e)
		{
			Log.e("DBHelper", "getContentRecord failed");
			if(m_ReadDB != null && m_ReadDB.isOpen()) m_ReadDB.close();
		}
		finally
		{
			if(c != null) c.close();
		}				
		return array;
	}	
	
	/**
	 * update a field value for special production.
	 * @param sProductGuid --
	 * @param sCol --
	 * @param value --
	 * @return --true -- success, false -- failed
	 */
	public synchronized boolean updateContentRecord(String sProductGuid,String sCol,String value)
	{
        boolean rv = false;
        if(sProductGuid != null && sCol != null)
        {
        	String sql = "update tb_content set "+sCol+" = ? where ProductGuid = ?";
        	try
        	{
        		getWritableDatabase();    		
            	if(db == null)
            	 {
            		rv = false;
            	 }
            	else
            	{
            		db.execSQL(sql, new Object[]{String.valueOf(value), sProductGuid});
            		rv = true;
            	} 
        	}
        	catch(Exception   e)    
        	{
        	    Log.e("DBHelper","unpdateContentRecord failed");  
        	    rv = false;
        	}
     	}
          return rv;
	}
	/**
	 * update a field value for special production.
	 * @param sProductGuid --
	 * @param sCol --
	 * @param value --
	 * @return --true -- success, false -- failed
	 */
	public synchronized boolean updateContentRecord(String sProductGuid,String sCol,int value)
	{
        boolean rv = false;
        if(sProductGuid != null && sCol != null)
        {
        	String sql = "update tb_content set "+sCol+" = "+value+" where ProductGuid = ?";
        	try
        	{
        		getWritableDatabase();    		
            	if(db == null)
            	 {
            		rv = false;
            	 }
            	else
            	{
            		db.execSQL(sql, new Object[]{sProductGuid});
            		rv = true;
            	} 
        	}
        	catch(Exception   e)
        	{
        	    Log.e("DBHelper","unpdateContentRecord failed"); 
        	    rv = false;
        	}
        }
  
          return rv;
	}
	/**
	 * update a field value for special production.
	 * @param sProductGuid --
	 * @param sCol --
	 * @param value --
	 * @return --true -- success, false -- failed
	 */
	public synchronized boolean updateContentRecord(String sProductGuid,String sCol,long value)
	{
        boolean rv = false;
        if(sProductGuid != null && sCol != null)
        {
        	String sql = "update tb_content set "+sCol+" = "+value+" where ProductGuid = ?";
        	try
        	{
        		getWritableDatabase();    		
            	if(db == null)
            	 {
            		rv = false;
            	 }
            	else
            	{
            		db.execSQL(sql, new Object[]{sProductGuid});
            		rv = true;
            	} 
        	}
        	catch(SQLException   e)
        	{
        	    Log.e("DBHelper","unpdateContentRecord failed"); 
        	    rv = false;
        	}
        }
  
          return rv;
	}	
	/**
	 * delete all the record in the database:tb_content.
	 * @return --Count of record
	 */
	   public synchronized int deleteContentRecord()
	   {
		 return deleteContentRecord(null,null);	
	   }
	   /**
	    * delete content information according to ProductGuild.
	    * @param ProductGuid --
	    * @return --Count of record 
	    */
	   public synchronized int deleteContentRecord(String ProductGuid)
	   {
		   return deleteContentRecord("ProductGuid=?",new String[]{String.valueOf(ProductGuid)});
	   }
	   /**
	    * delete content information according to categoryID and productPath
	    * @param categoryID --
	    * @param productPath --
	    * @return
	    */
	   public synchronized int deleteContentRecord(int categoryID,String productPath)
	   {
		   return deleteContentRecord("CategoryId = "+categoryID+" AND ProductPath like ?  AND Status = 3",new String[]{String.valueOf(productPath)});
	   }
	/**
	 * delete content information.
	 * @param whereClause --
	 * @param whereArgs --
	 * @return --Count of record
	 */
	public synchronized int deleteContentRecord(String whereClause,String[] whereArgs)
	{	
		int rv = 0;
		try
		{			
			getWritableDatabase();
			if(db == null) 
			{
				rv = 0;
			}
			else
			{						
				rv = db.delete("tb_content", whereClause, whereArgs);
				closeDatabase();		
			}		
		}
		catch (SQLException e) {
			Log.e("DBHelper", "deleteContentRecord failed");			
		}
		return rv;
	}
	//======================help function===========================
	/**
	 * A directory entry collected while grouping contents by product path.
	 *
	 */
	private class DirectoryInfo
	{
		private String m_sPath = null;
		private boolean m_bExistInContentList = false;
		
		public void setPath(String sPath)
		{
			this.m_sPath = sPath;
		}
		public void setExistInContentList(boolean exist)
		{
			this.m_bExistInContentList = exist;
		}
		public String getPath()
		{
			return this.m_sPath;
		}
		public boolean getExistInContentList()
		{
			return this.m_bExistInContentList;
		}
	}
	
	/**
	 * Returns true only when sPath has a directory level under sPrefix and that name is already in
	 * dir. A path that names a file at this level always gives false.
	 */
	private boolean isPathExistInDirList(ArrayList<DirectoryInfo> dir,
									     String sPrefix,
									     String sPath)
	{
		boolean rv = false;
		if(dir == null || sPath == null)
		{
			rv = false;
		}
		else if(getDirectoryName(sPrefix,sPath) == null)
		{
			rv = false;
		}
		else
		{
			for(int i = 0; i < dir.size(); i ++)
			{
				DirectoryInfo info = (DirectoryInfo)dir.get(i);
				if(info.getPath().equals(getDirectoryName(sPrefix,sPath)))
				{
					return true;
				}
			}
		}
		return rv;
	}
	
	/**
	 * Stores only the directory name derived from sPath. Every entry added here is flagged as not
	 * existing in the content list.
	 */
	private void addPathToDirList(ArrayList<DirectoryInfo> dir,
			  					  String sPrefix,
			  					  String sPath)
	{
		if(dir == null || sPath == null)
		{
			return;
		}
		DirectoryInfo dInfo = new DirectoryInfo();
		dInfo.setPath(getDirectoryName(sPrefix,sPath));
		dInfo.setExistInContentList(false);
		dir.add(dInfo);
	}
	/**
	 * get the directory name, path levels are separated by "%".
	 * sample:sPrefix=mobile,sPath=mobile%123.cnt,return 123.cnt;
	 * sPrefix = mobile,sPath=mobile%test%456.cnt,return test;
	 * sPrefix = mobile,sPath=other%456.cnt,return null;
	 * sPrefix = null,sPath=789.cnt,return 789.cnt;
	 * sPrefix = null,sPath=test%789.cnt,return test.
	 * @param sPrefix --is null,return the prefix of header directory,
	 *   else it's a special directory.
	 * @param sPath --sProductPath in ContentInfo.
	 * @return Directory name
	 */
	public static String getDirectoryName(String sPrefix,String sPath)
	{
		String sRet = null;
		if(sPrefix == null)
		{
			int iEnd = sPath.indexOf("%");
			if(iEnd == -1)
			{
				iEnd = sPath.length();
			}
			sRet = sPath.substring(0,iEnd); 
		}
		else
		{
			if(sPath == null)
			{
				sRet = null;
			}
			else
			{
				// The result is null unless sPath continues past sPrefix with a "%" separator. So
				// "mobile2%x" does not count as lying under "mobile".
				if(!sPath.startsWith(sPrefix)||sPath.equals(sPrefix)||!sPath.startsWith(sPrefix+"%"))
				{
					sRet = null;
				}
				else
				{
					int iStart = sPrefix.length() + 1;
					int iEnd;
					if(sPath.substring(sPrefix.length() + 1).indexOf("%")==-1)
					{
						iEnd = sPath.length();
					}
					else
					{
						// indexOf works on the suffix, so the prefix length plus the separator is
						// added back to get an index into the full sPath.
						iEnd = sPath.substring(sPrefix.length() + 1).indexOf("%") + sPrefix.length() + 1;
					}
					sRet = sPath.substring(iStart,iEnd);
				}
			}
		}
		return sRet;
	}
	
	
}
