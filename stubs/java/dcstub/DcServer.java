/*
 * Stand-in of the school's DC server for running and testing the app on this machine;
 * answers from a JSON data file (read again for every request; files are served from
 * the folder "files" beside it). Binds 127.0.0.1 only.
 */
package dcstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class DcServer {
	private static final String[] OPTIONS = {"A", "B", "C", "D"};

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8888;
		File data = new File(args.length > 1 ? args[1] : "stubs/data/dc-data.json");
		HttpServer server = start(port, data);
		System.out.println("DC server stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/dc");
	}

	public static HttpServer start(int port, final File dataFile) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/dc", ex -> {
			try {
				handle(ex, dataFile);
			} catch (NoSuchElementException e) {
				text(ex, 404, "not found");
			} catch (Exception e) {
				e.printStackTrace();
				text(ex, 500, String.valueOf(e));
			} finally {
				ex.close();
			}
		});
		server.start();
		return server;
	}

	private static void handle(HttpExchange ex, File dataFile) throws IOException {
		String path = ex.getRequestURI().getRawPath().substring("/dc".length());
		path = path.startsWith("/") ? path.substring(1) : path;
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		JsonObject d = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();

		if (path.equals("schoolInfo")) {
			JsonObject o = new JsonObject();
			o.addProperty("school", s(d, "school"));
			JsonArray a = new JsonArray();
			a.add(o);
			json(ex, a);
			return;
		}
		if (path.equals("checkLogin")) {
			boolean ok = login(d, q.get("loginName"), q.get("password")) != null;
			text(ex, 200, String.valueOf(ok));
			return;
		}
		JsonObject me = login(d, q.get("sys_username"), q.get("sys_password"));
		if (me == null) {
			text(ex, 401, "unauthorized");
			return;
		}
		if (path.startsWith("files/")) {
			String name = URLDecoder.decode(path.substring("files/".length()), "UTF-8");
			File f = new File(new File(dataFile.getAbsoluteFile().getParentFile(), "files"), name);
			if (name.isEmpty() || name.contains("..") || !f.isFile()) {
				throw new NoSuchElementException(name);
			}
			String type = name.endsWith(".png") ? "image/png"
					: name.endsWith(".ppt") ? "application/vnd.ms-powerpoint" : "application/octet-stream";
			send(ex, 200, type, Files.readAllBytes(f.toPath()));
			return;
		}
		json(ex, answer(d, path, q, me));
	}

	private static JsonElement answer(JsonObject d, String path, Map<String, String> q, JsonObject me) {
		JsonArray sessions = d.getAsJsonArray("sessions"), users = d.getAsJsonArray("users");
		switch (path) {
			case "userInfo":
				return pick(me, "id", "name", "displayName", "type");
			case "studentWithParent": {
				JsonObject child = byId(users, s(byId(users, q.get("parentId")), "child"));
				JsonObject o = idName(child);
				o.addProperty("name", s(child, "displayName"));
				return o;
			}
			case "teacherEclassCourses": {
				JsonArray a = new JsonArray();
				for (JsonObject c : list(d, "eclasses")) {
					JsonArray courses = new JsonArray();
					for (JsonObject k : list(c, "courses")) {
						if (s(k, "teacher").equals(q.get("teacherId"))) {
							courses.add(idName(k));
						}
					}
					if (courses.size() > 0) {
						JsonObject o = idName(c);
						o.add("courses", courses);
						a.add(o);
					}
				}
				return a;
			}
			case "studentEclassCourses": {
				JsonObject c = classOf(d, q.get("studentId"));
				JsonArray courses = new JsonArray();
				for (JsonObject k : list(c, "courses")) {
					courses.add(idName(k));
				}
				JsonObject o = new JsonObject();
				o.add("eclass", idName(c));
				o.add("courses", courses);
				return o;
			}
			case "tweekVos":
				return d.getAsJsonArray("weeks");
			case "teacherRecentDataConditions":
			case "studentRecentDataConditions": {
				boolean teacher = path.startsWith("teacher");
				String classId = teacher ? null : s(classOf(d, q.get("studentId")), "id");
				JsonObject latest = null;
				for (JsonObject x : list(d, "sessions")) {
					boolean mine = teacher ? s(x, "teacher").equals(q.get("teacherId")) : s(x, "eclass").equals(classId);
					if (mine && (latest == null || s(x, "date").compareTo(s(latest, "date")) > 0)) {
						latest = x;
					}
				}
				JsonObject o = new JsonObject();
				if (latest != null) {
					for (JsonObject wk : list(d, "weeks")) {
						if (s(latest, "date").compareTo(s(wk, "startDate")) >= 0 && s(latest, "date").compareTo(s(wk, "endDate")) <= 0) {
							o.addProperty("weekNumber", s(wk, "number"));
						}
					}
					o.addProperty("eclassId", s(latest, "eclass"));
					o.addProperty("courseId", s(latest, "course"));
				}
				return o;
			}
			case "wisdomClassesWithTeacher":
			case "wisdomClassesWithStudent": {
				List<JsonObject> found = new ArrayList<>();
				for (JsonObject x : list(d, "sessions")) {
					if (s(x, "eclass").equals(q.get("eclassId")) && s(x, "course").equals(q.get("courseId"))
							&& s(x, "date").compareTo(q.get("startDate")) >= 0 && s(x, "date").compareTo(q.get("endDate")) <= 0
							&& (path.endsWith("Student") || s(x, "teacher").equals(q.get("teacherId")))) {
						found.add(x);
					}
				}
				found.sort(Comparator.comparing(x -> s(x, "date")));
				JsonArray a = new JsonArray();
				for (JsonObject x : found) {
					JsonObject o = idName(x);
					o.add("questions1", times(list(x, "choice")));
					o.add("questions2", times(written(x)));
					JsonArray boards = new JsonArray();
					for (JsonElement b : x.getAsJsonArray("blackboard")) {
						JsonObject bo = new JsonObject();
						bo.addProperty("originalImage", b.getAsString());
						boards.add(bo);
					}
					o.add("blackboardWrite", boards);
					JsonArray ware = new JsonArray();
					for (JsonObject w : list(x, "courseware")) {
						ware.add(pick(w, "url", "name"));
					}
					o.add("courseware", ware);
					a.add(o);
				}
				return a;
			}
			case "writeAnswerResultsWithQuestion": {
				JsonObject wq = question(d, "written", q.get("questionId"))[1];
				JsonArray a = new JsonArray();
				for (Map.Entry<String, JsonElement> e : wq.getAsJsonObject("answers").entrySet()) {
					JsonObject o = new JsonObject();
					o.addProperty("previewImage", e.getValue().getAsString());
					o.addProperty("originalImage", e.getValue().getAsString());
					o.addProperty("studentName", s(byId(users, e.getKey()), "displayName"));
					o.addProperty("previewImageQuestion", s(wq, "image"));
					o.addProperty("originalImageQuestion", s(wq, "image"));
					a.add(o);
				}
				return a;
			}
			case "optionAnswerResultsWithQuestion": {
				JsonObject[] sq = question(d, "choice", q.get("questionId"));
				return optionStats(d, sq[0], sq[1]);
			}
			case "writeAnswerResultsWithStudentAndClass": {
				JsonArray a = new JsonArray();
				for (JsonObject wq : written(byId(sessions, q.get("wisdomClassId")))) {
					JsonObject o = new JsonObject();
					o.addProperty("originalImage", s(wq, "image"));
					JsonArray answers = new JsonArray();
					JsonElement mine = wq.getAsJsonObject("answers").get(q.get("studentId"));
					if (mine != null && !mine.getAsString().isEmpty()) {
						JsonObject ao = new JsonObject();
						ao.addProperty("originalImage", mine.getAsString());
						answers.add(ao);
					}
					o.add("answers", answers);
					a.add(o);
				}
				return a;
			}
			case "optionAnswerResultsWithStudentAndClass": {
				JsonObject x = byId(sessions, q.get("wisdomClassId"));
				JsonArray a = new JsonArray();
				for (JsonObject cq : list(x, "choice")) {
					JsonElement mine = cq.getAsJsonObject("answers").get(q.get("studentId"));
					JsonObject o = new JsonObject();
					o.addProperty("originalImage", s(cq, "image"));
					o.addProperty("correctAnswer", s(cq, "correct"));
					o.addProperty("myAnswer", mine == null ? "" : mine.getAsString());
					o.addProperty("correctPercent", s(optionStats(d, x, cq).getAsJsonObject("correct"), "percent"));
					o.addProperty("startTime", s(cq, "startTime"));
					a.add(o);
				}
				return a;
			}
			default:
				throw new NoSuchElementException(path);
		}
	}

	/** Answer statistics of choice question cq of session x, counted over the session's class. */
	private static JsonObject optionStats(JsonObject d, JsonObject x, JsonObject cq) {
		JsonArray students = byId(d.getAsJsonArray("eclasses"), s(x, "eclass")).getAsJsonArray("students");
		JsonObject answers = cq.getAsJsonObject("answers");
		Map<String, List<String>> chose = new HashMap<>();
		for (JsonElement st : students) {
			JsonElement opt = answers.get(st.getAsString());
			String key = opt == null ? "" : opt.getAsString();
			chose.computeIfAbsent(key, k -> new ArrayList<>())
					.add(s(byId(d.getAsJsonArray("users"), st.getAsString()), "displayName"));
		}
		JsonObject o = new JsonObject();
		o.addProperty("originalImageQuestion", s(cq, "image"));
		JsonArray options = new JsonArray();
		for (String opt : OPTIONS) {
			JsonObject oo = new JsonObject();
			oo.addProperty("option", opt);
			stat(oo, "answerNumber", chose.get(opt), students.size());
			options.add(oo);
		}
		o.add("options", options);
		JsonObject correct = new JsonObject();
		correct.addProperty("answer", s(cq, "correct"));
		stat(correct, "number", chose.get(s(cq, "correct")), students.size());
		o.add("correct", correct);
		JsonObject none = new JsonObject();
		stat(none, "number", chose.get(""), students.size());
		o.add("none", none);
		return o;
	}

	private static void stat(JsonObject o, String countField, List<String> names, int total) {
		int n = names == null ? 0 : names.size();
		o.addProperty(countField, String.valueOf(n));
		o.addProperty("percent", (total == 0 ? 0 : Math.round(n * 100.0 / total)) + "%");
		o.addProperty("studentNames", n == 0 ? "" : String.join(" ", names));
	}

	/** {session, question} for the question of the given kind ("choice" or "written") with that id. */
	private static JsonObject[] question(JsonObject d, String kind, String id) {
		for (JsonObject x : list(d, "sessions")) {
			for (JsonObject qu : list(x, kind)) {
				if (s(qu, "id").equals(id)) {
					return new JsonObject[] {x, qu};
				}
			}
		}
		throw new NoSuchElementException(id);
	}

	private static List<JsonObject> written(JsonObject x) {
		List<JsonObject> l = list(x, "written");
		l.sort(Comparator.comparing(w -> s(w, "startTime")));
		return l;
	}

	private static JsonArray times(List<JsonObject> questions) {
		JsonArray a = new JsonArray();
		for (JsonObject qu : questions) {
			a.add(pick(qu, "id", "startTime"));
		}
		return a;
	}

	private static List<JsonObject> list(JsonObject o, String key) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : o.getAsJsonArray(key)) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	private static JsonObject classOf(JsonObject d, String studentId) {
		for (JsonObject c : list(d, "eclasses")) {
			for (JsonElement st : c.getAsJsonArray("students")) {
				if (st.getAsString().equals(studentId)) {
					return c;
				}
			}
		}
		throw new NoSuchElementException(studentId);
	}

	private static JsonObject login(JsonObject d, String name, String password) {
		for (JsonObject u : list(d, "users")) {
			if (s(u, "name").equals(name) && s(u, "password").equals(password)) {
				return u;
			}
		}
		return null;
	}

	private static JsonObject byId(JsonArray a, String id) {
		for (JsonElement e : a) {
			if (s(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new NoSuchElementException(id);
	}

	private static JsonObject idName(JsonObject from) {
		return pick(from, "id", "name");
	}

	/** A new object with these fields of from, as strings. */
	private static JsonObject pick(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.addProperty(k, s(from, k));
		}
		return o;
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String p : raw.split("&")) {
				int i = p.indexOf('=');
				if (i > 0) {
					q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static void json(HttpExchange ex, JsonElement body) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	private static void text(HttpExchange ex, int code, String body) throws IOException {
		send(ex, code, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
