/*
 * Stand-in for the distribution API server (InterfaceFinals.URL_HEAD), which can't be had here.
 * A small working server on 127.0.0.1 that keeps its users, orders and pick-up ("bring") orders
 * in memory, loaded from its data file (stubs/server-data.json). It routes by the "url" parameter
 * as the app sends it (GET: every parameter in the query; POST: "?url=..." plus a form body) and
 * answers {"status": 1 or 0, "error_desc": "...", "data": ...} worked out from its data.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DistributionServer {
	/** orders on one page of user/ytOrderList */
	public static final int PAGE_SIZE = 5;

	private final Path dataFile;
	private HttpServer server;
	private JsonObject data;
	/** session id -> user */
	private final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();

	public DistributionServer(Path dataFile) {
		this.dataFile = dataFile;
	}

	/**
	 * Starts on 127.0.0.1 (port 0 picks a free one) and answers the URL head to point the app at.
	 */
	public String start(int port) throws IOException {
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
	}

	public void stop() {
		server.stop(0);
	}

	/** reloads the data file and ends every session */
	public synchronized void reset() throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(dataFile),
				StandardCharsets.UTF_8)).getAsJsonObject();
		sessions.clear();
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(exchange.getRequestMethod())) {
			params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8)));
		}
		JsonObject answer;
		synchronized (this) {
			answer = route(params);
		}
		byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JsonObject route(Map<String, String> p) {
		String url = p.get("url");
		if ("user/ytlogin".equals(url)) {
			return login(p.get("username"), p.get("password"));
		}
		if ("user/orderDetail".equals(url)) {
			return orderDetail(p);
		}
		JsonObject user = sessions.get(p.get("sid"));
		if (user == null) {
			return fail("登录已失效，请重新登录");
		}
		if ("user/ytOrderList".equals(url)) {
			return orderList(p);
		} else if ("user/ytChangeOrderStatus".equals(url)) {
			return acceptOrReceive(p.get("type"), p.get("id"));
		} else if ("shop/changeOrderStatus".equals(url)) {
			return verify(p.get("orderid"), p.get("status"));
		} else if ("user/changePwd".equals(url)) {
			return changePwd(user, p);
		} else if ("user/logout".equals(url)) {
			sessions.remove(p.get("sid"));
			return ok("退出成功", null);
		} else if ("shop/changeAssembleStatus".equals(url)) {
			return takeBring(p.get("verify_code"));
		}
		return fail("未知接口: " + url);
	}

	private JsonObject login(String username, String password) {
		JsonObject user = find("users", "username", username);
		if (user == null) {
			return fail("用户不存在");
		}
		if (!user.get("password").getAsString().equals(password)) {
			return fail("密码错误");
		}
		String sid = UUID.randomUUID().toString();
		sessions.put(sid, user);
		JsonObject out = new JsonObject();
		out.addProperty("session", sid);
		for (String key : new String[] { "name", "telephone", "number", "group_no" }) {
			out.add(key, user.get(key));
		}
		return ok("登录成功", out);
	}

	/**
	 * The orders of a type whose buyer, phone, address, order id or serial holds search_key;
	 * sort 0 newest first, 1 oldest first; coll 1 orders by address before time.
	 */
	private JsonObject orderList(Map<String, String> p) {
		String type = p.get("type");
		String key = p.containsKey("search_key") ? p.get("search_key") : "";
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("type").getAsString().equals(type) && (key.isEmpty()
					|| (str(o, "buyer_name") + str(o, "buyer_mobile") + str(o, "buyer_addr")
							+ str(o, "order_id") + str(o, "set_id")).contains(key))) {
				found.add(o);
			}
		}
		Comparator<JsonObject> byTime = Comparator.comparing(o -> str(o, "order_at"));
		if (!"1".equals(p.get("sort"))) {
			byTime = byTime.reversed();
		}
		if ("1".equals(p.get("coll"))) {
			byTime = Comparator.<JsonObject, String> comparing(o -> str(o, "buyer_addr"))
					.thenComparing(byTime);
		}
		found.sort(byTime);
		int page = Integer.parseInt(p.get("page"));
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < found.size()
				&& i < page * PAGE_SIZE; i++) {
			JsonObject o = found.get(i);
			JsonObject row = new JsonObject();
			for (String f : new String[] { "id", "order_id", "type", "status", "order_at",
					"buyer_name", "buyer_mobile", "buyer_addr", "set_id" }) {
				row.add(f, o.get(f));
			}
			JsonArray details = new JsonArray();
			for (JsonElement pe : o.getAsJsonArray("products")) {
				JsonObject product = pe.getAsJsonObject();
				JsonObject detail = new JsonObject();
				detail.add("name", product.get("pname"));
				detail.add("setmeal", product.get("setmeal"));
				detail.add("num", product.get("num"));
				details.add(detail);
			}
			row.add("order_detail", details);
			list.add(row);
		}
		return ok("获取成功", list);
	}

	/**
	 * By verify code; type 2 (opened from the order list) finds the order by its order id.
	 */
	private JsonObject orderDetail(Map<String, String> p) {
		if (p.containsKey("sid") && !sessions.containsKey(p.get("sid"))) {
			return fail("登录已失效，请重新登录");
		}
		JsonObject o = find("orders", "2".equals(p.get("type")) ? "order_id" : "verify_code",
				p.get("verify_code"));
		if (o == null) {
			return fail("订单不存在，请核对验证码");
		}
		JsonObject out = o.deepCopy();
		out.add("productList", out.remove("products"));
		out.remove("verify_code");
		return ok("获取成功", out);
	}

	/** type 0 accepts a pending order, 1 marks an order received (status 5) */
	private JsonObject acceptOrReceive(String type, String id) {
		JsonObject o = find("orders", "id", id);
		if (o == null) {
			return fail("订单不存在");
		}
		if ("0".equals(type) && o.get("type").getAsInt() == 0) {
			o.addProperty("type", 1);
			return ok("接单成功", null);
		}
		if ("1".equals(type) && o.get("type").getAsInt() == 1 && !"5".equals(str(o, "status"))) {
			o.addProperty("status", "5");
			return ok("收货成功", null);
		}
		return fail("订单状态已改变");
	}

	/** verifies an order of status 2, 3 or 4 (sets the status sent, 5) */
	private JsonObject verify(String orderId, String status) {
		JsonObject o = find("orders", "order_id", orderId);
		if (o == null) {
			return fail("订单不存在");
		}
		if (!str(o, "status").matches("[234]")) {
			return fail("该订单无需验证");
		}
		o.addProperty("status", status);
		return ok("验证成功", null);
	}

	private JsonObject changePwd(JsonObject user, Map<String, String> p) {
		if (!user.get("password").getAsString().equals(p.get("oldPwd"))) {
			return fail("原密码错误");
		}
		String newPwd = p.get("newPwd");
		if (newPwd == null || newPwd.isEmpty() || !newPwd.equals(p.get("newPwd2"))) {
			return fail("两次输入的新密码不一致");
		}
		user.addProperty("password", newPwd);
		return ok("密码修改成功", null);
	}

	/** marks a pick-up order taken now and answers it */
	private JsonObject takeBring(String code) {
		JsonObject b = find("brings", "verify_code", code);
		if (b == null) {
			return fail("验证码不存在");
		}
		if (!str(b, "take_time").isEmpty()) {
			return fail("该订单已提货");
		}
		b.addProperty("take_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		return ok("验证成功", b);
	}

	private JsonObject find(String table, String field, String value) {
		for (JsonElement e : data.getAsJsonArray(table)) {
			if (str(e.getAsJsonObject(), field).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject ok(String message, JsonElement payload) {
		JsonObject out = new JsonObject();
		out.addProperty("status", 1);
		out.addProperty("error_desc", message);
		out.add("data", payload);
		return out;
	}

	private static JsonObject fail(String message) {
		JsonObject out = new JsonObject();
		out.addProperty("status", 0);
		out.addProperty("error_desc", message);
		return out;
	}

	private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
		Map<String, String> out = new HashMap<String, String>();
		if (query == null || query.isEmpty()) {
			return out;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return out;
	}
}
