/*
 * Singleton Handler that owns the game's two overlay icons, ad visibility, billing and Facebook
 * sharing, and turns requests into messages handled on the looper of the thread that called init.
 * Public methods either post a Runnable to the activity's UI thread that sends a message
 * (SendMessageTask, ShowIconTask, HideIconTask, DelayedActionsTask, DelayedCloseTask) or send a
 * message directly, and handleMessage then does the view, dialog or intent work. init must run
 * before getInstance returns anything but null, and release unbinds billing and drops the
 * singleton. Score submission hands off to ScoreSubmitTask, which reads pendingScore and
 * showLeaderboardOnSubmit and clears submitting when done.
 */
package games.privates.diamond;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.doodlemobile.gamecenter.GameCenterActivity;
import com.doodlemobile.gamecenter.PromoteDialog;
import com.doodlemobile.gamecenter.ads.AdController;
import com.doodlemobile.gamecenter.data.UserPrefs;
import com.doodlemobile.inapp.BillingHelper;
import com.alvovel.mobile.AppGlobals;
import com.alvovel.mobile.util.DebugLog;

import net.syvania.gad.fishing.R;

public final class DoodleHelper extends Handler {
	/**
	 * Set by init and cleared by release; getInstance returns null outside that window.
	 */
	private static DoodleHelper instance;
	
	private View iconViewOne;
	
	private View iconViewTwo;
	
	private View adsView;

	private BillingHelper inAppHelper;
	
	private FacebookShare facebookShare;
	
	private View featureIconView;

	private PromoteDialog promoteDialog;

	/**
	 * Message codes read by handleMessage, which also handles the unnamed codes 1, 3 and 10. Going
	 * by the handler, 13 shows the ad and 12 hides it.
	 */
	static final int SHOW_ICON_VIEW = 2, HIDE_ICON_VIEW = 4, SHOW_ADS = 5, HIDE_ADS = 6, SHOW_PROMOTE = 7,
			OPEN_MARKET_PAGE = 8, OPEN_LEADERBOARD = 9, HIDE_AFTER_TWO_SECOND = 13, HIDE_AFTER_TEN_SECOND = 12,
			SHOW_FACEBOOK_SHARE = 21, UPDATE_FACEBOOK_SHAREDPREF = 22;

	boolean adsEnabled = false;
	
	/**
	 * Requested state of each icon. It is flipped before any UI work is posted, so repeated show
	 * or hide calls return early.
	 */
	boolean iconOneShown = false;
	
	boolean iconTwoShown = false;
	
	boolean featureEnabled = false;
	
	/**
	 * Score that ScoreSubmitTask sends in the background.
	 */
	long pendingScore = 0;
	
	/**
	 * When true, a successful submit opens the leaderboard instead of showing a success toast.
	 */
	boolean showLeaderboardOnSubmit = false;
	/**
	 * Set when a code 10 message starts a submit and cleared in ScoreSubmitTask.onPostExecute;
	 * while true, further submit messages are ignored.
	 */
	boolean submitting;
	ProgressDialog progressDialog = null;
	private ScoreSubmitTask submitTask = null;

	private DoodleHelper() {
		this(null);
	}
	
	/**
	 * Ads are set up only when the game is not purchased. An exception during icon inflation
	 * leaves the remaining icon fields null, and showIconView and hideIconView check for that.
	 */
	private DoodleHelper(Activity activity) {
		if (!GameSettings.isPurchased())
			AdController.init(activity, true);
		
		try {
			// Both icon layouts are added full-screen over the activity content and start out
			// GONE.
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
			         RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			View iconOne = LayoutInflater.from(activity).inflate(R.layout.icon_position_1, null);
			iconOne.setVisibility(View.GONE);
			activity.addContentView(iconOne, params);
			iconViewOne = iconOne;
			
			View iconTwo = LayoutInflater.from(activity).inflate(R.layout.icon_position_2, null);
			iconTwo.setVisibility(View.GONE);
			activity.addContentView(iconTwo, params);
			iconViewTwo = iconTwo;
		} catch (Exception e) {
		}
		
		inAppHelper = new BillingHelper(activity);
		inAppHelper.bind();
	
		facebookShare  = new FacebookShare(activity);

		adsEnabled = false;
		iconOneShown = false;
		iconTwoShown = false;
		featureEnabled = false;
	}

