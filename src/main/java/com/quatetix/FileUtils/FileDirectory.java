/*
 * Static helpers for file storage on the device. They build the storage paths, make and remove
 * files and directories, and copy a stream into a file. Paths are joined as plain strings under a
 * home directory, as Content/<categoryId>/ for content, Content/ro/ and Content/icons/, so each
 * home argument must end with "/". getFileNameByURL takes the last segment of a URL, and both
 * getRoName and deleteContent use it to link a ContentInfo to its files on disk. write2SDFromInput
 * is the shared disk sink that HttpDownloader and MainInfoUtil pass their HTTP streams to.
 */
package com.quatetix.FileUtils;

import com.quatetix.ConfigInfo;
import com.quatetix.ContentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDirectory {
    
    
    /**
     * Public and changeable. getPathByUser_id reads it on every call, but ROPath is computed once
     * when the class loads, so changing mHome later leaves ROPath as it was.
     */
    public static String mHome = "/sdcard/xhrd/";
    public static String mBookPath = "book/";
    public static String mVideoPath = "video/";
    public static String mNewsPath = "news/";
    public static int mBookId = 1;
    public static int mVideoId = 2;
    public static int mNewsId = 3;
    public static String ROPath = mHome + "geravier/";
    public static String mContentPath = "Content";
    
    /**
     * The home must end in a separator: "/x/" gives "/x/Content/ro/", but "/x" gives
     * "/xContent/ro/".
     */
    public static String getRoPath(String MyHome){
    	return MyHome + "Content/ro/";
    }
    
    public static String getRoName(ContentInfo cInfo){
    	String RoPath = FileDirectory.getRoPath(ConfigInfo.getHomeDir());
		String roname = FileDirectory.getFileNameByURL(cInfo.getRoUrl());
		
		if(roname!=null && !"".equals(roname)){
			return RoPath + roname;
		}else{
			return null;
		}
    }
    
    public static String getThumbPath(String MyHome){
    	return MyHome + "Content/icons/";
    }
    
    
    /**
     * With category 5 and home "/x/", this gives "/x/Content/5/".
     */
    public static String getCOPath(String MyHome,int CategoryId){

        return MyHome + "Content/" + CategoryId + "/";
    }
    
    /**
     * 创建应用层目录，若已经存在则不会重新创建
     * @return
     */
    public static boolean createHomeDir(String MyHome){
    	// x starts as true, so a directory that already exists counts as success; only a failed
    	// mkdirs returns false.
    	boolean x = true;
        File file = new File(MyHome);
        if(!file.exists())
        	x = file.mkdirs();
        return x;
    }
    
    
    
    /**
     * Deletes every entry in the category directory whose name begins with productGuid, so
     * matching is by prefix alone.
     */
    public static void deleteFile(String MyHome,int CategoryId,String productGuid) {
        
        String path = getCOPath(MyHome,CategoryId);
        File file = new File(path);
        if(file.exists()){
            File[] myList = file.listFiles();
            for(int i = 0; i < myList.length; i ++){
                if(myList[i].getName().startsWith(productGuid)){
                    System.out.println("The file to delete is :"+myList[i].getName());
                    try {
                        // File.delete reports failure by returning false, so the loop goes on to
                        // the next entry. A SecurityException is thrown only when a security
                        // manager denies the delete.
                        boolean b = myList[i].delete();
                        System.out.println("delete success?::"+b);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        System.out.println("delefile securityException.");
                    }
                }
            }
        }
    
    }
    
    /**
     * Both file names come from URLs through getFileNameByURL. A null URL adds the text "null" to
     * the path, and the delete of that path just returns false.
     */
    public static void deleteContent(String MyHome,ContentInfo cInfo){
    	String ContentPath = FileDirectory.getCOPath(MyHome,cInfo.getCategoryId())+FileDirectory.getFileNameByURL(cInfo.getCoUrl());
        
        String roFilePath = FileDirectory.getRoPath(MyHome) + FileDirectory.getFileNameByURL(cInfo.getRoUrl());
        deleteFile(ContentPath);
        deleteFile(roFilePath);
    }
    /**
     * 删除图书
     */
    public static void deleteFile(String fileName) {
        
        // There is no existence check first; deleting a missing file returns false and nothing
        // else happens.
        System.out.println("The file to delete is :"+fileName);
        File myList = new File(fileName);
        
        try {
            boolean b = myList.delete();
            System.out.println("delete success?::"+b);
        } catch (SecurityException e) {
            e.printStackTrace();
            System.out.println("delefile securityException.");
        }
    }
    
    
    public static String getFileNameByURL(String url){
    	if(url == null || url.equals("")){
    		return null;
    	}
    	String fileName = url.substring(url.lastIndexOf("/")+1);
    	return fileName;
    }
    
    /**
     * 功能描述:根据用户id拼出路径
     * 	mHome + userId
     * @return
     */
	public static String getPathByUser_id(String user_id){
        String mPath = null;
        // Adds a separator only where needed: mHome "/sdcard/xhrd/" and id "42" give
        // "/sdcard/xhrd/42/".
        if(mHome.endsWith("/")){
            mPath = mHome + user_id + "/";
        }else{
            mPath = mHome + "/" + user_id + "/";
        }
        return mPath;
    }
    /**
     * 功能描述: 根据目录创建文件夹
     * @param path
     */
	public static File creatDirByPath(String path){
        // The File is returned whether or not the directory could be made.
        File file = new File(path);
        if(!file.exists()){
            file.mkdirs();
        }
        return file;
    }
    /**
     * 功能描述: 在指定路径创建文件
     * @param filename
     * @param path
     */
    public static File creatFileByFilename(String filename, String path){
        // path must end with a separator because the name is appended directly. An existing file
        // is kept as it is, and null comes back only when createNewFile throws.
        creatDirByPath(path);
        
        File file = null;
        file = new File(path + filename);
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
        }
        return file;
    }
    /**
     * 功能描述: 写文件从输入流
     * @param path
     * @param filename
     * @return
     */
    public static File write2SDFromInput(String path, String filename,InputStream input){
        // If creatFileByFilename returns null, the FileOutputStream constructor throws, the catch
        // below handles it, and the method returns null. FileOutputStream truncates an existing
        // file before writing.
        File file = null;
        OutputStream output = null;
        try{
                file = creatFileByFilename(filename,path);
                output = new FileOutputStream(file);  
                // The stream is copied in 4 KB blocks. On an error the partly written file is
                // deleted and null is returned; the caller still closes input.
                byte[] buffer = new byte[4*1024];
                int temp;  
                while((temp=input.read(buffer))!=-1){  
                    output.write(buffer,0,temp);  
                }  
                output.flush();  
                
        } catch (Exception e) {
            e.printStackTrace();
            if(file != null){
                file.delete();
            }
            file = null;
        }finally{
        	// Closing output here releases the file on both the success path and the failure path.
        	if(output != null){
	            try{
	                output.close();
	            }catch(Exception e){
	                e.printStackTrace();
	            }
        	}
        }
        return file;
    }
    
    /**
     * 删除指定目录中的文件。明确保留的文件类型，除此之外其余文件全部删除。
     * @param path 删除的目录
     * @param type1 保留的文件类型1,比如xml
     * @param type2 保留的文件类型2,比如xml
     */
    public static void deleteFileExpectType(String path,String type1,String type2){
		// Keeps regular files ending in "." + type1 or "." + type2 and deletes the other regular
		// files. With type1 "xml", "a.xml" is kept and "a.epub" is deleted. It recurses into every
		// subdirectory except icons and ro, and never deletes a directory itself.
		File pathDir = new File(path);
		if(pathDir.exists()){
			File [] fileList = pathDir.listFiles();//遍历通配符的那一级
			for(File fileNow:fileList){
				String filenameNow = fileNow.getName();
				if(!fileNow.isDirectory() && !filenameNow.endsWith("."+type1) && !filenameNow.endsWith("."+type2)){//如果是文件,不是两种可保留文件中的任何一个
					fileNow.delete();
					System.out.println("the delete file is " + fileNow.getName());
				}else if(fileNow.isDirectory()){//如果是文件夹
					if(!filenameNow.equals("icons") && !filenameNow.equals("ro")){//保留icons和ro两个文件夹
						System.out.println("the delete else file is " + fileNow.getName());
						// A path that ends in "/" produces "//" here, which java.io.File collapses
						// into one separator.
						deleteFileExpectType(path+"/"+fileNow.getName(), type1, type2);
					}
				}
			}
		}
	}
    /**
     * 删除某目录下所有文件
     * @param path 删除的目录
     */
    public static void deleteFileDir(String path){
		// Empties path recursively but leaves path itself in place.
		File pathDir = new File(path);
		if(pathDir.exists()){
			File [] fileList = pathDir.listFiles();//遍历通配符的那一级
			for(File fileNow:fileList){
				if(!fileNow.isDirectory()){
					fileNow.delete();
				}else{
					deleteFileDir(path+"/"+fileNow.getName());
					// Runs only after the recursive call, because File.delete removes a directory
					// only when it is empty.
					fileNow.delete();
				}
			}
		}
	}
    
    /** 
     * 取得文件大小 
     * @param sFilePath 
     * @return 
     */  
    public static long getFileSize(String sFilePath)  
    {  
       // Takes the size from FileInputStream.available(), which for a regular file is its
       // remaining byte count. It returns 0 when the file is missing or an exception occurs.
       long size=0;
       File file=new File(sFilePath);  
        try {  
            if (file.exists())  
            {  
                FileInputStream fis = new FileInputStream(file);  
                size=  fis.available();  
                return size;  
            } 
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return size;
    } 
   
	/** 
	 * 获取指定文件的父目录名称. 
	 */
	private static String getParentDirectoryName(String sPath)
	{
		// Cuts at the last "%", not at a path separator: "a%b%c" gives "a%b", and a string with no
		// "%" gives null.
		if(sPath == null)
		{
			return null;
		}
		else
		{
			int iEnd = sPath.lastIndexOf("%");
			if(iEnd == -1)
			{
				return null;
			}
			else
			{
				return sPath.substring(0, iEnd);
			}
		}
	}
    
    /**
     * Deletes the file only if it is larger than 1 MiB. 2,097,152 bytes becomes 2.0 and is
     * deleted, while exactly 1,048,576 becomes 1.0 and is kept. A missing file ends in the
     * FileNotFoundException catch, and the result is false.
     */
    public static boolean clearFile(String path){
    	boolean result = false;
		File f = new File(path);
		FileInputStream fis;
		try {
			fis = new FileInputStream(f);
			double size = fis.available();
			size = size/1024.0 /1024.0;
			if(size > 1){
				result = f.delete();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
    	return result;
    }
    
}
