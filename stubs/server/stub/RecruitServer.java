// Stand-in for the recruitment SOAP service that the app calls (perOpera, posService, fairOpera and
// magaInfo endpoints); not the real one. A plain JDK HTTP server on 127.0.0.1 that answers SOAP 1.1
// posts from a data file (stubs/server/recruit-data.txt) and from what earlier calls changed, and
// serves the update apk. Start: java stubs/server/stub/RecruitServer.java PORT [dataFile] [apkFile]
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RecruitServer {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final Map<String, Set<String>> METHODS = Map.of(
			"/perOpera.ws", Set.of("perLogin", "perRegiste", "countPos", "upPwd", "resumeState", "refResume",
					"setResume", "applyedPos", "collectedPos", "interviewPos", "seeResume", "delApplyedPos",
					"delCollectedPos", "delInterviewPos", "delSeeResume", "aboutUs", "personHelp", "checkVersion"),
			"/posService.ws", Set.of("areaList", "posList", "tradeList", "posFilter", "posDetail", "posApply",
					"posCollect", "posShare", "otherPos", "comDetail"),
			"/fairOpera.ws", Set.of("caveatSearch", "caveatDetail", "siteList", "fairTimes", "posSearch", "posDetail"),
			"/magaInfo.ws", Set.of("magaList", "moreMaga", "magaDetail"));

	static class User {
		String id, account, pwd, email, phone, state, sign;
		LocalDate resumed;
	}

	/** A row of a user's list: kind is applied, collected, interview or view; ref a position or company id. */
	record Rec(String id, String kind, String uid, String ref, LocalDate date, String status) {
	}

	final HttpServer server;
	final Path apk;
	final Map<String, List<String[]>> data = new HashMap<>();
	final List<User> users = new ArrayList<>();
	final List<Rec> recs = new ArrayList<>();
	int nextId = 100;

	public RecruitServer(int port, Path dataFile, Path apkFile) throws IOException {
		apk = apkFile;
		LocalDate today = LocalDate.now();
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			if (f[0].equals("account")) {
				User u = new User();
				u.id = f[1]; u.account = f[2]; u.pwd = f[3]; u.email = f[4]; u.phone = f[5]; u.state = f[6];
				u.resumed = f[7].isEmpty() ? null : today.minusDays(Integer.parseInt(f[7]));
				users.add(u);
			} else if (Set.of("applied", "collected", "interview", "view").contains(f[0])) {
				recs.add(new Rec("" + nextId++, f[0], f[1], f[2], today.minusDays(Integer.parseInt(f[3])), f.length > 4 ? f[4] : ""));
			} else {
				data.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		new RecruitServer(port, Path.of(args.length > 1 ? args[1] : "stubs/server/recruit-data.txt"),
				Path.of(args.length > 2 ? args[2] : "target/zt-resources.apk")).start();
		System.out.println("Recruitment service stand-in on http://127.0.0.1:" + port);
	}

	void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			if (path.equals("/download/ZTClient.apk") && Files.isRegularFile(apk)) {
				x.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
				x.sendResponseHeaders(200, Files.size(apk));
				try (OutputStream out = x.getResponseBody()) {
					Files.copy(apk, out);
				}
				return;
			}
			if (!METHODS.containsKey(path) || !x.getRequestMethod().equals("POST")) {
				x.sendResponseHeaders(404, -1);
				return;
			}
			String body;
			int code = 200;
			try {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setNamespaceAware(true);
				Element op = child(f.newDocumentBuilder().parse(x.getRequestBody()).getElementsByTagNameNS(ENV, "Body").item(0));
				String m = op.getLocalName(), ns = op.getNamespaceURI() == null ? "" : op.getNamespaceURI();
				if (!METHODS.get(path).contains(m))
					throw new IllegalArgumentException("Unknown method " + m);
				Map<String, String> a = new HashMap<>();
				for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling())
					if (n instanceof Element e)
						a.put(e.getLocalName(), e.getTextContent());
				String r;
				synchronized (this) {
					r = answer(path, m, a);
				}
				body = "<" + m + "Response xmlns=\"" + esc(ns) + "\">" + (r.isEmpty() ? "<return/>" : "<return>" + esc(r) + "</return>")
						+ "</" + m + "Response>";
			} catch (Exception e) {
				code = 500;
				body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(String.valueOf(e)) + "</faultstring></soap:Fault>";
			}
			byte[] b = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>" + body
					+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			x.sendResponseHeaders(code, b.length);
			x.getResponseBody().write(b);
		} finally {
			x.close();
		}
	}

	static Element child(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element e)
				return e;
		throw new IllegalArgumentException("empty SOAP body");
	}

	/** The reply text of method m at endpoint ep for the parameters a; "" is an empty reply. */
	String answer(String ep, String m, Map<String, String> a) throws IOException {
		String p = a.getOrDefault("posId", "");
		switch (m) {
		case "perLogin": {
			User u = users.stream().filter(x -> x.account.equals(a.get("account")) && x.pwd.equals(a.get("pwd"))).findFirst().orElse(null);
			if (u == null)
				return "0";
			if (u.sign == null)
				u.sign = UUID.randomUUID().toString().replace("-", "");
			return u.id + "~" + u.sign;
		}
		case "perRegiste": {
			String acc = a.getOrDefault("account", ""), pwd = a.getOrDefault("pwd", ""), email = a.getOrDefault("email", "");
			if (acc.isEmpty() || pwd.isEmpty() || email.isEmpty())
				return "0";
			if (users.stream().anyMatch(x -> x.account.equals(acc)))
				return "2";
			if (users.stream().anyMatch(x -> x.email.equalsIgnoreCase(email)))
				return "3";
			User u = new User();
			u.id = "" + (users.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(0) + 1);
			u.account = acc; u.pwd = pwd; u.email = email; u.phone = ""; u.state = "0";
			users.add(u);
			return "1";
		}
		case "aboutUs": {
			String[] f = row("about");
			return "<root>" + tag("detail", f[1]) + tag("url", f[2]) + tag("phone", f[3]) + "</root>";
		}
		case "personHelp":
			return rows("notice").stream().map(f -> f[1]).collect(Collectors.joining("\n"));
		case "checkVersion":
			return row("version")[1] + "," + (Files.isRegularFile(apk) ? (Files.size(apk) + 1023) / 1024 : 0) + ",http://127.0.0.1:"
					+ server.getAddress().getPort() + "/download/ZTClient.apk";
		case "areaList":
			return groups("area");
		case "posList":
			return groups("kind");
		case "tradeList":
			return "<root>" + rows("trade").stream().map(f -> item("id", f[1], "name", f[2])).collect(Collectors.joining()) + "</root>";
		case "posFilter": {
			String[] c = Arrays.copyOf(a.getOrDefault("params", "").split("!010!010", -1), 10);
			Map<String, String> parent = parents("area"), kindParent = parents("kind");
			List<String[]> hits = rows("pos").stream().filter(f -> {
				String key = c[0] == null ? "" : c[0], type = c[1] == null ? "" : c[1];
				boolean byName = f[2].contains(key), byCom = company(f[3])[2].contains(key);
				return (type.equals("1") ? byName : type.equals("2") ? byCom : byName || byCom) && in(c[2], f[4], parent) && in(c[3], f[5], kindParent)
						&& is(c[4], f[6]) && (empty(c[5]) || Integer.parseInt(f[7]) <= Math.abs(Integer.parseInt(c[5])))
						&& (is(c[6], f[8]) || "0".equals(c[6])) && is(c[7], f[9]) && is(c[8], f[10]) && is(c[9], f[11]);
			}).collect(Collectors.toList());
			return rowsPage(hits, a, "currentPage", true, this::posRow);
		}
		case "otherPos":
			return rowsPage(rows("pos").stream().filter(f -> f[3].equals(a.get("comId"))).collect(Collectors.toList()),
					Map.of("currentPage", "1", "pageSize", "" + Integer.MAX_VALUE), "currentPage", true, this::posRow);
		case "posDetail": {
			if (ep.equals("/fairOpera.ws")) {
				String[] f = find("fairpos", p);
				return f == null ? "" : "<root>" + tag("name", f[5]) + tag("company", f[6]) + tag("detail", f[8]) + "</root>";
			}
			String[] f = find("pos", p);
			if (f == null)
				return "";
			String[] c = company(f[3]);
			return "<root>" + tag("positionid", f[1]) + tag("positionname", f[2]) + tag("workarea", find("area", f[4])[2])
					+ tag("datetime", date(f[7])) + tag("education", label("edu", f[9])) + tag("experience", label("exp", f[10]))
					+ tag("age", label("age", f[8])) + tag("sex", label("sex", f[11])) + tag("location", f[12]) + tag("computer", f[13])
					+ tag("jobdetail", f[14]) + tag("companyid", c[1]) + tag("companyname", c[2]) + tag("companyinfo", c[3]) + "</root>";
		}
		case "comDetail": {
			String[] c = find("company", a.get("comId"));
			return c == null ? "" : "<root>" + tag("companyid", c[1]) + tag("companyname", c[2]) + tag("companyinfo", c[3]) + "</root>";
		}
		case "caveatSearch":
			return rowsPage(rows("foretell").stream().filter(f -> allOr(a.get("hallId"), f[2])).collect(Collectors.toList()), a,
					"currentPage", false, f -> item("id", f[1], "title", f[4], "time", ahead(f[3])));
		case "caveatDetail": {
			String[] f = find("foretell", a.get("fairId"));
			return f == null ? "" : "<root>" + tag("title", f[4]) + tag("detail", f[5]) + "</root>";
		}
		case "siteList":
			return "<root>" + rows("hall").stream().map(f -> item("id", f[1], "name", f[2])).collect(Collectors.joining()) + "</root>";
		case "fairTimes":
			return "<root>" + rows("fairday").stream().filter(f -> allOr(a.get("hillId"), f[1])).map(f -> Integer.parseInt(f[2]))
					.distinct().sorted().map(d -> item("date", cn(LocalDate.now().plusDays(d)), "datestr", ahead("" + d)))
					.collect(Collectors.joining()) + "</root>";
		case "posSearch": {
			String key = a.getOrDefault("keyword", ""), type = a.getOrDefault("type", "");
			return rowsPage(rows("fairpos").stream().filter(f -> allOr(a.get("hallId"), f[2]) && is(a.get("time"), ahead(f[3]))
					&& is(a.get("vocationId"), f[4]) && (type.equals("2") ? f[6].contains(key) : type.equals("1") ? f[5].contains(key)
							: f[5].contains(key) || f[6].contains(key))).collect(Collectors.toList()), a, "currentPage", false,
					f -> item("id", f[1], "name", f[5], "company", f[6], "counter", f[7], "time", ahead(f[3])));
		}
		case "magaList":
			return "<root>" + rows("newsgroup").stream().map(g -> "<group>" + tag("groupId", g[1]) + tag("groupName", g[2])
					+ rows("news").stream().filter(f -> f[2].equals(g[1])).limit(3).map(f -> item("id", f[1], "name", f[3]))
							.collect(Collectors.joining()) + "</group>").collect(Collectors.joining()) + "</root>";
		case "moreMaga": {
			String r = rowsPage(rows("news").stream().filter(f -> f[2].equals(a.get("magaId"))).collect(Collectors.toList()), a,
					"currPage", true, f -> item("id", f[1], "title", f[3]));
			int i = r.indexOf("<item>");
			return r.isEmpty() ? r : r.substring(0, i) + tag("groupId", a.get("magaId")) + r.substring(i);
		}
		case "magaDetail": {
			String[] f = find("news", a.get("magaId"));
			return f == null ? "" : "<root>" + tag("title", f[3]) + tag("detail", f[4]) + "</root>";
		}
		}
		// Everything below needs the user named by userid (userId for del* and pos*) and the sign perLogin handed out.
		String uid = a.get(m.startsWith("del") || m.startsWith("pos") ? "userId" : "userid");
		User u = users.stream().filter(x -> x.sign != null && x.sign.equals(a.get("sign")) && x.id.equals(uid)).findFirst().orElse(null);
		if (u == null)
			return "9";
		switch (m) {
		case "countPos":
			return mine(u, "applied").size() + "," + mine(u, "collected").size() + "," + mine(u, "interview").size() + ","
					+ mine(u, "view").size() + "," + u.state;
		case "upPwd":
			if (!u.pwd.equals(a.get("oldPwd")) || a.getOrDefault("newPwd", "").isEmpty())
				return "0";
			u.pwd = a.get("newPwd");
			return "1";
		case "resumeState":
			return u.phone.isEmpty() ? "0" : u.resumed + "," + u.phone + "," + u.email;
		case "refResume":
			if (u.phone.isEmpty() || empty(a.get("phoneNum")) || empty(a.get("email")))
				return "0";
			u.phone = a.get("phoneNum");
			u.email = a.get("email");
			u.resumed = LocalDate.now();
			return "1";
		case "setResume":
			if (u.phone.isEmpty() || !Set.of("0", "1", "2").contains(a.get("status")))
				return "0";
			u.state = a.get("status");
			return "1";
		case "applyedPos":
			return myPage(u, "applied", a);
		case "collectedPos":
			return myPage(u, "collected", a);
		case "interviewPos":
			return myPage(u, "interview", a);
		case "seeResume":
			return rowsPage(mine(u, "view"), a, "currentPage", true,
					r -> item("id", r.id, "comid", r.ref, "name", company(r.ref)[2], "time", r.date.toString()));
		case "delApplyedPos":
			return delete(u, "applied", a.get("applyId"));
		case "delCollectedPos":
			return delete(u, "collected", a.get("colId"));
		case "delInterviewPos":
			return delete(u, "interview", a.get("colId"));
		case "delSeeResume":
			return delete(u, "view", a.get("seeId"));
		case "posShare":
			return find("pos", p) != null && a.getOrDefault("email", "").contains("@") ? "1" : "0";
		}
		// posApply and posCollect: "4" without a resume, "6" (apply) when the resume is 完全保密 (state 1),
		// "0" for an unknown id, "2" when every id was done before, "3" when some were, "13" (apply)
		// when more than three would be applied at one company.
		boolean apply = m.equals("posApply");
		if (u.phone.isEmpty())
			return "4";
		if (apply && u.state.equals("1"))
			return "6";
		List<String> ids = Arrays.stream(p.split(",")).distinct().collect(Collectors.toList());
		if (ids.stream().anyMatch(id -> find("pos", id) == null))
			return "0";
		String kind = apply ? "applied" : "collected";
		List<String> fresh = ids.stream().filter(id -> mine(u, kind).stream().noneMatch(r -> r.ref.equals(id))).collect(Collectors.toList());
		if (fresh.isEmpty())
			return "2";
		if (apply) {
			Map<String, Long> perCompany = new HashMap<>();
			for (String id : fresh)
				perCompany.merge(find("pos", id)[3], 1L, Long::sum);
			for (Rec r : mine(u, "applied"))
				perCompany.computeIfPresent(find("pos", r.ref)[3], (k, n) -> n + 1);
			if (perCompany.values().stream().anyMatch(n -> n > 3))
				return "13";
		}
		for (String id : fresh)
			recs.add(new Rec("" + nextId++, kind, u.id, id, LocalDate.now(), apply ? "未查看" : "招聘中"));
		return fresh.size() < ids.size() ? "3" : "1";
	}

	List<String[]> rows(String kind) {
		return data.getOrDefault(kind, List.of());
	}

	String[] row(String kind) {
		return rows(kind).get(0);
	}

	String[] find(String kind, String id) {
		return rows(kind).stream().filter(f -> f[1].equals(id)).findFirst().orElse(null);
	}

	String[] company(String id) {
		return find("company", id);
	}

	String label(String kind, String code) {
		return code.isEmpty() ? "不限" : rows("labels").stream().filter(f -> f[1].equals(kind)).findFirst().get()[2].split(",")[Integer.parseInt(code)];
	}

	/** Child id to group id for the area or kind rows. */
	Map<String, String> parents(String kind) {
		return rows(kind).stream().filter(f -> f.length > 3).collect(Collectors.toMap(f -> f[1], f -> f[3]));
	}

	String groups(String kind) {
		return "<root>" + rows(kind).stream().filter(f -> f.length == 3).map(g -> "<group>" + tag("id", g[1]) + tag("name", g[2])
				+ rows(kind).stream().filter(f -> f.length > 3 && f[3].equals(g[1])).map(f -> "<child>" + tag("id", f[1]) + tag("name", f[2]) + "</child>")
						.collect(Collectors.joining()) + "</group>").collect(Collectors.joining()) + "</root>";
	}

	String posRow(String[] f) {
		return item("id", f[1], "name", f[2], "company", company(f[3])[2], "time", date(f[7]), "workarea", find("area", f[4])[2]);
	}

	List<Rec> mine(User u, String kind) {
		return recs.stream().filter(r -> r.kind.equals(kind) && r.uid.equals(u.id))
				.sorted(Comparator.comparing(Rec::date).reversed()).collect(Collectors.toList());
	}

	String myPage(User u, String kind, Map<String, String> a) {
		return rowsPage(mine(u, kind), a, "currentPage", true, r -> {
			String[] f = find("pos", r.ref);
			return item("id", r.id, "posid", r.ref, "name", f[2], "company", company(f[3])[2], "time", r.date.toString(), "status", r.status);
		});
	}

	String delete(User u, String kind, String ids) {
		List<String> del = Arrays.asList(String.valueOf(ids).split(","));
		return recs.removeIf(r -> r.kind.equals(kind) && r.uid.equals(u.id) && del.contains(r.id)) ? "1" : "0";
	}

	/**
	 * One page (1-based pageParam, pageSize) of the rows as &lt;root&gt; with &lt;item&gt; rows; totalCount
	 * leads the root when countFirst, else it closes each item. A page past the end is empty.
	 */
	static <T> String rowsPage(List<T> all, Map<String, String> a, String pageParam, boolean countFirst, Function<T, String> row) {
		int size = Integer.parseInt(a.get("pageSize")), from = (Integer.parseInt(a.get(pageParam)) - 1) * size;
		if (from < 0 || from >= all.size())
			return "";
		String total = tag("totalCount", all.size());
		return "<root>" + (countFirst ? total : "") + all.subList(from, (int) Math.min((long) from + size, all.size())).stream().map(row)
				.map(s -> countFirst ? s : s.replace("</item>", total + "</item>")).collect(Collectors.joining()) + "</root>";
	}

	/** An &lt;item&gt; of name, value pairs. */
	static String item(Object... kv) {
		StringBuilder b = new StringBuilder("<item>");
		for (int i = 0; i < kv.length; i += 2)
			b.append(tag((String) kv[i], kv[i + 1]));
		return b.append("</item>").toString();
	}

	static String tag(String name, Object value) {
		return "<" + name + ">" + esc(String.valueOf(value)) + "</" + name + ">";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	/** A condition slot holds when unset, when the row sets no requirement, or when both agree. */
	static boolean is(String want, String have) {
		return empty(want) || have.isEmpty() || want.equals(have);
	}

	/** An area or kind code matches the row's code or its group. */
	static boolean in(String want, String have, Map<String, String> parent) {
		return empty(want) || want.equals(have) || want.equals(parent.get(have));
	}

	/** Hall ids: "" or "-1" means every hall. */
	static boolean allOr(String want, String have) {
		return empty(want) || want.equals("-1") || want.equals(have);
	}

	static String date(String daysAgo) {
		return LocalDate.now().minusDays(Integer.parseInt(daysAgo)).toString();
	}

	static String ahead(String days) {
		return LocalDate.now().plusDays(Integer.parseInt(days)).toString();
	}

	static String cn(LocalDate d) {
		return d.getYear() + "年" + d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
	}
}