	public static DoodleHelper getInstance() {
		return instance;
	}

	public static void init(Activity activity) {
		instance = new DoodleHelper(activity);
	}
	
	/**
	 * Nulls the views and the Facebook share so later calls that check them skip their work, and
	 * unbinds billing once before dropping the singleton.
	 */
	public static void release() {
		if (instance != null) {
			instance.iconViewTwo = null;
			instance.iconViewOne = null;
			instance.featureIconView = null;
			instance.adsView = null;
			instance.facebookShare = null;
			
			if (instance.inAppHelper != null) {
				instance.inAppHelper.unbind();
				instance.inAppHelper = null;
			}
		}
		
		instance = null;
	}
	
	/**
	 * Routes the message code through the UI thread via SendMessageTask; AppGlobals.activity must
	 * be set.
	 */
	private void postOnUiThread(int what) {
		AppGlobals.activity.runOnUiThread(new SendMessageTask(this, what));
	}

	/**
	 * Carries the score in arg1 to UPDATE_FACEBOOK_SHAREDPREF, where handleMessage passes it to
	 * FacebookShare.shareScore.
	 */
	public final void postFacebookScore(int score) {
		if (facebookShare != null) {
			final Message m = obtainMessage(UPDATE_FACEBOOK_SHAREDPREF);
			m.arg1 = score;
			sendMessage(m);
		}
	}
	
	public final void requestPurchase(String productId) {
		inAppHelper.purchase(productId);
	}

	/**
	 * Does nothing once purchased. The shown flag is set before the view check, so a missing view
	 * still marks the icon shown and blocks retries until hideIconView. The view is posted only
	 * while it is GONE.
	 */
	public final void showIconView(boolean viewOne) {
		if (!GameSettings.isPurchased()) {
			if (viewOne) {
				if (iconOneShown)
					return;
				else
					iconOneShown = true;
			} else {
				if (iconTwoShown)
					return;
				else
					iconTwoShown = true;
			}

			final View view;
			if (viewOne)
				view = iconViewOne;
			else
				view = iconViewTwo;

			if (view != null && view.getVisibility() == View.GONE)
				AppGlobals.activity.runOnUiThread(new ShowIconTask(this, viewOne));
		}
	}

	/**
	 * Mirrors showIconView but also runs when purchased, and posts only while the view is VISIBLE.
	 */
	public final void hideIconView(boolean viewOne) {
		if (viewOne) {
			if (!iconOneShown)
				return;
			else
				iconOneShown = false;
		} else {
			if (!iconTwoShown)
				return;
			else
				iconTwoShown = false;
		}

		final View view;
		if (viewOne)
			view = iconViewOne;
		else
			view = iconViewTwo;

		if (view != null && view.getVisibility() == View.VISIBLE)
			AppGlobals.activity.runOnUiThread(new HideIconTask(this, viewOne));
	}

	/**
	 * False until billing exists and reports ready, and false again after release.
	 */
	public final boolean isBillingReady() {
		return inAppHelper == null ? false : inAppHelper.isReady();
	}

	/**
	 * Unless purchased, makes the ad appear 2 s and disappear 8 s after the UI thread runs
	 * DelayedActionsTask.
	 */
	public final void scheduleDelayedActions() {
		if (!GameSettings.isPurchased())
			AppGlobals.activity.runOnUiThread(new DelayedActionsTask(this));
	}

	/**
	 * Unless purchased, hides the ad at once via DelayedCloseTask.
	 */
	public final void requestHideAds() {
		if (!GameSettings.isPurchased())
			AppGlobals.activity.runOnUiThread(new DelayedCloseTask(this));
	}

	public final void openMarketPage() {
		postOnUiThread(OPEN_MARKET_PAGE);
	}

	public final void openLeaderboard() {
		postOnUiThread(OPEN_LEADERBOARD);
	}
	
