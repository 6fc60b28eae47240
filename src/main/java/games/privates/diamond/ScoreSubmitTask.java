/*
 * Submits the helper's pendingScore in the background and reports the outcome on the UI thread.
 * doInBackground maps the request result to success, network error or failure. onPostExecute opens
 * the leaderboard or shows a toast, dismisses the helper's progress dialog and clears submitting
 * so the next submit message is accepted.
 */
package games.privates.diamond;

import android.os.AsyncTask;
import android.widget.Toast;

import com.doodlemobile.gamecenter.net.RequestExecutor;
import com.doodlemobile.gamecenter.request.ResultCode;
import com.doodlemobile.gamecenter.request.SubmitScoreRequest;
import com.alvovel.mobile.AppGlobals;

final class ScoreSubmitTask extends android.os.AsyncTask {
	final DoodleHelper outer;

	ScoreSubmitTask(DoodleHelper doodleHelper) {
		outer = doodleHelper;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		SubmitScoreRequest req = new SubmitScoreRequest(AppGlobals.activity.getBaseContext(), outer.pendingScore);
		int ret = RequestExecutor.execute(req);
	
		// Any code other than success or networkError collapses to failure, so onPostExecute
		// handles only three outcomes.
		if (ret == ResultCode.success) {
			return ResultCode.success;
		} else 
			// connection error
			if (ResultCode.networkError == ret) {
				return ResultCode.networkError;
			} else {
				return ResultCode.failure;
			}
	}

	@Override
	public final void onPreExecute() {
	}

	@Override
	protected final void onPostExecute(Object ret) {
		// The cast relies on doInBackground returning one of the boxed ResultCode values.
		Integer res = (Integer) ret;
		if (res.intValue() == ResultCode.success) {
			if (outer.showLeaderboardOnSubmit)
				outer.openLeaderboard();
			else
				Toast.makeText(AppGlobals.activity.getBaseContext(),
						"Submit Score Success.", Toast.LENGTH_SHORT).show();
		} else {
			if (res.intValue() == ResultCode.networkError)
				Toast.makeText(AppGlobals.activity.getBaseContext(),
						"Submit Score Failed(Not Available Network)", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(AppGlobals.activity.getBaseContext(),
						"Submit Score Failed.", Toast.LENGTH_SHORT).show();
		}
		if (outer.progressDialog != null && outer.progressDialog.isShowing()) {
			outer.progressDialog.dismiss();
		}
		// Cleared only after the result is shown; until then handleMessage ignores further submit
		// messages.
		outer.submitting = false;
	}
}
