/*
 * Stand-in for the print service's web server (its transaction scripts under TransactionBaseURL, the
 * shopping cart and the pages the program opens in a browser), which can't be had. Serves on
 * 127.0.0.1:80, because the program's HTTP client always uses port 80. Keeps real state under the
 * folder given as the first argument:
 *   state/jobs.txt           one line per issued job id (id, JobTypeID, USER_CODE, time)
 *   state/carts.txt          job ids whose shopping cart page was opened
 *   state/software-ids.txt   the fields of each UpdateSoftwareID call
 *   ftp/jobs/<id>/           the order as uploaded by FTP (FtpStandIn serves ftp/), plus JobMetadata.txt
 *   ftp/packages/            print packages sent through AlternativeUpload.asp
 * Pages are served by path whatever the Host, so a browser stand-in may fetch any site's page
 * through this server as a proxy.
 */
package printservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class PrintServiceStandIn
{
	public static final String kHost = "127.0.0.1";
	public static final int kPort = 80;

	private final File fJobsFolder, fPackagesFolder, fStateFolder;
	private final Set<String> fOpenedCarts = new HashSet<String>();
	private int fLastJobID;

	public PrintServiceStandIn(File root) throws IOException
	{
		fJobsFolder = new File(root, "ftp/jobs");
		fPackagesFolder = new File(root, "ftp/packages");
		fStateFolder = new File(root, "state");
		fJobsFolder.mkdirs();
		fPackagesFolder.mkdirs();
		fStateFolder.mkdirs();

		// job ids go on from the last one issued, also across restarts
		fLastJobID = 100000;
		for (String line : readLines("jobs.txt"))
			if (!line.isEmpty())
				fLastJobID = Math.max(fLastJobID, Integer.parseInt(line.split("\t")[0]));
		fOpenedCarts.addAll(readLines("carts.txt"));
	}

	public static void main(String[] args) throws IOException
	{
		start(new File(args.length > 0 ? args[0] : "printservice"));
	}

	/**
	 * Serves until the returned server is stopped.
	 */
	public static HttpServer start(File root) throws IOException
	{
		PrintServiceStandIn service = new PrintServiceStandIn(root);
		HttpServer server = HttpServer.create(new InetSocketAddress(kHost, kPort), 0);
		server.createContext("/", service::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("print service stand-in on http://" + kHost + ":" + kPort + "/, state in " + root.getAbsolutePath());
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			String path = exchange.getRequestURI().getPath();
			String page = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
			byte[] body = readAll(exchange.getRequestBody());
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
			if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded"))
				form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
			System.out.println(new Date() + " " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + form);

			switch (page)
			{
				case "checkconnection.asp":       reply(exchange, 200, "text/plain", "YES"); break;
				case "requestactualipaddress.asp": reply(exchange, 200, "text/plain", exchange.getRemoteAddress().getAddress().getHostAddress()); break;
				case "getjobid.asp":              reply(exchange, 200, "text/plain", "RESULT=" + newJob(form)); break;
				case "resolvejobtohost.asp":      reply(exchange, 200, "text/plain", isJob(form.get("job_id")) ? "RESULT=" + kHost : "ERROR=unknown job"); break;
				case "jobmetadata.asp":           reply(exchange, 200, "text/plain", keepMetadata(form)); break;
				case "hasshoppingcartopened.asp": reply(exchange, 200, "text/plain", hasCartOpened(form.get("jobid")) ? "YES" : "NO"); break;
				case "updatesoftwareid.asp":
					appendLine("software-ids.txt", new Date() + "\t" + form);
					reply(exchange, 200, "text/plain", "RESULT=OK");
					break;
				case "shoppingcart.asp":          shoppingCart(exchange, form); break;
				case "alternativeupload.asp":     alternativeUpload(exchange, form, contentType, body); break;
				case "purchase.asp":
					reply(exchange, 200, "text/html", html("Buy the full version",
						"<p>The key shop is not part of this local print service: no key is sold or issued here.</p>"));
					break;
				case "getacrobat.asp":
					reply(exchange, 200, "text/html", html("Get a PDF reader",
						"<p>To view the proof PDF of your order, install a PDF reader for your system.</p>"));
					break;
				case "faq.htm":
					reply(exchange, 200, "text/html", html("Frequently asked questions",
						"<p>Questions about orders go to the print service's support.</p>"));
					break;
				case "terms.htm":
					reply(exchange, 200, "text/html", html("Terms", "<p>Terms of the local print service.</p>"));
					break;
				case "printwithus.htm":
					reply(exchange, 200, "text/html", html("Print with us",
						"<p>Use File, Send to Print, to upload your project and order prints.</p>"));
					break;
				default:
					reply(exchange, 404, "text/html", html("Not found", "<p>" + escape(path) + " is not here.</p>"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			reply(exchange, 500, "text/plain", "ERROR=" + e);
		}
	}

	// ------------------------------------------------------------------
	// transactions

	private synchronized String newJob(Map<String, String> form) throws IOException
	{
		int id = ++fLastJobID;
		appendLine("jobs.txt", id + "\t" + form.get("JobTypeID") + "\t" + form.get("USER_CODE") + "\t" + new Date());
		return String.valueOf(id);
	}

	/**
	 * Only ids this service issued, which also keeps a job id from naming another folder.
	 */
	private synchronized boolean isJob(String id)
	{
		if (id == null || !id.matches("\\d{1,9}"))
			return false;
		int n = Integer.parseInt(id);
		return n > 100000 && n <= fLastJobID;
	}

	private String keepMetadata(Map<String, String> form) throws IOException
	{
		String id = form.get("JobID");
		if (!isJob(id))
			return "ERROR=unknown job";
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : form.entrySet())
			text.append(e.getKey()).append('=').append(e.getValue()).append("\r\n");
		File folder = new File(fJobsFolder, id);
		folder.mkdirs();
		Files.write(new File(folder, "JobMetadata.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		return "RESULT=OK";
	}

	private synchronized boolean hasCartOpened(String id)
	{
		return id != null && fOpenedCarts.contains(id);
	}

	// ------------------------------------------------------------------
	// pages

	private void shoppingCart(HttpExchange exchange, Map<String, String> form) throws IOException
	{
		String id = form.get("path");
		if (!isJob(id))
		{
			reply(exchange, 404, "text/html", html("Shopping cart", "<p>There is no order " + escape(id) + ".</p>"));
			return;
		}
		synchronized (this)
		{
			if (fOpenedCarts.add(id))
				appendLine("carts.txt", id);
		}
		File folder = new File(fJobsFolder, id);
		StringBuilder text = new StringBuilder("<p>Order " + id + "</p>\n<ul>\n");
		File[] files = folder.listFiles();
		if (files != null)
			for (File f : files)
				text.append("<li>").append(escape(f.getName())).append(" (").append(f.length()).append(" bytes)</li>\n");
		text.append("</ul>\n<p>Print file: ").append(escape(form.get("fname"))).append("</p>\n");
		reply(exchange, 200, "text/html", html("Shopping cart", text.toString()));
	}

	private void alternativeUpload(HttpExchange exchange, Map<String, String> form, String contentType, byte[] body) throws IOException
	{
		if (contentType != null && contentType.startsWith("multipart/form-data"))
		{
			String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
			String text = new String(body, StandardCharsets.ISO_8859_1);
			int name = text.indexOf("filename=\"");
			int start = text.indexOf("\r\n\r\n", name);
			int end = text.indexOf("\r\n" + boundary, start);
			if (name < 0 || start < 0 || end < 0)
			{
				reply(exchange, 400, "text/html", html("Upload a print package", "<p>No file was sent.</p>"));
				return;
			}
			String fileName = new File(text.substring(name + 10, text.indexOf('"', name + 10)).replace('\\', '/')).getName();
			File saved = new File(fPackagesFolder, System.currentTimeMillis() + "_" + fileName);
			Files.write(saved.toPath(), java.util.Arrays.copyOfRange(body, start + 4, end));
			reply(exchange, 200, "text/html", html("Upload a print package",
				"<p>Received " + escape(fileName) + " (" + saved.length() + " bytes).</p>"));
			return;
		}
		String file = form.get("file");
		reply(exchange, 200, "text/html", html("Upload a print package",
			"<p>Package: " + escape(file) + "</p>\n"
			+ "<form method=\"post\" action=\"AlternativeUpload.asp\" enctype=\"multipart/form-data\">\n"
			+ "<input type=\"file\" name=\"package\"> <input type=\"submit\" value=\"Upload\">\n</form>"));
	}

	// ------------------------------------------------------------------
	// helpers

	private static String html(String title, String body)
	{
		return "<html><head><title>" + title + "</title></head>\n<body>\n<h1>" + title + "</h1>\n" + body + "\n</body></html>\n";
	}

	private static String escape(String s)
	{
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Sends a fixed length body: the program's client keeps only what follows the first blank line.
	 */
	private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException
	{
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = exchange.getResponseBody())
		{
			os.write(bytes);
		}
	}

	private static Map<String, String> parseForm(String data)
	{
		Map<String, String> result = new TreeMap<String, String>();
		if (data == null)
			return result;
		for (String pair : data.split("&"))
		{
			int index = pair.indexOf('=');
			if (index > 0)
				result.put(URLDecoder.decode(pair.substring(0, index), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(index + 1), StandardCharsets.UTF_8));
		}
		return result;
	}

	private static byte[] readAll(InputStream is) throws IOException
	{
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		is.transferTo(result);
		return result.toByteArray();
	}

	private List<String> readLines(String name) throws IOException
	{
		File f = new File(fStateFolder, name);
		return f.exists() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : new java.util.ArrayList<String>();
	}

	private synchronized void appendLine(String name, String line) throws IOException
	{
		Files.write(new File(fStateFolder, name).toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
			StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}
}