	public final void showFacebookFeed() {
		if (facebookShare != null)
			sendEmptyMessage(SHOW_FACEBOOK_SHARE);
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Messages that arrive after the activity is gone or finishing are dropped, because most
		// cases touch that activity's views, dialogs or intents.
		if (AppGlobals.activity == null || AppGlobals.activity.isFinishing())
			return;

		// An exception in any case, such as a null view, is printed below; the removeMessages step
		// after the switch is then skipped for that message.
		try {
			switch (msg.what) {
				case 1: // SHOW_FEATURE_ICON
					DebugLog.log("tag", "------- show feature icon");
					featureIconView.setVisibility(View.VISIBLE);
					break;
				// arg1 0 selects icon one and any other value selects icon two, matching what
				// ShowIconTask and HideIconTask send.
				case SHOW_ICON_VIEW:
					if (msg.arg1 == 0)
						iconViewOne.setVisibility(View.VISIBLE);
					else
						iconViewTwo.setVisibility(View.VISIBLE);
					break;
				case 3: // HIDE_FEATURE_ICON
					DebugLog.log("tag", "------- hide feature icon");
					featureIconView.setVisibility(View.GONE);
					break;
				case HIDE_ICON_VIEW:
					if (msg.arg1 == 0)
						iconViewOne.setVisibility(View.GONE);
					else
						iconViewTwo.setVisibility(View.GONE);
					break;
				case SHOW_ADS:
					DebugLog.log("tag", "-------------show google ads");
					adsView.setVisibility(View.VISIBLE);
					break;
				case HIDE_ADS:
					DebugLog.log("tag", "-------------hide google ads");
					adsView.setVisibility(View.GONE);
					break;
				case SHOW_PROMOTE:
					DebugLog.log("tag", "------------show promote dialog");
					if (promoteDialog == null)
						promoteDialog = new PromoteDialog(AppGlobals.activity);
					promoteDialog.show();
					break;
				// Opens the store page for this app's package. If no activity can handle the
				// market scheme, startActivity throws and the toast is shown instead.
				case OPEN_MARKET_PAGE: {
					Intent i = new Intent("android.intent.action.VIEW");
					String url = "market://details?id=" + AppGlobals.activity.getPackageName();
					DebugLog.log("DoodleHelper:", "-----url on market----: " + url);
					i.setData(Uri.parse(url));
					try {
						AppGlobals.activity.startActivity(i);
					} catch (Exception e) {
						Toast.makeText(AppGlobals.activity, "Market Not Work", Toast.LENGTH_LONG).show();
					}
				}
					break;
				// Opens the game center on the profile screen when UserPrefs asks for it and on
				// the leaderboard otherwise, each with its own request code.
				case OPEN_LEADERBOARD:
					Intent intent = new Intent(AppGlobals.activity, GameCenterActivity.class);
					if (UserPrefs.shouldShowProfile()) {
						intent.putExtra("classname", "com.doodlemobile.gamecenter.ProfileActivity");
						AppGlobals.activity.startActivityForResult(intent, 100001);
					} else {
						intent.putExtra("classname", "com.doodlemobile.gamecenter.LeaderBoardActivity");
						AppGlobals.activity.startActivityForResult(intent, 100002);
					}
					break;
				// Code 12 hides the ad and code 13 shows it; DelayedActionsTask uses this pair to
				// show the ad at 2 s and hide it at 8 s.
				case HIDE_AFTER_TEN_SECOND:
					AdController.hide();
					break;
				case HIDE_AFTER_TWO_SECOND:
					AdController.show();
					break;
				case SHOW_FACEBOOK_SHARE:
					if (facebookShare != null)
						facebookShare.requestLogin();
					break;
				case UPDATE_FACEBOOK_SHAREDPREF:
					if (facebookShare != null) {
						facebookShare.shareScore(msg.arg1);
					}
					break;
				// Starts at most one background submit at a time. The progress dialog is created
				// once and reused; ScoreSubmitTask dismisses it and clears submitting.
				case 10: // SUBMIT_SCORE
					if (!submitting) {
						submitting = true;
						if (progressDialog == null) {
							progressDialog = new ProgressDialog(AppGlobals.activity);
							progressDialog.setMessage("Please wait...");
						}
						progressDialog.show();
						submitTask = new ScoreSubmitTask(this);
						submitTask.execute(new Integer[0]);
					}						
					break;
			}
			// Drops any further queued messages with the same code, so a burst of identical
			// requests collapses into one; icon messages name their icon in arg1, so they stay.
			if (msg.what != SHOW_ICON_VIEW && msg.what != HIDE_ICON_VIEW)
				removeMessages(msg.what);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
