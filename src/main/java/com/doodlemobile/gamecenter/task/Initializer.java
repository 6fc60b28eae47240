package com.doodlemobile.gamecenter.task;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import android.content.Context;
import android.content.pm.PackageManager;

import com.doodlemobile.gamecenter.net.ImageStore;
import com.doodlemobile.gamecenter.request.ApiRequest;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the list of featured games from the game-center server ("featured" beside the API
 * address): a JSON array of {"title", "package"}.
 */
public final class Initializer {
	public static final class Game {
		public String title;
		public String packageName;
	}

	/**
	 * The featured games that are not installed here; null until fetched. Written by the fetch's
	 * worker and read on the UI thread: volatile, so a reader that sees the list sees it whole.
	 */
	static volatile List<Game> featuredGames;

	static boolean initialize(Context context) {
		try {
			// Resolved against the API address, so the last path segment changes: /api becomes
			// /featured.
			byte[] body = ImageStore.downloadBytes(new URL(new URL(ApiRequest.apiUrl), "featured").toString());
			if (body == null) {
				return false;
			}
			List<Game> games = new ArrayList<Game>();
			for (Object item : (JSONArray) JSONValue.parse(new String(body, "UTF-8"))) {
				Game game = new Game();
				game.title = (String) ((JSONObject) item).get("title");
				game.packageName = (String) ((JSONObject) item).get("package");
				// Installed games are left out, so the list can end up empty.
				if (!isInstalled(context, game.packageName)) {
					games.add(game);
				}
			}
			// The list is published only once it is complete, so readers never see part of it.
			featuredGames = games;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean isInstalled(Context context, String packageName) {
		try {
			// Flags are 0, since only whether the package exists matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
