/*
 * Downloads an XML version document from the stored URL and reads one component's entry into a
 * VersionInfo with the DOM parser. Both public methods run the same walk: root children named
 * VersionInfos, then their VersionInfo elements, then the ComponentName, ComponentID,
 * LatestVersion and PackageFile/FTPFileURL children. The two methods differ only in the component
 * name they accept. Each call downloads and parses the document again, so nothing is cached. Every
 * failure is printed and swallowed, so a caller gets an object back, possibly with unset fields.
 */
package com.quatetix.XMLParse;

import com.quatetix.FileUtils.HttpDownloader;
import com.quatetix.VersionInfo;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParseVersionInfo {
	/**
	 * Address passed to HttpDownloader.getInputStreamFromUrl on every call; set once in the
	 * constructor and never changed afterwards.
	 */
	private String versionUrl;

	public ParseVersionInfo(String VersionUrl) {
		versionUrl = VersionUrl;
	}

	/**
	 * Returns the entry whose ComponentName equals the first fixed name below; with no matching
	 * entry the VersionInfo comes back as freshly constructed.
	 */
	public VersionInfo getApkInfo() {
		VersionInfo apkInfo = new VersionInfo();
		// apkInfo为返回对象
		// 步骤1：创建一个DocumentBuilderFactory的对象
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		// Turns off external general and parameter entities so the downloaded XML cannot pull in
		// outside content. A parser that rejects either feature throws here; the error is ignored
		// and parsing goes on with the parser's defaults. A failure on the first call also skips
		// the second.
		try {
			// 不解析外部实体
			domfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持这些特性
		}

		try {
			// 步骤2：创建一个DocumentBuilder的对象
			DocumentBuilder dombuilder = domfac.newDocumentBuilder();

			// 步骤3：通过文件/数据流/url建立文档流对象
			InputStream is = HttpDownloader
					.getInputStreamFromUrl(versionUrl);

			// 步骤4：通过dombuilder解析建立文档对象
			Document doc = dombuilder.parse(is);

			// 步骤5: 获取文档的根节点
			Element root = doc.getDocumentElement();
			// Only direct children of the root are checked, so a VersionInfos element nested
			// deeper is never found; every VersionInfos at this level is walked.
			NodeList nodeList = root.getChildNodes();

			Node downloadlist;
			Node node;
			Node nVersionInfoChild;
			String componentName;

			if (nodeList != null) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					// 步骤6：找到节点VersionInfos
					downloadlist = nodeList.item(i);

					if (downloadlist.getNodeName().equals("VersionInfos")) {
						node = downloadlist.getFirstChild();
						while (node != null) {
							// 步骤7 遍历节点VersionInfos的所有子节点

							// 步骤8:确认node为元素节点 VersionInfo
							if (node.getNodeType() == Node.ELEMENT_NODE
									&& node.getNodeName().equals("VersionInfo")) {

								// Fields are written as each child is met, so when several
								// VersionInfo entries match, the later one overwrites values from
								// the earlier.
								nVersionInfoChild = node.getFirstChild();
								while (nVersionInfoChild != null) {
									// 步骤9：遍历VersionInfo的所有子节点
									if (nVersionInfoChild.getNodeName().equals(
											"ComponentName")) {
										// 步骤10:处理节点ComponentName
										componentName = new String(nVersionInfoChild
												.getFirstChild().getNodeValue());
										// A different name ends the walk of this entry's children
										// only, and the outer loop moves on to the next
										// VersionInfo. Children placed before ComponentName have
										// already been stored: an entry listing ComponentID and
										// then a non-matching ComponentName still leaves that ID
										// in the result.
										if (!"三未".equals(componentName)) {
											break;
										}
										apkInfo.setComponentName(componentName);
									} else if (nVersionInfoChild.getNodeName()
											.equals("ComponentID")) {
										// 步骤10:处理节点ComponentID
										String componentID = new String(
												nVersionInfoChild
														.getFirstChild()
														.getNodeValue());
										// An element with no text child makes getFirstChild()
										// return null, so this read and its sibling reads throw,
										// and the outer catch returns whatever was filled so far.
										apkInfo.setComponentID(componentID);
									} else if (nVersionInfoChild.getNodeName()
											.equals("LatestVersion")) {
										// 步骤10:处理节点LatestVersion
										String latestVersion = new String(
												nVersionInfoChild
														.getFirstChild()
														.getNodeValue());
										apkInfo.setLatestVersion(latestVersion);
									} else if (nVersionInfoChild.getNodeName()
											.equals("PackageFile")) {
										// 步骤10:处理节点PackageFile
										Node nPackageFileChild = nVersionInfoChild
												.getFirstChild();
										// PackageFile has its own children; only FTPFileURL is
										// stored, and when there are several of them the last one
										// wins.
										while (nPackageFileChild != null) {
											// 步骤11：遍历PackageFile的所有子节点
											if (nPackageFileChild.getNodeName()
													.equals("FileName")) {
												new String(nPackageFileChild
														.getFirstChild()
														.getNodeValue());
											} else if (nPackageFileChild
													.getNodeName().equals(
															"FTPFileURL")) {
												// 步骤10:处理节点FTPFileURL
												String fTPFileURL = new String(
														nPackageFileChild
																.getFirstChild()
																.getNodeValue());
												apkInfo.setFTPFileURL(fTPFileURL);
											}
											// 步骤13:遍历下一个节点 PackageFile的所有子节点
											nPackageFileChild = nPackageFileChild
													.getNextSibling();
										}
									}
									// 步骤14：遍历VersionInfo的下一个子节点
									nVersionInfoChild = nVersionInfoChild
											.getNextSibling();
								}
							}
							// 步骤15：遍历下一个VersionInfo节点
							node = node.getNextSibling();
						}
					}

				}
			}
		} catch (Exception e) {
			// Download, parse and node errors all end here; the partly filled apkInfo is still
			// returned rather than null.
			e.printStackTrace();
		}
		return apkInfo;
	}

	/**
	 * Same walk and same failure handling as getApkInfo, but accepts only entries whose
	 * ComponentName equals the second fixed name below.
	 */
	public VersionInfo getFBInfo() {
		VersionInfo FBInfo = new VersionInfo();
		// FBInfo为返回对象
		// 步骤1：创建一个DocumentBuilderFactory的对象
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		try {
			// 不解析外部实体
			domfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持这些特性
		}

		try {
			// 步骤2：创建一个DocumentBuilder的对象
			DocumentBuilder dombuilder = domfac.newDocumentBuilder();

			// 步骤3：通过文件/数据流/url建立文档流对象
			InputStream is = HttpDownloader
					.getInputStreamFromUrl(versionUrl);

			// 步骤4：通过dombuilder解析建立文档对象
			Document doc = dombuilder.parse(is);

			// 步骤5: 获取文档的根节点
			Element root = doc.getDocumentElement();
			NodeList nodeList = root.getChildNodes();

			Node downloadlist;
			Node node;
			Node nVersionInfoChild;
			String componentName;

			if (nodeList != null) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					// 步骤6：找到节点VersionInfos
					downloadlist = nodeList.item(i);

					if (downloadlist.getNodeName().equals("VersionInfos")) {
						node = downloadlist.getFirstChild();
						while (node != null) {
							// 步骤7 遍历节点VersionInfos的所有子节点

							// 步骤8:确认node为元素节点 VersionInfo
							if (node.getNodeType() == Node.ELEMENT_NODE
									&& node.getNodeName().equals("VersionInfo")) {

								nVersionInfoChild = node.getFirstChild();
								while (nVersionInfoChild != null) {
									// 步骤9：遍历VersionInfo的所有子节点
									if (nVersionInfoChild.getNodeName().equals(
											"ComponentName")) {
										// 步骤10:处理节点ComponentName
										componentName = new String(
												nVersionInfoChild
														.getFirstChild()
														.getNodeValue());
										// A mismatch leaves this entry and continues with the next
										// VersionInfo, so a matching entry later in the list is
										// still read.
										if (!"FBReader".equals(componentName)) {
											break;
										}
										FBInfo.setComponentName(componentName);
									} else if (nVersionInfoChild.getNodeName()
											.equals("ComponentID")) {
										// 步骤10:处理节点ComponentID
										String componentID = new String(
												nVersionInfoChild
														.getFirstChild()
														.getNodeValue());
										FBInfo.setComponentID(componentID);
									} else if (nVersionInfoChild.getNodeName()
											.equals("LatestVersion")) {
										// 步骤10:处理节点LatestVersion
										String latestVersion = new String(
												nVersionInfoChild
														.getFirstChild()
														.getNodeValue());
										FBInfo.setLatestVersion(latestVersion);
									} else if (nVersionInfoChild.getNodeName()
											.equals("PackageFile")) {
										// 步骤10:处理节点PackageFile
										Node nPackageFileChild = nVersionInfoChild
												.getFirstChild();
										while (nPackageFileChild != null) {
											// 步骤11：遍历PackageFile的所有子节点
											if (nPackageFileChild.getNodeName()
													.equals("FileName")) {
												new String(nPackageFileChild
														.getFirstChild()
														.getNodeValue());
											} else if (nPackageFileChild
													.getNodeName().equals(
															"FTPFileURL")) {
												// 步骤10:处理节点FTPFileURL
												String fTPFileURL = new String(
														nPackageFileChild
																.getFirstChild()
																.getNodeValue());
												FBInfo.setFTPFileURL(fTPFileURL);
											}
											// 步骤13:遍历下一个节点 PackageFile的所有子节点
											nPackageFileChild = nPackageFileChild
													.getNextSibling();
										}
									}
									// 步骤14：遍历VersionInfo的下一个子节点
									nVersionInfoChild = nVersionInfoChild
											.getNextSibling();
								}
							}
							// 步骤15：遍历下一个VersionInfo节点
							node = node.getNextSibling();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return FBInfo;
	}
}
