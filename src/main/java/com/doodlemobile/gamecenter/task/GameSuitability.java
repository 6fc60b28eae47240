/*
 * Reports whether the featured-game list has been fetched, and starts a fetch when it has not and
 * none is running, so a failed fetch is retried on the next question.
 */
package com.doodlemobile.gamecenter.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Collections;
import java.util.List;

/**
 * Whether the featured-game list is here; the first question starts fetching it.
 */
public final class GameSuitability {
	private static InitTask fetch;

	public static synchronized boolean isAvailable(Context context) {
		if (Initializer.featuredGames == null && (fetch == null || fetch.getStatus() == AsyncTask.Status.FINISHED)) {
			fetch = new InitTask();
			fetch.execute(context.getApplicationContext());
		}
		return Initializer.featuredGames != null;
	}

	public static List<Initializer.Game> getSuitableGames() {
		// Read once so the null check and the return see the same list.
		List<Initializer.Game> games = Initializer.featuredGames;
		return games == null ? Collections.<Initializer.Game>emptyList() : games;
	}
}
