/*
 * Runs Initializer.initialize off the UI thread with the first Context given to execute. When that
 * succeeds, it then steps through Initializer.featuredGames on the UI thread.
 */
package com.doodlemobile.gamecenter.task;

import android.content.Context;
import android.os.AsyncTask;

final class InitTask extends AsyncTask<Context, Void, Boolean> {

	@Override
	protected Boolean doInBackground(Context... contexts) {
		// At least one Context must be passed to execute, or contexts[0] throws.
		return Initializer.initialize(contexts[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		try {
			// A null result fails to unbox and is caught below.
			if (result) {
				int suitSize = Initializer.featuredGames.size();
				for (int i = 0; i < suitSize; ++i) {
					Initializer.featuredGames.get(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
