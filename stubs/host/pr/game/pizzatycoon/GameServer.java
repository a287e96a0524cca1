// Stand-in for the game's server (test scope): a small HTTPS server on 127.0.0.1; see the class comment.
package pr.game.pizzatycoon;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the game's server (the PHP scripts that the network threads POST to). It is not
 * the real server: a small JDK HttpsServer on 127.0.0.1 that keeps users in memory, per region,
 * and answers in the form the threads and XmlParser read. The app's URLs stay as written
 * (https://pizza-server.example/..., game-server.example for check_id.php): point the JVM's proxy
 * setting at it (https.proxyHost=127.0.0.1, https.proxyPort=getPort()) and let the client trust
 * tls(). At that port a proxy answers each CONNECT and relays the tunnel to the HTTPS server, whose
 * self-signed certificate names both hosts; the context of the request's path serves it.
 *
 * Regions: one context per path /pizza/ (GConfig.mNation 1), /pizza_ja/ (2), /pizza_en/ (other);
 * each has its own users. A user is an id with a score (the best sent) and a level.
 * Form fields: the body as the app writes it (UTF-8, fields joined by '&', name '=' value); the app
 * does not percent-encode values, so none are decoded.
 * Replies: XmlParser looks for elements under the document's root, so every XML reply is wrapped
 * in <Result>. Codes are <D><X>n</X></D>. Rank = 1 + number of users of the region with a higher
 * score (equal scores share a rank); an unknown id has rank 0.
 *   check_ver.php         device_ver           X 1 = up to date (device_ver >= version), 3 = a newer
 *                                              version exists (2 would be a failure to the thread)
 *   check_id.php          ur_id                X 1 = id free, 3 = id taken
 *   insert_user.php       ur_id                adds the user (score 0, level 1): X 1; X 0 (failure)
 *                                              when the id is taken
 *   insert_lost_user.php  ur_id, ur_lv, ur_hiscore   adds the user with that level and score:
 *                                              X 1; X 0 when the id is taken
 *   read_my_data.php      ur_id                <Item><s1>score</s1><r1>rank</r1><today>day</today></Item>,
 *                                              no <Item> for an unknown id. day = the day number,
 *                                              days since 1970-01-01 on the server's calendar (the
 *                                              app only compares it for equality, to give the
 *                                              daily bonus once a day); setToday fixes it
 *   read_ranking.php      (none)               <It><ID>id</ID><s>score</s><e>level</e><r>rank</r></It>
 *                                              per user, highest score first
 *   read_my_ranking_info.php  ur_id            one line: 'R' and then the rank digits (the thread
 *                                              skips the first character)
 *   update_result1.php    ur_id, cur_lv, cur_score   keeps the better score and the level; X = the
 *                                              new rank (0 for an unknown id, which is not stored)
 *   update_my_lv.php      ur_id, cur_lv        keeps the level: X 1 (0 for an unknown id)
 *   logout.php            ur_wr_id             removes the user: X 1; X 0 (failure) for an unknown id
 * Any other path answers 404.
 */
public class GameServer {
	public static final String[] REGIONS = { "pizza", "pizza_ja", "pizza_en" };

	/** One user as the server keeps it. */
	public static class User {
		public final String id;
		public int score;
		public int level;

		User(String id, int score, int level) {
			this.id = id;
			this.score = score;
			this.level = level;
		}
	}

	/** The app version the server considers current; the app sends device_ver=4. */
	public volatile int version = 4;

	private final Map<String, Map<String, User>> mUsers = new HashMap<String, Map<String, User>>();
	private volatile Integer mToday = null;
	private HttpsServer mServer;
	private ServerSocket mProxy;
	private static SSLContext sTls;

	public GameServer() {
		for (String region : REGIONS)
			mUsers.put(region, new LinkedHashMap<String, User>());
	}

