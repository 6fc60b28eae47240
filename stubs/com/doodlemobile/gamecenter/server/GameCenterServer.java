// Stand-in for the game-center API server: HTTP on loopback (JDK httpserver). POST /api takes the
// form the request classes send ("api" and "param" encrypted as DesCipher does) and answers
// {"code", "msg", "data"} encrypted the same way; users, scores, friends and head icons are kept in
// memory. GET /avatar/<user id> serves head icons, GET /featured the games it knows (games.json
// beside this class: title, package and image per app id), GET /image/<file> their images.
// Start: main (port argument, default 8643); tests use port 0 and point ApiRequest.apiUrl and
// AvatarUrlBuilder.baseUrl at apiUrl() and avatarBaseUrl().
package com.doodlemobile.gamecenter.server;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import com.doodlemobile.gamecenter.request.DesCipher;
import com.doodlemobile.gamecenter.util.TextCodec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public final class GameCenterServer {
	public static final class User {
		public final String id;
		public String nickname;
		public String facebookId;
		public byte[] headIcon;
		public long headIconTimestamp;
		public final Set<String> friends = new LinkedHashSet<String>();
		/** Best scores per app id, of all time and of each day ("<app id> <date>"). */
		public final Map<String, Long> scores = new HashMap<String, Long>();
		public final Map<String, Long> dailyScores = new HashMap<String, Long>();

		User(String id) {
			this.id = id;
			this.nickname = "Player" + id;
		}
	}

	private final HttpServer server;
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> userByDevice = new HashMap<String, String>();
	/** The games this server knows: a JSON array of {"app-id", "title", "package", "image"}. */
	private final byte[] gamesJson = resource("games.json");
	private final JSONArray games = (JSONArray) JSONValue.parse(new String(gamesJson, StandardCharsets.UTF_8));
	private long clock = 1;

	public GameCenterServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api", exchange -> answer(exchange, api(readBody(exchange))));
		server.createContext("/avatar/", exchange -> {
			User user = user(exchange.getRequestURI().getPath().substring("/avatar/".length()));
			answer(exchange, user == null ? null : user.headIcon);
		});
		server.createContext("/featured", exchange -> answer(exchange, gamesJson));
		server.createContext("/image/", exchange ->
				answer(exchange, resource(exchange.getRequestURI().getPath().substring("/image/".length()))));
		server.start();
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public String apiUrl() {
		return url("/api");
	}

	public String avatarBaseUrl() {
		return url("/avatar/");
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized User user(String id) {
		return users.get(id);
	}

	/** A user who has not come through a device, as another player's friend would be. */
	public synchronized User addUser(String nickname) {
		User user = new User(String.valueOf(users.size() + 1));
		user.nickname = nickname;
		users.put(user.id, user);
		return user;
	}

	public synchronized void makeFriends(String id, String otherId) {
		users.get(id).friends.add(otherId);
		users.get(otherId).friends.add(id);
	}

	private static byte[] resource(String name) throws IOException {
		try (InputStream in = GameCenterServer.class.getResourceAsStream(name)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	private static byte[] readBody(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			body.write(buffer, 0, n);
		}
		return body.toByteArray();
	}

	private static void answer(HttpExchange exchange, byte[] body) throws IOException {
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
		}
		exchange.close();
	}

	private byte[] api(byte[] form) {
		Map<String, String> fields = new HashMap<String, String>();
		for (NameValuePair pair : URLEncodedUtils.parse(new String(form, StandardCharsets.UTF_8), StandardCharsets.UTF_8)) {
			fields.put(pair.getName(), pair.getValue());
		}
		JSONObject reply = new JSONObject();
		try {
			String api = DesCipher.decrypt(fields.get("api"));
			JSONObject param = (JSONObject) JSONValue.parse(DesCipher.decrypt(fields.get("param")));
			JSONObject data;
			synchronized (this) {
				data = handle(api, param);
			}
			reply.put("code", 0L);
			reply.put("msg", "ok");
			reply.put("data", data);
		} catch (RuntimeException e) {
			reply.put("code", 1L);
			reply.put("msg", String.valueOf(e.getMessage()));
		}
		return DesCipher.encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8);
	}

	private JSONObject handle(String api, JSONObject param) {
		String appId = (String) param.get("app-id");
		String userId = (String) param.get("user-id");
		User caller = api.equals("onstartsession") || api.equals("queryid") || userId == null
				? sessionUser(param) : known(userId);
		JSONObject data = new JSONObject();
		data.put("feature-timestamp", clock);
		data.put("all-timestamp", clock);
		switch (api) {
			case "onstartsession":
			case "queryid":
				data.put("feature-filename", "featured");
				for (Object known : games) {
					JSONObject game = (JSONObject) known;
					if (game.get("app-id").equals(appId)) {
						data.put("game-name", game.get("title"));
						data.put("imageuri", url("/image/" + game.get("image")));
						data.put("marketuri", "market://details?id=" + game.get("package"));
					}
				}
				break;
			case "submitscore":
				long score = (Long) param.get("submit-score");
				caller.scores.merge(appId, score, Math::max);
				caller.dailyScores.merge(today(appId), score, Math::max);
				data.put("score", String.valueOf(caller.scores.get(appId)));
				break;
			case "queryscore":
				data.put("score", String.valueOf("1".equals(param.get("daily"))
						? caller.dailyScores.get(today(appId)) : caller.scores.get(appId)));
				break;
			case "friendsplaythesamegame":
				data.put("friends-play-the-same-game", friends(caller, appId));
				break;
			case "queryuserinfo":
				User other = known((String) param.get("query-user-id"));
				data.put("query-user-id", other.id);
				data.put("query-user-nickname", other.nickname);
				data.put("query-user-score", other.scores.get(appId));
				break;
			case "removefriend":
				String friendId = (String) param.get("query-user-id");
				caller.friends.remove(friendId);
				known(friendId).friends.remove(caller.id);
				break;
			case "changeusername":
				caller.nickname = (String) param.get("user-name");
				break;
			case "changeuserheadicon":
				caller.headIcon = TextCodec.decode((String) param.get("user-headicon"));
				caller.headIconTimestamp = ++clock;
				break;
			case "facebooklogout":
				caller.facebookId = null;
				break;
			case "insertfacebookid":
				caller.facebookId = (String) param.get("data");
				break;
			case "importfacebookfriends":
				for (String facebookId : ((String) param.get("data")).split(",")) {
					for (User user : users.values()) {
						if (facebookId.trim().equals(user.facebookId) && user != caller) {
							makeFriends(caller.id, user.id);
						}
					}
				}
				break;
			default:
				throw new IllegalArgumentException("unknown api " + api);
		}
		data.put("user-id", caller.id);
		data.put("user-nickname", caller.nickname);
		if (caller.facebookId != null) {
			data.put("facebook-id", caller.facebookId);
		}
		if (caller.headIcon != null) {
			data.put("user-headicon-timestamp", caller.headIconTimestamp);
		}
		return data;
	}

	/** The key of an app's best score of the day in User.dailyScores. */
	private static String today(String appId) {
		return appId + " " + LocalDate.now();
	}

	private User known(String id) {
		User user = users.get(id);
		if (user == null) {
			throw new IllegalArgumentException("unknown user " + id);
		}
		return user;
	}

	/** The user of this device, or of this Facebook id; a new one for a device seen first. */
	private User sessionUser(JSONObject param) {
		String facebookId = (String) param.get("facebook-id");
		for (User user : users.values()) {
			if (facebookId != null && facebookId.equals(user.facebookId)) {
				return user;
			}
		}
		String device = (String) param.get("mac-address");
		String id = userByDevice.get(device);
		if (id == null) {
			id = addUser(null).id;
			users.get(id).nickname = "Player" + id;
			userByDevice.put(device, id);
		}
		return users.get(id);
	}

	/** The caller's friends, split by whether they have a score in this game . */
	private String friends(User caller, String appId) {
		JSONArray playing = new JSONArray();
		JSONArray notPlaying = new JSONArray();
		for (String id : caller.friends) {
			User friend = users.get(id);
			JSONObject entry = new JSONObject();
			entry.put("friend-id", friend.id);
			entry.put("friend-name", friend.nickname);
			entry.put("hasavatar", friend.headIcon != null);
			(friend.scores.containsKey(appId) ? playing : notPlaying).add(entry);
		}
		JSONObject split = new JSONObject();
		split.put("friends-play-the-game", playing.toString());
		split.put("friends-not-play-the-game", notPlaying.toString());
		return split.toString();
	}

	public static void main(String[] args) throws IOException {
		GameCenterServer server = new GameCenterServer(args.length > 0 ? Integer.parseInt(args[0]) : 8643);
		System.out.println("game-center server at " + server.apiUrl());
	}
}
