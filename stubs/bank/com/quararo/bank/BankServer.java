/*
 * Stand-in for the bank's SOAP web service (and the directions service), which can't be had here.
 * A small working replacement on com.sun.net.httpserver, listening on localhost; state in memory,
 * seeded from the data file stubs/bank/data/bank.txt. Every reply is computed from the request and that state.
 */
package com.quararo.bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BankServer {

	public static final int PORT = 8088;
	static final String NS = "https://www.vendor.example/";
	public static final String COOKIE = "ASP.NET_SessionId";

	/** One SOAP operation: computes the inner reply XML (compact, no whitespace) from the call. */
	public interface Operation {
		String reply(Call call) throws Exception;
	}

	public final BankData data;
	final Map<String, Operation> operations = new HashMap<String, Operation>();
	final Map<String, HttpHandler> paths = new HashMap<String, HttpHandler>();
	/** session cookie value -> user id */
	public final Map<String, String> sessions = new HashMap<String, String>();
	private HttpServer server;

	public BankServer() throws IOException {
		data = BankData.load();
		LoginCalls.register(this);
		AccountCalls.register(this);
		TransferCalls.register(this);
		BillPayCalls.register(this);
		MoreCalls.register(this);
		LocationCalls.register(this);
	}

	public void on(String operation, Operation op) {
		operations.put(operation, op);
	}

	/** An operation for a signed-in user: a call with no or an unknown session answers loginfailure. */
	public static Operation signedIn(Operation op) {
		return call -> call.user() == null ? Call.loginFailure() : op.reply(call);
	}

	/** An operation whose reply the app reads inside its result element, named operation + "Result". */
	public void onResult(String operation, Operation op) {
		on(operation, call -> "<" + operation + "Result>" + op.reply(call) + "</" + operation + "Result>");
	}

	/** A plain HTTP path (not SOAP), e.g. the directions request. */
	public void onPath(String path, HttpHandler handler) {
		paths.put(path, handler);
	}

	public static BankServer start() throws IOException {
		BankServer bank = new BankServer();
		bank.server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		bank.server.createContext("/", bank::handle);
		bank.server.start();
		return bank;
	}

	public void stop() {
		server.stop(0);
	}

	/** Opens a session for the user and returns its cookie value. */
	public String newSession(String userId) {
		String id = UUID.randomUUID().toString().replace("-", "");
		synchronized (sessions) {
			sessions.put(id, userId);
		}
		return id;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			for (Map.Entry<String, HttpHandler> e : paths.entrySet())
				if (path.startsWith(e.getKey())) {
					e.getValue().handle(exchange);
					return;
				}
			String action = exchange.getRequestHeaders().getFirst("SOAPAction");
			byte[] body = exchange.getRequestBody().readAllBytes();
			String name = action == null ? "" : action.replace("\"", "");
			name = name.substring(name.lastIndexOf('/') + 1);
			Operation op = operations.get(name);
			if (op == null) {
				send(exchange, 500, "text/plain", "no operation " + name);
				return;
			}
			Call call = new Call(this, name, params(body), cookie(exchange));
			String inner;
			synchronized (data) {
				inner = op.reply(call);
			}
			if (call.setCookie != null)
				exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + call.setCookie + "; path=/");
			send(exchange, 200, "text/xml; charset=utf-8", envelope(name, inner));
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	static String envelope(String operation, String inner) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><" + operation + "Response xmlns=\"" + NS + "\">" + inner
				+ "</" + operation + "Response></soap:Body></soap:Envelope>";
	}

	public static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] out = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static String cookie(HttpExchange exchange) {
		String header = exchange.getRequestHeaders().getFirst("Cookie");
		if (header == null)
			return null;
		for (String part : header.split(";")) {
			String[] kv = part.trim().split("=", 2);
			if (kv.length == 2 && kv[0].equals(COOKIE))
				return kv[1];
		}
		return null;
	}

	/** The text of every leaf element of the body, by local name (namespace-aware). */
	static Map<String, String> params(byte[] body) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		if (body.length == 0)
			return map;
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
		collect(root, map);
		return map;
	}

	private static void collect(Element e, Map<String, String> map) {
		NodeList children = e.getChildNodes();
		boolean leaf = true;
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n instanceof Element) {
				leaf = false;
				collect((Element) n, map);
			}
		}
		if (leaf)
			map.put(e.getLocalName(), e.getTextContent());
	}

	/** XML-escapes a value for a reply. */
	public static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Cents as dollars, e.g. -842000 gives -$8,420.00. */
	public static String money(long cents) {
		long c = Math.abs(cents);
		return (cents < 0 ? "-" : "") + String.format("$%,d.%02d", c / 100, c % 100);
	}

	/** &lt;tag&gt;value&lt;/tag&gt; */
	public static String el(String tag, String value) {
		return "<" + tag + ">" + esc(value == null ? "" : value) + "</" + tag + ">";
	}
}
