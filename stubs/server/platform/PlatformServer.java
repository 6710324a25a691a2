/*
 * Stand-in for the platform's servers (www.ebookstore.example, www.newsportal.example,
 * www.downloads.example, port 7001), which can't be had: registration, download list, task
 * status, version list, news and the files those lists point at. It answers from a data folder
 * (downloadList.xml, versionInfos.xml, news.xml, files/) and from what it was told during the run.
 * Registration is a sign-in service: it mints an account and placeholder certificate files that
 * name what they are, not real credentials.
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PlatformServer {
	private final File dataDir;
	private final HttpServer server;
	private final Map<String, String> accounts = new HashMap<>();
	private final Map<String, Map<String, String>> statuses = new HashMap<>();

	private PlatformServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 7001), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public static PlatformServer start(File dataDir) throws IOException {
		return new PlatformServer(dataDir);
	}

	public void stop() {
		server.stop(0);
	}

	/** The status (1 done, 2 failed) that a terminal last reported for an item, or null. */
	public synchronized String status(String terminalId, String itemId) {
		Map<String, String> items = statuses.get(terminalId);
		return items == null ? null : items.get(itemId);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (path.startsWith("/files/")) {
				file(ex, path.substring("/files/".length()));
				return;
			}
			String body;
			switch (path) {
			case "/web/boss/registerCA.do":
				body = need(q, "TerminalSpecID", "TerminalID", "Resolution") ? register(q.get("TerminalID")) : null;
				break;
			case "/web/boss/downloadList.do":
				body = need(q, "TerminalSpecID", "TerminalID", "SubjectId") ? downloadList(q.get("TerminalID"), q.get("SubjectId")) : null;
				break;
			case "/web/boss/downloadTaskSts.do":
				if (!need(q, "TerminalSpecID", "TerminalID", "DownloadItemID", "DownloadStatus", "SubjectId")) {
					body = null;
				} else if (items("downloadList.xml", "DownloadItem", "DownloadItemID", q.get("DownloadItemID")).isEmpty()) {
					reply(ex, 404, new byte[0], null);
					return;
				} else {
					body = taskStatus(q.get("TerminalID"), q.get("DownloadItemID"), q.get("DownloadStatus"));
				}
				break;
			case "/web/boss/versionInfos.do":
				body = need(q, "SoftFacCode", "TerminalSpecID", "ApkType") ? versionInfos(q.get("ApkType")) : null;
				break;
			case "/web/boss/mainPageInfo.do":
				if (!"getNewsAndSalesInfo".equals(q.get("method"))) {
					reply(ex, 404, new byte[0], null);
					return;
				}
				body = need(q, "PageNewsSize", "PageHotsSize", "PageAdvertsSize", "TerminalSpecID", "TerminalID")
						? news(q.get("TerminalID"), Integer.parseInt(q.get("PageNewsSize")),
								Integer.parseInt(q.get("PageHotsSize")) + Integer.parseInt(q.get("PageAdvertsSize")))
						: null;
				break;
			default:
				reply(ex, 404, new byte[0], null);
				return;
			}
			if (body == null) {
				reply(ex, 400, new byte[0], null);
			} else {
				reply(ex, 200, body.getBytes(StandardCharsets.UTF_8), "text/xml; charset=UTF-8");
			}
		} catch (NumberFormatException e) {
			reply(ex, 400, new byte[0], null);
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, new byte[0], null);
		} finally {
			ex.close();
		}
	}

	private synchronized String register(String terminalId) throws Exception {
		String account = accounts.computeIfAbsent(terminalId, t -> String.valueOf(80000001 + accounts.size()));
		Document doc = newDoc();
		Element info = child(doc.getDocumentElement(), "RegisterInfo", null);
		child(info, "MemberAccount", account);
		child(info, "Balance", "0");
		for (String name : new String[] {"DeviceCert", "DeviceKey", "PlatformCert", "RootCert"}) {
			String placeholder = "placeholder " + name + " issued to " + terminalId;
			child(info, name, Base64.getEncoder().encodeToString(placeholder.getBytes(StandardCharsets.UTF_8)));
		}
		return text(doc);
	}

	private synchronized String downloadList(String terminalId, String subjectId) throws Exception {
		Document doc = newDoc();
		Element list = child(doc.getDocumentElement(), "DownloadList", null);
		Map<String, String> reported = statuses.getOrDefault(terminalId, new HashMap<>());
		for (Element item : items("downloadList.xml", "DownloadItem", "SubjectId", subjectId)) {
			if ("1".equals(reported.get(value(item, "DownloadItemID")))) {
				continue;
			}
			Element copy = (Element) doc.importNode(item, true);
			for (Node old : elements(copy, "MemberAccount")) {
				copy.removeChild(old);
			}
			child(copy, "MemberAccount", accounts.getOrDefault(terminalId, ""));
			list.appendChild(copy);
		}
		return text(doc);
	}

	private synchronized String taskStatus(String terminalId, String itemId, String status) throws Exception {
		statuses.computeIfAbsent(terminalId, t -> new HashMap<>()).put(itemId, status);
		Document doc = newDoc();
		Element sts = child(doc.getDocumentElement(), "DownloadTaskSts", null);
		child(sts, "DownloadItemID", itemId);
		child(sts, "DownloadStatus", status);
		return text(doc);
	}

	private String versionInfos(String apkType) throws Exception {
		Document doc = newDoc();
		Element infos = child(doc.getDocumentElement(), "VersionInfos", null);
		for (Element info : items("versionInfos.xml", "VersionInfo", "ApkType", apkType)) {
			infos.appendChild(doc.importNode(info, true));
		}
		return text(doc);
	}

	private synchronized String news(String terminalId, int newsSize, int salesSize) throws Exception {
		Document doc = newDoc();
		Element news = child(doc.getDocumentElement(), "NewsInfo", null);
		child(news, "MemberAccount", accounts.getOrDefault(terminalId, ""));
		List<Element> online = items("news.xml", "OnLineNews", null, null);
		online.sort((a, b) -> value(b, "NewsDate").compareTo(value(a, "NewsDate")));
		for (Element item : online.subList(0, Math.min(newsSize, online.size()))) {
			news.appendChild(doc.importNode(item, true));
		}
		Element sales = child(doc.getDocumentElement(), "SalesInfo", null);
		List<Element> promotes = items("news.xml", "SalePromote", null, null);
		for (Element item : promotes.subList(0, Math.min(salesSize, promotes.size()))) {
			sales.appendChild(doc.importNode(item, true));
		}
		return text(doc);
	}

	private void file(HttpExchange ex, String name) throws IOException {
		File f = new File(new File(dataDir, "files"), name);
		if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !f.isFile()) {
			reply(ex, 404, new byte[0], null);
			return;
		}
		byte[] data = Files.readAllBytes(f.toPath());
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] se = range.substring(6).split("-", -1);
			int start = Integer.parseInt(se[0]);
			int end = se[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(se[1]), data.length - 1);
			if (start >= data.length || start > end) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				reply(ex, 416, new byte[0], null);
				return;
			}
			byte[] part = new byte[end - start + 1];
			System.arraycopy(data, start, part, 0, part.length);
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
			reply(ex, 206, part, "application/octet-stream");
			return;
		}
		reply(ex, 200, data, "application/octet-stream");
	}

	private static void reply(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			} catch (IOException e) {
				// the client stopped reading, as a paused download does
			}
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private static boolean need(Map<String, String> q, String... names) {
		for (String n : names) {
			String v = q.get(n);
			if (v == null || v.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/** The elements named tag in a data file (none when it is missing), those whose child key has the given value when key is set. */
	private List<Element> items(String file, String tag, String key, String wanted) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		List<Element> out = new ArrayList<>();
		if (!new File(dataDir, file).isFile()) {
			return out;
		}
		Document doc = f.newDocumentBuilder().parse(new File(dataDir, file));
		NodeList all = doc.getElementsByTagName(tag);
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			if (key == null || wanted.equals(value(e, key))) {
				out.add(e);
			}
		}
		return out;
	}

	private static List<Node> elements(Element parent, String name) {
		List<Node> out = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
				out.add(n);
			}
		}
		return out;
	}

	private static String value(Element parent, String name) {
		List<Node> found = elements(parent, name);
		return found.isEmpty() ? "" : found.get(0).getTextContent().trim();
	}

	private static Document newDoc() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(doc.createElement("XHRDBOSS"));
		return doc;
	}

	private static Element child(Element parent, String name, String text) {
		Element e = parent.getOwnerDocument().createElement(name);
		if (text != null) {
			e.setTextContent(text);
		}
		parent.appendChild(e);
		return e;
	}

	private static String text(Document doc) throws Exception {
		StringWriter w = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(w));
		return w.toString();
	}
}
