/*
 * Downloads promotion pictures listed in a locally stored MainInfo.xml. downloadThumb parses the
 * file under getDir() with DOM, walks SalesInfo elements, then their SalePromote children, then
 * PicUrl elements. It fetches each URL through downloadFile, which links
 * HttpDownloader.getInputStreamFromUrl to FileDirectory.write2SDFromInput. Pictures are saved as
 * MainInfo/SalesInfo/0.jpg, 1.jpg and so on, with numbering restarting at 0 for each SalesInfo
 * element.
 */
package com.quatetix.FileUtils;

import com.quatetix.ConfigInfo;
import com.quatetix.NewsInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MainInfoUtil {

	/**
     * 功能描述: 通过父节点获得文本子节点的值
     */
    private String getMyTextNode(Node parent){
        String textValue = null;
        if(parent != null){
            
            // Returns the first child's value, so "<PicUrl> u </PicUrl>" gives " u " with its
            // spaces kept. If the first child is an element, getNodeValue gives null.
            Node text = parent.getFirstChild();
            if(text != null){
                textValue = text.getNodeValue();
            }else{
                System.out.println("the text node is null.");
            }
        }else{
            System.out.println("the parent node is null.");
        }
        return textValue;
    }
	public String getDir(){
		// Both the XML file and the SalesInfo picture folder sit under this directory.
		String path = ConfigInfo.getAppFilePath() + "MainInfo/";
		return path;
	}

	/**
	 * Returns 0 on success and -1 on any failure, including a non-200 reply.
	 */
	public int downloadFile(String url, String path, String fileName) {
		int result = 0;
		try{
			InputStream in = HttpDownloader.getInputStreamFromUrl(url);
			File resultFile = FileDirectory.write2SDFromInput(path, fileName, in);
			if(resultFile == null){
				result = -1;
			}
		}catch(MalformedURLException e){
			e.printStackTrace();
			result = -1;
		}catch(IOException e){
			e.printStackTrace();
			result = -1;
		}catch(RuntimeException e){
			e.printStackTrace();
			result = -1;
		}catch(Exception e){
			e.printStackTrace();
			result = -1;
		}
		return result;
	}
	
	public boolean downloadThumb(int downnum){
		
		// Work proceeds only when downnum is 0; any other value returns false without reading the
		// file.
		if(downnum != 0){
			return false;
		}
		
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();  
		// Entity references stay as nodes in the tree rather than being replaced by their text.
		domfac.setExpandEntityReferences(false);

        try {  
            DocumentBuilder dombuilder = domfac.newDocumentBuilder();  
            InputStream is;  
            
            Document doc;  
            System.out.println("begin");
            // Without MainInfo.xml there is nothing to download, and false is returned.
            File file = new File(getDir() + "MainInfo.xml");
            if (!file.exists()) {
				return false;
			}
            is = new FileInputStream(file);  
            doc= dombuilder.parse(is);  
            Element root = doc.getDocumentElement();
            int m = 0;
            NodeList infos = root.getChildNodes();  
            for(;m<infos.getLength();m++){
            	
            }
            if (infos != null) {  
                for (int i = 0; i < infos.getLength(); i++) {  
                    Node info = infos.item(i);  
                    // Only direct children of the root named SalesInfo are searched.
                    if (info.getNodeName().equals("SalesInfo")) {  
                        NodeList newInfos = info.getChildNodes();  
                        if (newInfos != null) {  
                            int n = 0;
                            for (int j = 0; j < newInfos.getLength(); j++) {  
                                Node newInfo = newInfos.item(j);  
                                if (newInfo.getNodeName().equals("SalePromote")) {  
                                    NewsInfo news = new NewsInfo();  
                                    Node node = newInfo.getFirstChild();  
                                    while (node != null) {
                                        // Only element children are checked, so whitespace text
                                        // between the tags is passed over.
                                        if (node.getNodeType() == Node.ELEMENT_NODE) {  
                                            if (node.getNodeName().equals("PicUrl")) {
                                            	String picUrl = this.getMyTextNode(node);
												if(picUrl != null){
													// The download result is not checked. n goes up for
													// each non-null URL, so file numbers follow document
													// order even when a download fails.
													downloadFile(picUrl,getDir()+"SalesInfo/",n+".jpg");
													n++;
												}
											}
                                        }
                                        node = node.getNextSibling();
                                    }
                                }
                            }  
                        }  
                    }  
                }  
            } 
            // true means the document was walked completely, not that every picture was saved.
            return true;
        } catch (Exception e) {  
            e.printStackTrace();  
            // Any parser or IO exception makes the whole call return false.
            return false;
        }  
	}

}
