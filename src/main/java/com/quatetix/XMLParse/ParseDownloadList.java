/*
 * Fetches a download list as XML over HTTP, parses it with DOM, and turns every DownloadItem under
 * a DownloadList child of the root into a ContentInfo. Each ContentInfo is merged into the
 * database by product GUID. While reading an item, the code downloads the item's RO file to the
 * local RO directory straight away and may replace the global member account. Depending on their
 * status and progress, existing records are kept, replaced or reported as done to the server. Any
 * exception stops the whole parse and yields false, and records written before it remain.
 */
package com.quatetix.XMLParse;

import com.quatetix.ConfigInfo;
import com.quatetix.ContentInfo;
import com.quatetix.Db.DBHelper;
import com.quatetix.EReaderLog;
import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.FileUtils.HttpDownloader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParseDownloadList {

  private String TAG = "ParseDownloadList";
  
	/** 获取节点值 */
	private String get_Element_text_value(Node e)
	{
		Node node;	
		String s = null;
		// Returns the value of the first child only: for <Author>abc</Author> that is the text
		// "abc", while an empty element or a null node gives null.
		if(e!=null)
		{
			node = e.getFirstChild();
			if(node!=null)
			{
				s = node.getNodeValue();
			}
		}
		
		return s;
	}
	
	public boolean xmlParse(String urlString,DBHelper mDB)   {
		// Home directory under which the RO files downloaded below are stored.
		String dirPath = ConfigInfo.getHomeDir();
    ConfigInfo.getTerminalSpecID();
    ConfigInfo.getTerminalID();
    DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
    try   {         
      log.log(TAG,"begin  parse");
      // 禁止DOCTYPE，防止外部实体注入；解析器不支持时忽略
      try {
        domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      } catch (ParserConfigurationException ignored) {
      }
      // The builder is created after the feature is set, so it carries the DOCTYPE rule whenever
      // the parser accepted it.
      DocumentBuilder dombuilder = domfac.newDocumentBuilder();
      // Any exception while fetching or parsing goes to the outer catch and makes the method
      // return false.
      InputStream is =HttpDownloader.getInputStreamFromUrl(urlString);  
      Document doc = dombuilder.parse(is);  
      Element root = doc.getDocumentElement();     
      NodeList XHRDBOSS = root.getChildNodes();
      if(XHRDBOSS !=null){
        for(int i = 0; i < XHRDBOSS.getLength(); i++){                  
          Node downloadlist = XHRDBOSS.item(i); 
          // Only direct children of the root are checked, so a DownloadList nested deeper is
          // ignored, while several DownloadList elements at that level are all processed.
          if(downloadlist.getNodeName().equals("DownloadList")){
            NodeList Downlists = downloadlist.getChildNodes();
            if(Downlists !=null){ 
              for(int j = 0; j < Downlists.getLength(); j++){                  
                Node downloadItem = Downlists.item(j);  
                if(downloadItem.getNodeName().equals("DownloadItem")){
                  //解析获取到的XML文件，并存入数据库
                  ContentInfo cInfo = new ContentInfo();
                  // Each item starts as a waiting download with zero break point, progress, speed
                  // and size, and is tagged with the current subject ID; fields absent from the
                  // XML are not set here.
                  cInfo.setBreakPoint(0);
                  cInfo.setProgress(0);
                  cInfo.setSpeed(0);
                  cInfo.setStatus(ContentInfo.DOWN_WAIT);
                  cInfo.setContentSize(0);
                  cInfo.setSubjectId(ConfigInfo.getSubjectID());
                  Node node = downloadItem.getFirstChild();
                  // Walks every child through sibling links. Text and other non-element nodes are
                  // skipped, unrecognised tags are ignored, and a repeated tag overwrites the
                  // earlier value.
                  while (null != node) {
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                      if (node.getNodeName().equals("ProductGuid")) {
                        String ProductGuid = get_Element_text_value(node);
                        cInfo.setProductGuid(ProductGuid);
                      } else if (node.getNodeName().equals("CategoryId")) {
                        String CategoryId = get_Element_text_value(node);
                        // Unlike the guarded numeric fields further down, a missing or non-numeric
                        // CategoryId throws here, which ends the whole parse with false.
                        cInfo.setCategoryId(Integer.parseInt(CategoryId));
                      } else if (node.getNodeName().equals("ContentName")) {
                        String ContentName = get_Element_text_value(node);
                        cInfo.setContentName(ContentName);
                      } else if (node.getNodeName().equals("Author")) {
                        String Author = get_Element_text_value(node);
                        cInfo.setAuthor(Author);
                      } else if (node.getNodeName().equals("PressName")) {
                        String PressName = get_Element_text_value(node);
                        cInfo.setPressName(PressName);
                      } else if (node.getNodeName().equals("OriginFileType")) {
                        String OriginFileType = get_Element_text_value(node);
                        // Stored with a leading dot, so "pdf" becomes ".pdf".
                        cInfo.setOriginFileType("." + OriginFileType);
                      } else if (node.getNodeName().equals("RoMd5")) {
                        String RoMd5 = get_Element_text_value(node);
                        cInfo.setRoMD5(RoMd5);
                      } else if (node.getNodeName().equals("CoMd5")) {
                        String CoMd5 = get_Element_text_value(node);
                        cInfo.setCoMD5(CoMd5);
                      } else if (node.getNodeName().equals("OnShelvesDate")) {
                        String OnShelvesDate = get_Element_text_value(node);
                        cInfo.setOnShelvesDate(OnShelvesDate);
                      } else if (node.getNodeName().equals("CoUrl")) {
                        String CoUrl = get_Element_text_value(node);
                        cInfo.setCoUrl(CoUrl);
                      } else if (node.getNodeName().equals("RoUrl")) {
                        String RoUrl = get_Element_text_value(node);
                        
                        // The RO file is fetched while parsing, before the database check below,
                        // so this happens for every item that has a RoUrl, whatever its stored
                        // status; the download result is only printed.
                        String ROfileName = FileDirectory
        								.getFileNameByURL(RoUrl); // ro的文件名
        			      String ROpath = FileDirectory.getRoPath(dirPath);  //ro的文件路径
        			      int downNum = HttpDownloader.downFile(RoUrl, ROpath, ROfileName);//将RO文件下载到本地
        					 
        			      System.out.println(ROpath+ROfileName);
        			      System.out.println(RoUrl +"");
        			      System.out.println("download:ROfileName"+ROfileName+downNum);
                        cInfo.setRoUrl(RoUrl);
                      } else if (node.getNodeName().equals("ThumbUrl")) {
                        String ThumbUrl = get_Element_text_value(node);
                        cInfo.setThumbUrl(ThumbUrl);
                      } else if (node.getNodeName().equals("DownloadItemID")) {
                        String DownloadItemID = get_Element_text_value(node);
                        cInfo.setDownloadItemId(DownloadItemID);
                      }
                      else if (node.getNodeName().equals("ContentSource")) {
                        String value = get_Element_text_value(node);
                        
                        // This and the following string fields are logged and stored as read,
                        // including null when the element is empty.
                        log.log(TAG,"ContentSource"+value);
                        cInfo.setContentSource(value);
                      }
                      else if (node.getNodeName().equals("ProductPath")) 
                      {
                        String value = get_Element_text_value(node);
                        log.log(TAG,"ProductPath"+value);
                        
                        cInfo.setProductPath(value);
                      }
                      else if (node.getNodeName().equals("PublishDate")) 
                      {
                        String value = get_Element_text_value(node);
                        log.log(TAG,"PublishDate"+value);
                        
                        cInfo.setPublishDate(value);
                      }
                      else if (node.getNodeName().equals("PressId")) 
                      {
                        String value = get_Element_text_value(node);
                        log.log(TAG,"PressId"+value);
                        
                        cInfo.setPressId(value);
                      }
                      else if (node.getNodeName().equals("Version")) 
                      {
                        String value = get_Element_text_value(node);
                        log.log(TAG,"Version"+value);
                        
                        cInfo.setVersion(value);
                      }  
                      else if (node.getNodeName().equals("LanguageCode")) 
                      {
                          String value = get_Element_text_value(node);
                          log.log(TAG,"LanguageCode"+value);
                          
                          cInfo.setLanguageCode(value);
                       }
                      else if (node.getNodeName().equals("LanguageName")) 
                      {
                        String value = get_Element_text_value(node);
                        log.log(TAG,"LanguageName"+value);
                        
                        cInfo.setLanguageName(value);
                      }
                      else if (node.getNodeName().equals("DeliveryCreateDate")) 
                      {
                        String value = get_Element_text_value(node);
                        log.log(TAG,"DeliveryCreateDate"+value);
                        
                        cInfo.setDeliveryCreateDate(value);
                      }
                      else if (node.getNodeName().equals("MemberAccount")) 
                      {
                        String value = get_Element_text_value(node);
                        // Only a non-empty value that differs from the stored account replaces the
                        // global member account; the value is not saved on the item.
                        if(value != null && !value.equals("") && !value.equals(ConfigInfo.getMemberAccount()))
                        {
                        	System.out.println("the memberacc is different");
                        	ConfigInfo.setMemberAccount(value);
                        }
                        log.log(TAG,"MemberAccount"+value);
                      }
                      else if (node.getNodeName().equals("ProductName")) 
                      {
                        String value = get_Element_text_value(node);
                        log.log(TAG,"ProductName"+value);
                        cInfo.setProductName(value);
                        
                      }
                      else if (node.getNodeName().equals("CategoryName")) 
                      {
                        String value = get_Element_text_value(node);
                        log.log(TAG,"CategoryName"+value);
                        
                        cInfo.setCategoryName(value);
                      }
                      else if (node.getNodeName().equals("DownloadStatus")) 
                      {
                        String value = get_Element_text_value(node);
                        log.log(TAG,"DownloadStatus"+value);
                        // Numeric fields here are parsed only when present; a bad number is
                        // printed, the field is left unset, and parsing goes on.
                        if(value != null)
                        {
                            try
                            {
                              cInfo.setDownloadStatus(Integer.parseInt(value));
                              
                            }
                            catch(NumberFormatException e)
                            {
                              e.printStackTrace();
                            }
                        }
                           

                      }
                      else if (node.getNodeName().equals("ProductId")) 
                      {
                        String value = get_Element_text_value(node);
                        log.log(TAG,"ProductId"+value);
                        if( value != null)
                        {
                            try
                            {
                              cInfo.setProductId(Integer.parseInt(value));
                              
                            }
                            catch(NumberFormatException e)
                            {
                              e.printStackTrace();
                            }
                        }
                        
                      }
                      else if (node.getNodeName().equals("Priority")) 
                      {
                        String value = get_Element_text_value(node);
                        log.log(TAG,"Priority"+value);
                        if(value != null)
                        {
                            try
                            {
                              cInfo.setPriority(Integer.parseInt(value));
                              
                            }
                            catch(NumberFormatException e)
                            {
                              e.printStackTrace();
                            }
                        }
                        
                      }
                    }
                    node = node.getNextSibling();
                  }
                  //将获取到的信息写入数据库
                  cInfo.setDownloadTime(System.currentTimeMillis());
                  
                  // The download time was just set to the moment parsing of the item ended.
                  // Matching is by product GUID, and only the first returned record decides what
                  // happens; with no match, the new item is inserted.
                  ArrayList<ContentInfo> list = mDB.getContentRecordByGuid(cInfo.getProductGuid());
                  if(list.isEmpty()){
                    mDB.insertContentRecord(cInfo); 
                  }
                  else{
                    ContentInfo info = list.get(0);
                    // A completed record is left untouched; instead the server is told the item is
                    // done through the PLAT_DONE response URL.
                    if(info.getStatus() == ContentInfo.DOWN_DONE ){
                      EReaderLog.log(TAG, EReaderLog.LOG_INFO,"GUID:" + info.getProductGuid()+"had download already");
                      //存在记录并且已经下载成功
                      System.out.println("the content had downloaded success.");
                      //发送一个资源下载完毕回应
			  					String reponseUrl = ConfigInfo.
			  							            getResUrl(cInfo,ContentInfo.PLAT_DONE);  					    
			  					System.out.println("the responseUrl is "+reponseUrl);
			  					// getResponseCode sends the request and waits for the reply, and
			  					// the code is only printed. An I/O failure here aborts the
			  					// remaining items.
			  					HttpURLConnection conRespon = (HttpURLConnection)(new URL(reponseUrl)).openConnection();
			  					int responnum = conRespon.getResponseCode();
			  					System.out.println("the responseCode of the updateDownloadTask is  "+responnum);
			  					conRespon.disconnect();
                    }
                    else if(info.getStatus() == ContentInfo.DOWN_ERROR_RES ) {
                      System.out.println("the resource is error.update it.");
                      // A record marked as a resource error is replaced whole, so its status and
                      // progress restart from the new item's waiting state.
                      mDB.deleteContentRecord(info.getProductGuid());
                         mDB.insertContentRecord(cInfo);
                    }
                    else if(info.getProgress() == 0){
                      // && binds tighter than ||, so this reads (new CoUrl non-null and changed)
                      // or (new RoUrl non-null and changed). For example, old CoUrl a and new
                      // CoUrl b replace the record, while a null new URL never counts as a change.
                      // Records with progress above 0 fall through and are kept as they are.
                      if(cInfo.getCoUrl() != null && (cInfo.getCoUrl().equals(info.getCoUrl())==false) || (cInfo.getRoUrl() != null && cInfo.getRoUrl().equals(info.getRoUrl())==false)){
                        //若CO或者RO URL发生变化，删除旧记录并更新数据库
                        System.out.println("courl or rourl update .update the datebase.");
                        mDB.deleteContentRecord(info.getProductGuid());
                        mDB.insertContentRecord(cInfo);
                      } 
                    }
                  }
                }
              }
              // Logged once per DownloadList, after its items are handled.
              log.log(TAG,"end parse");
            }
          }
        }
      }
    }catch (Exception e)     {         
      // Every failure ends up here, including one raised by a single item: the later items are
      // skipped and false is returned.
      e.printStackTrace();
      return false;
    } 
    // Also reached when the root has no DownloadList or the lists hold no items.
    return true;
  }
}
