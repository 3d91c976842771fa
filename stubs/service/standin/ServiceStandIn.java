// Stand-in for the company's outside hosts, for tests and local runs: the SOAP collection service
// (/Service1.svc, every operation WebService names), the activation service
// (/activation/service.svc, which always refuses) and the SMS gateway (/smpp/sendsms, which
// records each message). State is seeded from stubs/service/seed.txt and changed by the calls.
// JDK only (com.sun.net.httpserver, javax.xml DOM). Run: java standin.ServiceStandIn [port].
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServiceStandIn {
	static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String TEMPURI = "http://tempuri.org/";
	/** The properties of one due, in the order sent (GET_PENDING_DUES, GET_PAID_DUES, GetSearchedDues). */
	static final String[] DUE = { "ID", "MEMBERSHIP_ID", "KUNNR", "TXNTYPE", "VBELN", "MORTGAGEID",
			"INST_NUMBER", "PDI_ID", "INVOICE_DATE", "EMI_STATUS", "EMI_status_Name", "PDI_STATUS",
			"PDI_AMOUNT", "INST_DUE_DATE", "PDI_CURRENCY", "INVOICE_VALUE", "INVOICE_NO", "STATUS",
			"AGENT_ID", "MEMBER_NAME", "BUCKET", "Special_Instruction", "Apartment_type", "Discount_Amt",
			"Invoice_due_date", "Diff_sTax_Paid", "Monthly_Interest", "Arrear_Stax", "ForCloserDiscount",
			"Principal_STax", "Banked", "NetAmount", "Principal_Outstanding", "Proportionate_Interest" };
	static final String[] MEMBER = { "MEMBERSHIP_ID", "MEMBER_NAME", "ContactNo", "Address", "EMAIL_ID",
			"Special_Instruction", "ID" };
	static final String[] COLLECTION = { "Member_Name", "Member_ID", "ASF_amnt", "EMI_amnt", "Agent_ID",
			"UploadDate" };

	/** Seeded tables by name (agent, member, contract, due, deleted, collection); rows keyed by column. */
	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
	/** What the calls delivered, in order: each a map of the request's parameters (plus "time"). */
	public final List<Map<String, String>> payments = Collections.synchronizedList(new ArrayList<>());
	public final List<Map<String, String>> emails = Collections.synchronizedList(new ArrayList<>());
	public final List<Map<String, String>> logins = Collections.synchronizedList(new ArrayList<>());
	public final List<Map<String, String>> sms = Collections.synchronizedList(new ArrayList<>());
	public final List<String> activationRequests = Collections.synchronizedList(new ArrayList<>());
	/** Uploaded cheque photos: image name to decoded bytes. */
	public final Map<String, byte[]> images = Collections.synchronizedMap(new LinkedHashMap<>());

	private final Path outbox; // optional folder (-Dmobecollect.outbox) that e-mails, SMS and images are written to
	private HttpServer server;
	private ExecutorService pool;

	record Rows(String item, List<Map<String, String>> list) {}

	ServiceStandIn(Path seed) throws IOException {
		String table = null;
		String[] cols = null;
		for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) continue;
			if (line.startsWith("[")) {
				table = line.substring(1, line.indexOf(']'));
				cols = line.substring(line.indexOf(']') + 1).trim().split("\\|");
				tables.put(table, new ArrayList<>());
				continue;
			}
			String[] cells = line.split("\\|", -1);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < cols.length; i++) row.put(cols[i], i < cells.length ? date(cells[i].trim()) : "");
			tables.get(table).add(row);
		}
		for (Map<String, String> due : rows("due")) due.put("STATUS", "pending");
		String dir = System.getProperty("mobecollect.outbox");
		outbox = dir == null ? null : Files.createDirectories(Paths.get(dir));
	}

	/** Starts on the port (0 = any free one) with the seed named by -Dmobecollect.seed, else stubs/service/seed.txt. */
	public static ServiceStandIn start(int port) throws IOException {
		return start(port, Paths.get(System.getProperty("mobecollect.seed", "stubs/service/seed.txt")));
	}

	public static ServiceStandIn start(int port, Path seed) throws IOException {
		ServiceStandIn s = new ServiceStandIn(seed);
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.server.createContext("/Service1.svc", x -> s.soap(x, "http://tempuri.org/IService1/"));
		s.server.createContext("/activation/service.svc", x -> s.soap(x, "http://tempuri.org/IService/"));
		s.server.createContext("/smpp/sendsms", s::sms);
		s.pool = Executors.newCachedThreadPool();
		s.server.setExecutor(s.pool);
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public int port() { return server.getAddress().getPort(); }
	public String baseUrl() { return "http://127.0.0.1:" + port(); }

	/** Points the app's addresses (read by WebService and the member screens) at this stand-in. */
	public void setSystemProperties() {
		System.setProperty("mobecollect.service.url", baseUrl() + "/Service1.svc");
		System.setProperty("mobecollect.activation.url", baseUrl() + "/activation/service.svc");
		System.setProperty("mobecollect.sms.url", baseUrl() + "/smpp/sendsms");
	}

	public static void main(String[] args) throws Exception {
		ServiceStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		System.out.println("Service stand-in at " + s.baseUrl() + ": -Dmobecollect.service.url=" + s.baseUrl()
				+ "/Service1.svc -Dmobecollect.activation.url=" + s.baseUrl()
				+ "/activation/service.svc -Dmobecollect.sms.url=" + s.baseUrl() + "/smpp/sendsms");
		Thread.currentThread().join();
	}

	// ---- lookups for tests ----

	/** The live rows of a seeded table (agent, member, contract, due, deleted, collection). */
	public synchronized List<Map<String, String>> rows(String table) {
		return tables.computeIfAbsent(table, t -> new ArrayList<>());
	}

	public synchronized Map<String, String> row(String table, String column, String value) {
		for (Map<String, String> r : rows(table)) if (value != null && value.equals(r.get(column))) return r;
		return null;
	}

	public synchronized String agentPassword(String agentId) { return get("agent", "agent_id", agentId, "password"); }
	public synchronized String memberPhone(String membershipId) { return get("member", "MEMBERSHIP_ID", membershipId, "ContactNo"); }
	public synchronized String memberEmail(String membershipId) { return get("member", "MEMBERSHIP_ID", membershipId, "EMAIL_ID"); }
	/** "pending", "paid", or null for an unknown due. */
	public synchronized String dueStatus(String dueId) { return get("due", "ID", dueId, "STATUS"); }

	/** Withdraws a due in the back office: no longer pending, listed by GET_DELETED_DUES. */
	public synchronized void deleteDue(String dueId) {
		if (!deleted(dueId)) rows("deleted").add(new LinkedHashMap<>(Map.of("due_id", dueId)));
	}

	private String get(String table, String column, String value, String field) {
		Map<String, String> r = row(table, column, value);
		return r == null ? null : r.get(field);
	}

	// ---- the operations ----

	synchronized Object answer(String op, Map<String, String> p) {
		switch (op) {
		case "Get_login_service": {
			Map<String, String> a = row("agent", "agent_id", p.get("agent_id"));
			return a != null && a.get("password").equals(p.get("password")) ? a.get("branch_id") : "FALSE";
		}
		case "Update_Login_History":
			if (row("agent", "agent_id", p.get("agent_id")) == null) return "FALSE";
			logins.add(stamp(p));
			return "TRUE";
		case "CheckForActivationKey": // licence check: no key is ever issued
			activationRequests.add(p.get("Device_ID"));
			return "FALSE";
		case "GET_PENDING_DUES":
		case "GET_PAID_DUES": {
			String status = op.equals("GET_PAID_DUES") ? "paid" : "pending";
			return dues(d -> status.equals(d.get("STATUS")) && p.get("agent_id").equals(d.get("AGENT_ID")));
		}
		case "GET_DELETED_DUES": {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> d : rows("deleted")) {
				Map<String, String> due = due(d.get("due_id"));
				if (due != null && p.get("agent_id").equals(due.get("AGENT_ID"))) list.add(pick(d, "due_id"));
			}
			return new Rows("DeletedDue", list);
		}
		case "GetSummaryData": {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> c : rows("contract")) {
				Map<String, String> m = row("member", "MEMBERSHIP_ID", c.get("MEMBERSHIP_ID"));
				if (!p.get("Agent_Id").equals(m.get("AGENT_ID"))) continue;
				double emi = 0, asf = 0; // what is left to collect on the contract
				for (Map<String, String> d : dues(d -> c.get("VBELN").equals(d.get("VBELN"))
						&& "pending".equals(d.get("STATUS")) && !"Realized".equals(d.get("EMI_status_Name"))
						&& Double.parseDouble(d.get("Banked")) == 0).list()) {
					if ("E".equals(d.get("TXNTYPE"))) emi += Double.parseDouble(d.get("PDI_AMOUNT"));
					else asf += Double.parseDouble(d.get("PDI_AMOUNT"));
				}
				if (emi == 0 && asf == 0) continue;
				Map<String, String> r = pick(c, "ID");
				r.put("Member_ID", c.get("MEMBERSHIP_ID"));
				r.put("Asf_Amt", String.format(Locale.ROOT, "%.2f", asf));
				r.put("Emi_Amt", String.format(Locale.ROOT, "%.2f", emi));
				r.put("CollectionTime", c.get("CollectionTime"));
				r.put("Name", m.get("MEMBER_NAME"));
				r.put("ContactNo", m.get("ContactNo"));
				r.put("Address", m.get("Address"));
				r.put("EMAIL_ID", m.get("EMAIL_ID"));
				r.put("ContractID", c.get("VBELN"));
				list.add(r);
			}
			return new Rows("SummaryData", list);
		}
		case "GetCollectionSummaryData": {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> c : rows("collection"))
				if (c.get("Agent_ID").equals(p.get("Agent_Id"))) list.add(pick(c, COLLECTION));
			return new Rows("CollectionSummary", list);
		}
		case "InsertCollectionSummaryData":
			if (row("agent", "agent_id", p.get("Agent_ID")) == null) return "FALSE";
			rows("collection").add(pick(p, COLLECTION));
			return "TRUE";
		case "GetContractID": { // flag M: by membership id, C: by customer id (KUNNR)
			Map<String, String> m = row("member", "C".equalsIgnoreCase(p.get("flag")) ? "KUNNR" : "MEMBERSHIP_ID",
					p.get("Membership_ID"));
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> c : rows("contract"))
				if (m != null && m.get("MEMBERSHIP_ID").equals(c.get("MEMBERSHIP_ID"))) list.add(pick(c, "VBELN"));
			if (list.isEmpty()) list.add(pick(Map.of(), "VBELN")); // no such member: one row, empty VBELN
			return new Rows("Contract", list);
		}
		case "GetMemberDetails":
		case "GetSearchedDues": { // Membership_ID is whichever id was searched by
			Map<String, String> m = member(p.get("Membership_ID"));
			Map<String, String> c = row("contract", "VBELN", p.get("ContractID"));
			boolean found = m != null && c != null && m.get("MEMBERSHIP_ID").equals(c.get("MEMBERSHIP_ID"));
			if (op.equals("GetSearchedDues")) { // oldest first, as the screen's selection runs from the top
				Rows dues = dues(d -> found && c.get("VBELN").equals(d.get("VBELN")) && "pending".equals(d.get("STATUS")));
				dues.list().sort((x, y) -> x.get("INST_DUE_DATE").compareTo(y.get("INST_DUE_DATE")));
				return dues;
			}
			List<Map<String, String>> list = new ArrayList<>();
			if (found) {
				Map<String, String> r = new LinkedHashMap<>(m);
				r.put("ID", c.get("ID"));
				list.add(pick(r, MEMBER));
			}
			return new Rows("MemberDetails", list);
		}
		case "UPDATE_TRANSACTION_DATA": {
			String type = p.get("TXN_TYPE");
			if ("E".equals(type) || "A".equals(type)) {
				Map<String, String> d = row("due", "ID", p.get("Due_ID"));
				if (d == null || deleted(d.get("ID"))) return "FALSE";
				d.put("STATUS", "paid");
			} else if ("R".equals(type)) { // arrear tax paid: the contract's realized dues are settled
				for (Map<String, String> d : rows("due"))
					if (d.get("VBELN").equals(p.get("CONTRACT_ID")) && "Realized".equals(d.get("EMI_status_Name")))
						d.put("STATUS", "paid");
			}
			payments.add(stamp(p)); // L (lump sum) and O (rounding) lines are only recorded
			return "TRUE";
		}
		case "SendEmail": {
			if (!p.get("EmailId").contains("@")) return "FALSE";
			emails.add(stamp(p));
			write("emails.txt", p.toString());
			return "TRUE";
		}
		case "UpdateContactInfo": {
			Map<String, String> m = member(p.get("MemberID"));
			if (m == null) return "FALSE";
			if (!p.get("MobileNo").isEmpty()) m.put("ContactNo", p.get("MobileNo"));
			if (!p.get("EmailID").isEmpty()) m.put("EMAIL_ID", p.get("EmailID"));
			return "TRUE";
		}
		case "Base64ToImage": {
			byte[] bytes;
			try {
				bytes = Base64.getMimeDecoder().decode(p.get("base64String"));
			} catch (IllegalArgumentException e) {
				return "FALSE";
			}
			String name = Paths.get(p.get("imgName")).getFileName().toString();
			if (bytes.length == 0 || name.isEmpty()) return "FALSE";
			images.put(name, bytes);
			if (outbox != null) write(name, bytes);
			return "TRUE";
		}
		case "ChangePassword": {
			Map<String, String> a = row("agent", "agent_id", p.get("AgentID"));
			if (a == null || !a.get("password").equals(p.get("OldPassword"))) return "NO MATCH";
			if (p.get("NewPassword").isEmpty()) return "FAILED";
			a.put("password", p.get("NewPassword"));
			return "SUCCESS";
		}
		default:
			return null;
		}
	}

	/** Dues (member and contract fields joined in) that pass the test and are not deleted. */
	private Rows dues(Predicate<Map<String, String>> test) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> d : rows("due")) {
			Map<String, String> r = due(d.get("ID"));
			if (!deleted(d.get("ID")) && test.test(r)) list.add(pick(r, DUE));
		}
		return new Rows("Due", list);
	}

	/** A due joined with its contract and member (a copy), or null. */
	private Map<String, String> due(String id) {
		Map<String, String> d = row("due", "ID", id);
		if (d == null) return null;
		Map<String, String> c = row("contract", "VBELN", d.get("VBELN"));
		Map<String, String> r = new LinkedHashMap<>(row("member", "MEMBERSHIP_ID", c.get("MEMBERSHIP_ID")));
		r.putAll(c);
		r.putAll(d);
		return r;
	}

	private boolean deleted(String dueId) { return row("deleted", "due_id", dueId) != null; }

	private Map<String, String> member(String id) { // by membership id or customer id
		Map<String, String> m = row("member", "MEMBERSHIP_ID", id);
		return m != null ? m : row("member", "KUNNR", id);
	}

	private static Map<String, String> pick(Map<String, String> src, String... props) {
		Map<String, String> r = new LinkedHashMap<>();
		for (String k : props) r.put(k, src.getOrDefault(k, ""));
		return r;
	}

	private static Map<String, String> stamp(Map<String, String> p) {
		Map<String, String> r = new LinkedHashMap<>(p);
		r.put("time", LocalDateTime.now().toString());
		return r;
	}

	private static String date(String cell) {
		Matcher m = Pattern.compile("today([+-]\\d+)?").matcher(cell);
		if (!m.matches()) return cell;
		return LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1)))
				.format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	private void write(String name, Object content) {
		if (outbox == null) return;
		try {
			if (content instanceof byte[] b) Files.write(outbox.resolve(name), b);
			else Files.writeString(outbox.resolve(name), content + "\n", StandardOpenOption.CREATE,
					StandardOpenOption.APPEND);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// ---- HTTP ----

	private void soap(HttpExchange x, String actionPrefix) throws IOException {
		try {
			if (!"POST".equals(x.getRequestMethod())) {
				reply(x, 405, "text/plain", "POST SOAP 1.1 requests here");
				return;
			}
			String op;
			Map<String, String> p = new LinkedHashMap<>();
			try {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setNamespaceAware(true);
				f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(x.getRequestBody().readAllBytes()))
						.getDocumentElement();
				Element call = child(child(env, "Body"), null);
				op = call.getLocalName();
				for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
					if (n instanceof Element e) p.put(e.getLocalName(), e.getTextContent());
			} catch (Exception e) {
				reply(x, 500, "text/xml; charset=utf-8", fault("s:Client", "Bad SOAP request: " + e.getMessage()));
				return;
			}
			String action = String.valueOf(x.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
			boolean activation = actionPrefix.endsWith("IService/");
			Object result = activation != op.equals("CheckForActivationKey") || !action.equals(actionPrefix + op)
					? null : answer(op, p);
			if (result == null) {
				reply(x, 500, "text/xml; charset=utf-8", fault("s:Client", "The operation '" + op
						+ "' with action '" + action + "' is not supported here"));
				return;
			}
			StringBuilder sb = new StringBuilder("<s:Envelope xmlns:s=\"" + SOAP_ENV + "\"><s:Body><" + op
					+ "Response xmlns=\"" + TEMPURI + "\"><" + op + "Result>");
			if (result instanceof Rows rows) {
				for (Map<String, String> r : rows.list()) {
					sb.append('<').append(rows.item()).append('>');
					r.forEach((k, v) -> sb.append(v.isEmpty() ? "<" + k + "/>" : "<" + k + ">" + esc(v) + "</" + k + ">"));
					sb.append("</").append(rows.item()).append('>');
				}
			} else {
				sb.append(esc(result.toString()));
			}
			sb.append("</" + op + "Result></" + op + "Response></s:Body></s:Envelope>");
			reply(x, 200, "text/xml; charset=utf-8", sb.toString());
		} catch (RuntimeException e) { // a missing parameter and the like: a server fault
			reply(x, 500, "text/xml; charset=utf-8", fault("s:Server", String.valueOf(e)));
		} finally {
			x.close();
		}
	}

	private void sms(HttpExchange x) throws IOException {
		try (x) {
			Map<String, String> q = new LinkedHashMap<>();
			String raw = x.getRequestURI().getRawQuery();
			for (String kv : raw == null ? new String[0] : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
			if (q.getOrDefault("to", "").isEmpty() || q.getOrDefault("text", "").isEmpty()) {
				reply(x, 400, "text/plain", "Error: to and text are required");
				return;
			}
			String id;
			synchronized (this) {
				id = "SMS" + (1001 + sms.size());
				q.put("id", id);
				sms.add(stamp(q));
				write("sms.txt", id + " to " + q.get("to") + ": " + q.get("text"));
			}
			reply(x, 200, "text/plain", "Sent. MessageID=" + id);
		}
	}

	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element e && (localName == null || localName.equals(e.getLocalName()))) return e;
		throw new IllegalArgumentException("no " + (localName == null ? "operation" : localName) + " element");
	}

	private static String fault(String code, String text) {
		return "<s:Envelope xmlns:s=\"" + SOAP_ENV + "\"><s:Body><s:Fault><faultcode>" + code
				+ "</faultcode><faultstring xml:lang=\"en-US\">" + esc(text)
				+ "</faultstring></s:Fault></s:Body></s:Envelope>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void reply(HttpExchange x, int status, String type, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, b.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(b);
		}
	}
}
