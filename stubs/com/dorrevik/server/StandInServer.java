// Stand-in for the channel SDK's server (Dorrevik/Dangle: sign-in, member centre, messages, records, payment pages, Alipay update)
// and the XM proxy's order server: one in-memory HTTP server on 127.0.0.1. Payments stay unpaid unless a test calls setPaid.
package com.dorrevik.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StandInServer implements HttpHandler {

	public static final int PAGE_SIZE = 10;
	static final String TOKEN_ERROR = "token无效，请重新登录";
	static final String FROZEN = "该账号已被冻结，请联系客服";

	public static final class Account {
		public long mid;
		public String name, password, nickName, phone, email, question, answer, forumLink, prefectureLink;
		public int balance;
		/** A frozen account can neither sign in, be recovered nor list its records (code 102 with the reason). */
		public boolean frozen;
	}

	static final class Message {
		long id, mid;
		String title, content, time;
		boolean read;
	}

	static final class Record {
		long mid;
		boolean recharge;
		String name, orderNum, dateTime;
		int amount;
	}

	static final class Order {
		String orderNo, itemName;
		int amount;
		/** The account a recharge is for (0 for an XM order). */
		long mid;
	}

	private static StandInServer running;

	private final HttpServer http;
	private final String base;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, Account> tokens = new HashMap<String, Account>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final List<Message> messages = new ArrayList<Message>();
	private final List<Record> records = new ArrayList<Record>();
	private final Map<String, Order> orders = new HashMap<String, Order>();
	private final Set<String> paid = new HashSet<String>();
	private final Map<String, Integer> requests = new HashMap<String, Integer>();
	private boolean refuseOrders;
	private String alipayVersion;
	private byte[] alipayApk;
	private String lastPageOrder;
	private long nextId = 10000;

	private StandInServer(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this);
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Starts the server, or returns the running one. */
	public static synchronized StandInServer start(int port) {
		if (running == null) {
			try {
				running = new StandInServer(port);
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server: " + e, e);
			}
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("stand-in server on " + running.base);
	}

	public void stop() {
		synchronized (StandInServer.class) {
			http.stop(0);
			running = null;
		}
	}

	// ---- test-side hooks ----

	public synchronized Account addAccount(String name, String password) {
		Account a = new Account();
		a.mid = nextId++;
		a.name = name;
		a.nickName = name;
		a.password = password;
		accounts.put(name, a);
		return a;
	}

	public synchronized Account account(String name) {
		return accounts.get(name);
	}

	public synchronized void setPhone(String name, String phone) {
		accounts.get(name).phone = phone;
	}

	public synchronized void setEmail(String name, String email) {
		accounts.get(name).email = email;
	}

	public synchronized void setQuestion(String name, String question, String answer) {
		accounts.get(name).question = question;
		accounts.get(name).answer = answer;
	}

	public synchronized void setLinks(String name, String forumLink, String prefectureLink) {
		accounts.get(name).forumLink = forumLink;
		accounts.get(name).prefectureLink = prefectureLink;
	}

	/** The last code the server "sent" to this phone. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	public synchronized long addMessage(long mid, String title, String content) {
		Message m = new Message();
		m.id = nextId++;
		m.mid = mid;
		m.title = title;
		m.content = content;
		m.time = now();
		messages.add(m);
		return m.id;
	}

	public synchronized void addPaymentRecord(long mid, String gameName, int fen) {
		addRecord(mid, false, gameName, fen);
	}

	public synchronized void addRechargeRecord(long mid, String mode, int fen) {
		addRecord(mid, true, mode, fen);
	}

	private void addRecord(long mid, boolean recharge, String name, int fen) {
		Record r = new Record();
		r.mid = mid;
		r.recharge = recharge;
		r.name = name;
		r.amount = fen;
		r.orderNum = "D" + nextId++;
		r.dateTime = now();
		records.add(0, r);
	}

	public synchronized void setBalance(long mid, int fen) {
		byMid(mid).balance = fen;
	}

	public synchronized void addOrder(String orderNo, int fen, String itemName) {
		Order o = new Order();
		o.orderNo = orderNo;
		o.amount = fen;
		o.itemName = itemName;
		orders.put(orderNo, o);
	}

	/** Billing: an order is unpaid unless this is called; a paid recharge adds its amount to the account's balance. */
	public synchronized void setPaid(String orderNo) {
		Order o = orders.get(orderNo);
		if (paid.add(orderNo) && o != null && o.mid != 0) {
			byMid(o.mid).balance += o.amount;
		}
	}

	public synchronized void setRefuseOrders(boolean refuse) {
		refuseOrders = refuse;
	}

	public synchronized void setAlipayUpdate(String version, byte[] apk) {
		alipayVersion = version;
		alipayApk = apk;
	}

	public synchronized String lastPageOrder() {
		return lastPageOrder;
	}

	/** Where a payment page for this order would navigate once the user finished it. */
	public synchronized String resultUrl(String orderNo) {
		if (orderNo.startsWith("R")) {
			return "djpaymentresult://" + (paid.contains(orderNo) ? "success" : "fail");
		}
		return "djpaymentresult://" + (paid.contains(orderNo) ? "finish" : "unfinish") + "?order_no=" + orderNo;
	}

	/** How many requests were served on this path (e.g. "/api/login"). */
	public synchronized int requests(String path) {
		Integer n = requests.get(path);
		return n == null ? 0 : n;
	}

	// ---- serving ----

	@Override
	public void handle(HttpExchange exchange) {
		String path = exchange.getRequestURI().getPath();
		String type = "application/json; charset=utf-8";
		int status = 200;
		byte[] body;
		try {
			Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
			Object answer;
			synchronized (this) {
				Integer n = requests.get(path);
				requests.put(path, n == null ? 1 : n + 1);
				answer = answer(path, q);
			}
			if (answer instanceof JSONObject) {
				JSONObject json = (JSONObject) answer;
				if (!json.has("errorCode")) {
					json.put("errorCode", 0);
				}
				body = json.toString().getBytes("UTF-8");
			} else if (answer instanceof byte[]) {
				type = "application/vnd.android.package-archive";
				body = (byte[]) answer;
			} else if (answer == null) {
				status = 404;
				body = "not found".getBytes("UTF-8");
			} else {
				String text = (String) answer;
				type = (text.startsWith("<") ? "text/html" : "text/plain") + "; charset=utf-8";
				body = text.getBytes("UTF-8");
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes();
		}
		try {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(status, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			exchange.close();
		}
	}

	private Object answer(String path, Map<String, String> q) throws Exception {
		Account a;
		String name = q.get("userName");
		if (path.equals("/api/login")) {
			a = accounts.get(name);
			if (a == null) {
				return error(102, "该用户不存在");
			}
			if (a.frozen) {
				return error(102, FROZEN);
			}
			if (!a.password.equals(q.get("password"))) {
				return error(104, "密码错误");
			}
			String token = "tk" + a.mid + "x" + nextId++;
			tokens.put(token, a);
			return user(a).put("token", token);
		} else if (path.equals("/api/register")) {
			return register(name, q.get("password"), null);
		} else if (path.equals("/api/quickRegister")) {
			return register("dl" + nextId, String.valueOf(100000 + random.nextInt(900000)), null);
		} else if (path.equals("/api/sendCode") || path.equals("/api/registerByPhone")
				|| path.equals("/api/bindPhone")) {
			String phone = q.get("phone");
			if (phone.length() == 0) {
				return error(108, "手机号不能为空");
			}
			if (path.equals("/api/sendCode")) {
				codes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
				return new JSONObject();
			}
			if (!q.get("code").equals(codes.get(phone))) {
				return error(105, "验证码错误");
			}
			if (path.equals("/api/registerByPhone")) {
				codes.remove(phone);
				return register(phone, q.get("password"), phone);
			}
			if ((a = byToken(q)) == null) {
				return error(103, TOKEN_ERROR);
			}
			a.phone = phone;
			codes.remove(phone);
			return new JSONObject();
		} else if (path.equals("/api/checkAccount") || path.equals("/api/securityAnswer")
				|| path.equals("/api/resetPassword")) {
			if ((a = accounts.get(name)) == null) {
				return error(102, "该用户不存在");
			}
			if (a.frozen) {
				return error(102, FROZEN);
			}
			if (path.equals("/api/checkAccount")) {
				return new JSONObject().put("mid", a.mid).put("accountId", a.mid)
						.put("userName", a.name).put("email", a.email).put("phone", a.phone).put("question", a.question);
			} else if (path.equals("/api/securityAnswer")) {
				return a.answer != null && a.answer.equals(q.get("answer")) ? new JSONObject()
						: new JSONObject().put("errorCode", 106);
			}
			String code = q.get("code");
			boolean byPhone = a.phone != null && code.equals(codes.get(a.phone));
			if (!byPhone && !(a.answer != null && code.equals(a.answer))) {
				return error(105, "验证码错误");
			}
			if (byPhone) {
				codes.remove(a.phone);
			}
			a.password = q.get("password");
			return new JSONObject();
		} else if (path.equals("/api/paymentRecords") || path.equals("/api/rechargeRecords")) {
			// the account must be the one of that mid, and not frozen
			if ((a = accounts.get(q.get("account"))) == null || !String.valueOf(a.mid).equals(q.get("mid"))) {
				return error(102, "该用户不存在");
			}
			if (a.frozen) {
				return error(102, FROZEN);
			}
			return records(a.mid, path.contains("recharge"), parseInt(q.get("page"), 1));
		} else if (path.equals("/pay/result")) {
			return new JSONObject().put("url", resultUrl(q.get("orderNo")));
		} else if (path.equals("/pay/done")) {
			// the result once: the page goes on to the result URL; its text is no result word
			return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + resultUrl(q.get("orderNo"))
					+ "\"></head><body>支付完成</body></html>";
		} else if (path.equals("/pay/unionpay/tn")) {
			return orders.containsKey(q.get("orderNo")) ? "tn" + q.get("orderNo") + "x" + nextId++ : null;
		} else if (path.equals("/alipay/update")) {
			boolean update = alipayVersion != null && !alipayVersion.equals(q.get("version"));
			return new JSONObject().put("updateUrl", update ? base + "/alipay/apk" : "");
		} else if (path.equals("/alipay/apk")) {
			return alipayApk;
		} else if (path.equals("/xm/order")) {
			return order(q);
		}
		// the rest need a signed-in user
		if ((a = byToken(q)) == null) {
			return error(103, TOKEN_ERROR);
		}
		if (path.equals("/api/userInfo")) {
			return user(a);
		} else if (path.equals("/api/balance")) {
			return new JSONObject().put("amount", a.balance);
		} else if (path.equals("/api/logout")) {
			tokens.remove(q.get("token"));
			return new JSONObject();
		} else if (path.equals("/api/messages")) {
			return messages(a, parseInt(q.get("mark"), -1), parseInt(q.get("size"), 20));
		} else if (path.equals("/api/msgRead")) {
			for (Message m : messages) {
				if (m.mid == a.mid && ("," + q.get("ids") + ",").contains("," + m.id + ",")) {
					m.read = true;
				}
			}
			return new JSONObject();
		} else if (path.equals("/api/checkAnswer")) {
			return a.answer != null && a.answer.equals(q.get("answer")) ? new JSONObject()
					: error(106, "密保答案错误");
		} else if (path.equals("/api/bindAnswer")) {
			if (q.get("question").length() == 0 || q.get("answer").length() == 0) {
				return error(107, "问题和答案不能为空");
			}
			a.question = q.get("question");
			a.answer = q.get("answer");
			return new JSONObject().put("question", a.question);
		} else if (path.equals("/pay/page")) {
			return payPage(a, q);
		}
		return null;
	}

	private JSONObject register(String name, String password, String phone) throws Exception {
		if (name == null || name.length() == 0 || password == null || password.length() == 0) {
			return error(107, "用户名和密码不能为空");
		}
		if (accounts.containsKey(name)) {
			return error(101, "用户名已存在");
		}
		Account a = addAccount(name, password);
		a.phone = phone;
		return user(a).put("password", password);
	}

	private JSONObject user(Account a) throws Exception {
		return new JSONObject().put("mid", a.mid).put("userName", a.name).put("nickName", a.nickName)
				.put("phone", a.phone).put("email", a.email).put("question", a.question)
				.put("forumLink", a.forumLink).put("prefectureLink", a.prefectureLink);
	}

	/** The oldest messages after the sync mark (a message's mark is its id; -1: from the first). */
	private JSONObject messages(Account a, long mark, int size) throws Exception {
		JSONArray items = new JSONArray();
		for (Message m : messages) {
			if (m.mid == a.mid && m.id > mark && items.length() < size) {
				items.put(new JSONObject().put("id", m.id).put("title", m.title).put("content", m.content)
						.put("time", m.time).put("iconUrl", "").put("syncMark", m.id).put("read", m.read));
			}
		}
		return new JSONObject().put("items", items);
	}

	private JSONObject records(long mid, boolean recharge, int page) throws Exception {
		JSONArray items = new JSONArray();
		int total = 0;
		int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
		for (Record r : records) {
			if (r.mid != mid || r.recharge != recharge) {
				continue;
			}
			if (total >= from && total < from + PAGE_SIZE) {
				items.put(new JSONObject().put("orderNum", r.orderNum).put("amount", r.amount / 100)
						.put("currency", "RMB").put("dateTime", r.dateTime)
						.put(recharge ? "rechargeMode" : "gameName", r.name));
			}
			total++;
		}
		return new JSONObject().put("items", items).put("total", total);
	}

	private Object order(Map<String, String> q) throws Exception {
		int amount = parseInt(q.get("amount"), 0);
		if (refuseOrders) {
			return error(201, "下单失败");
		}
		if (amount <= 0) {
			return error(202, "金额错误");
		}
		String orderNo = "XM" + nextId++;
		addOrder(orderNo, amount, q.get("itemName"));
		return new JSONObject().put("orderId", orderNo).put("amount", amount);
	}

	private String payPage(Account a, Map<String, String> q) throws Exception {
		String orderNo = q.get("orderNo");
		if (orderNo.length() == 0) {
			orderNo = "R" + nextId++;
			addOrder(orderNo, (int) Math.round(Double.parseDouble(q.get("money")) * 100), "充值");
			orders.get(orderNo).mid = a.mid;
		}
		lastPageOrder = orderNo;
		String info = "partner=\"" + q.get("mid") + "\"&out_trade_no=\"" + orderNo + "\"&subject=\""
				+ q.get("productName") + "\"&total_fee=\"" + q.get("money") + "\"&sign=\"x\"&sign_type=\"RSA\"";
		return "<html><body><p>" + q.get("productName") + " " + q.get("money") + "元 订单" + orderNo + "</p>"
				+ "<a id=\"alipay\" href=\"http://quickpay_alipay:" + URLEncoder.encode(info, "UTF-8").replace("+", "%20") + "\">支付宝</a> "
				+ "<a id=\"udpay\" href=\"http://quickpay_udpay:" + orderNo + "\">银联</a> "
				+ "<a id=\"done\" href=\"" + base + "/pay/done?orderNo=" + orderNo + "\">完成支付</a></body></html>";
	}

	private Account byToken(Map<String, String> q) {
		Account a = tokens.get(q.get("token"));
		String mid = q.get("mid");
		return a != null && (mid.length() == 0 || mid.equals(String.valueOf(a.mid))) ? a : null;
	}

	private Account byMid(long mid) {
		for (Account a : accounts.values()) {
			if (a.mid == mid) {
				return a;
			}
		}
		throw new IllegalArgumentException("no account " + mid);
	}

	private static JSONObject error(int code, String message) throws Exception {
		return new JSONObject().put("errorCode", code).put("errorMsg", message);
	}

	private static int parseInt(String text, int fallback) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Query parameters; a missing one reads as "". */
	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> q = new HashMap<String, String>() {
			@Override
			public String get(Object key) {
				String v = super.get(key);
				return v == null ? "" : v;
			}
		};
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
							URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return q;
	}
}