	/** Starts the proxy on 127.0.0.1 at the port given, or at a free one for 0, and the HTTPS server behind it. */
	public GameServer start(int port) throws IOException {
		mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
		for (final String region : REGIONS)
			mServer.createContext("/" + region + "/", exchange -> handle(region, exchange));
		mServer.start();
		mProxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			try {
				for (;;) {
					Socket client = mProxy.accept();
					daemon(() -> tunnel(client));
				}
			} catch (IOException e) {
				// stop() closed the proxy
			}
		});
		return this;
	}

	public int getPort() {
		return mProxy.getLocalPort();
	}

	public void stop() {
		try {
			mProxy.close();
		} catch (IOException e) {
			// already closed
		}
		mServer.stop(0);
	}

	/**
	 * The server's TLS context, made once by the JDK's keytool: a key with a self-signed certificate
	 * for both hosts, trusted by the same context, so that the device (Device) uses it as its client.
	 */
	public static synchronized SSLContext tls() throws IOException {
		if (sTls != null)
			return sTls;
		try {
			File store = new File(Files.createTempDirectory("gameserver").toFile(), "server.p12");
			String pass = "gameserver";
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", pass, "-alias", "server",
					"-keyalg", "RSA", "-validity", "7", "-dname", "CN=pizza-server.example",
					"-ext", "SAN=dns:pizza-server.example,dns:game-server.example")
					.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			if (keytool.waitFor() != 0)
				throw new IOException("keytool failed");
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, pass.toCharArray());
			}
			store.delete();
			store.getParentFile().delete();
			KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			km.init(keys, pass.toCharArray());
			TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tm.init(keys);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
			return sTls = tls;
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
	}

	/** Reads a CONNECT request up to its blank line, answers it and relays the tunnel to the HTTPS server. */
	private void tunnel(Socket client) {
		try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), mServer.getAddress().getPort())) {
			InputStream in = c.getInputStream();
			for (int n = 0, b; n < 4 && (b = in.read()) >= 0;)
				n = b == '\r' || b == '\n' ? n + 1 : 0;
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			daemon(() -> relay(in, server));
			relay(server.getInputStream(), c);
		} catch (IOException e) {
			// a side closed the connection
		}
	}

	private static void relay(InputStream from, Socket to) {
		try {
			from.transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// a side closed the connection
		}
	}

	private static void daemon(Runnable run) {
		Thread t = new Thread(run);
		t.setDaemon(true);
		t.start();
	}

	public synchronized void addUser(String region, String id, int score, int level) {
		mUsers.get(region).put(id, new User(id, score, level));
	}

	/** The user as stored (a copy), or null. */
	public synchronized User getUser(String region, String id) {
		User u = mUsers.get(region).get(id);
		return u == null ? null : new User(u.id, u.score, u.level);
	}

	/** Fixes the day number that read_my_data.php answers; null goes back to the calendar. */
	public void setToday(Integer day) {
		mToday = day;
	}

	private void handle(String region, HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String script = path.substring(path.lastIndexOf('/') + 1);
		String reply = answer(region, script, readForm(exchange.getRequestBody()));
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	protected synchronized String answer(String region, String script, Map<String, String> form) {
		Map<String, User> users = mUsers.get(region);
		String id = form.get("ur_id");
		User user = id == null ? null : users.get(id);
		switch (script) {
		case "check_ver.php":
			return code(toInt(form.get("device_ver")) >= version ? 1 : 3);
		case "check_id.php":
			return code(user != null ? 3 : 1);
		case "insert_user.php":
			if (user != null || id == null)
				return code(0);
			users.put(id, new User(id, 0, 1));
			return code(1);
		case "insert_lost_user.php":
			if (user != null || id == null)
				return code(0);
			users.put(id, new User(id, toInt(form.get("ur_hiscore")), toInt(form.get("ur_lv"))));
			return code(1);
		case "read_my_data.php":
			if (user == null)
				return xml("");
			int today = mToday != null ? mToday : (int) LocalDate.now().toEpochDay();
			return xml("<Item><s1>" + user.score + "</s1><r1>" + rank(users, user) + "</r1><today>" + today
					+ "</today></Item>");
		case "read_ranking.php":
			List<User> list = new ArrayList<User>(users.values());
			list.sort((a, b) -> Integer.compare(b.score, a.score));
			StringBuilder sb = new StringBuilder();
			for (User u : list)
				sb.append("<It><ID>").append(escape(u.id)).append("</ID><s>").append(u.score).append("</s><e>")
						.append(u.level).append("</e><r>").append(rank(users, u)).append("</r></It>\n");
			return xml(sb.toString());
		case "read_my_ranking_info.php":
			return "R" + (user == null ? 0 : rank(users, user)) + "\n";
		case "update_result1.php":
			if (user == null)
				return code(0);
			user.score = Math.max(user.score, toInt(form.get("cur_score")));
			user.level = toInt(form.get("cur_lv"));
			return code(rank(users, user));
		case "update_my_lv.php":
			if (user == null)
				return code(0);
			user.level = toInt(form.get("cur_lv"));
			return code(1);
		case "logout.php":
			return code(users.remove(form.get("ur_wr_id")) != null ? 1 : 0);
		default:
			return null;
		}
	}

	private static int rank(Map<String, User> users, User user) {
		int rank = 1;
		for (User u : users.values()) {
			if (u.score > user.score)
				rank++;
		}
		return rank;
	}

	private static String code(int x) {
		return xml("<D><X>" + x + "</X></D>");
	}

	private static String xml(String inner) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Result>" + inner + "</Result>\n";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Splits the body at '&' and each field at its first '='; values are taken as sent. */
	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		Map<String, String> form = new HashMap<String, String>();
		for (String field : bytes.toString(StandardCharsets.UTF_8).split("&")) {
			int eq = field.indexOf('=');
			if (eq > 0)
				form.put(field.substring(0, eq), field.substring(eq + 1));
		}
		return form;
	}

	/** Runs the server alone: java pr.game.pizzatycoon.GameServer [port]. */
	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("GameServer (proxy) on 127.0.0.1:" + server.getPort());
	}
}
