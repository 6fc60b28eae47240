/*
 * Submits a score to the server in an AsyncTask and reports the outcome on the UI thread.
 * submitScore stores the context and score, sets submitting and starts a new task, which copies
 * the score when it is created. On success the listener is told, and if the Facebook session
 * restored by FacebookSession is valid, a score message is posted to the wall. On failure the
 * listener is told, or, when there is no listener, a short toast names the failure.
 */
package com.doodlemobile.gamecenter;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.doodlemobile.gamecenter.facebook.FacebookSession;
import com.doodlemobile.gamecenter.net.RequestExecutor;
import com.doodlemobile.gamecenter.request.ResultCode;
import com.doodlemobile.gamecenter.request.SubmitScoreRequest;
import com.doodlemobile.gamecenter.data.UserPrefs;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

public class ScoreSubmit {
	/**
	 * True from submitScore until onPostExecute of that submission runs.
	 */
	boolean submitting;
	Context context;
	int score;
	
	private boolean ready = true;	
	private SubmitScoreTask submitTask = null;
	onSubmitScoreListener listener = null;
	
	public AsyncFacebookRunner facebookRunner;
	public Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	
	class SubmitScoreTask extends AsyncTask<Integer, Object, Object> {
		// The score this task submits, taken when it is made.
		final int score = ScoreSubmit.this.score;
		
		public SubmitScoreTask() {
			
		}		
		
			
		public void onPreExecute() {
			
		}

	
		protected Object doInBackground(Integer... params) {	
		
			// This reads the outer context field, which submitScore set before starting the task.
			SubmitScoreRequest request = new SubmitScoreRequest(context, score);
			final int result = RequestExecutor.execute(request);
			
			Object toReturn = ResultCode.success;
			if (result != ResultCode.success) {			
				if (ResultCode.networkError == result) {				
					toReturn = ResultCode.networkError;
				} else {
					toReturn = ResultCode.failure;
				}
			} 	
			return toReturn;
		}


		protected void onPostExecute(Object result) {
			// doInBackground always returns one of the three int codes boxed as an Integer, so the
			// cast holds and == compares by unboxing against the int constant.
			Integer r = (Integer)result;
			if (r == ResultCode.success) {
				if (listener != null) {
					listener.onSuccess();
				}
				// A new runner and a restored session are created on every successful submit, so
				// the wall post reflects the session state at that moment.
				facebookRunner = new AsyncFacebookRunner(facebook);
				FacebookSession.initSession(facebook, context.getApplicationContext()) ;
				if(facebook.isSessionValid()){
					// score here is the task's own copy, so a later submitScore call cannot change
					// the number in the posted message.
					PostMessageOnWall p = new PostMessageOnWall(facebookRunner,facebook.getAccessToken(),UserPrefs.getImageUri(),
							UserPrefs.getGameName()+" (Free Download From Android Market)", "I set a new score record: "+score+"! Join with me!",UserPrefs.getMarketUri());
					p.postToWall();
				}
			} else {
				if (ResultCode.networkError == r) {
					if (listener != null) {
						listener.onFailure();
					} else {
						Toast.makeText(context, "Submit Score Failed(Not Available Network)", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (listener != null) {
						listener.onFailure();
					} else {
						Toast.makeText(context, "Submit Score Failed.", Toast.LENGTH_SHORT).show();
					} 
				}				
			}
			// Cleared on every outcome, after the listener, toast or wall post has run.
			submitting = false;
		}		
		
		
	}
	
	/**
	 * Each call starts a fresh task and overwrites submitTask; a task still running is not
	 * cancelled, and it reports through the same listener.
	 */
	public final void submitScore(Context context, int score) {
		this.context = context;
		this.score = score;
		submitting = true;
		submitTask = new SubmitScoreTask();
		submitTask.execute();
	}
	
	public final void setListener(onSubmitScoreListener l) {
		listener = l;	
	}
	public interface onSubmitScoreListener {
		public void onSuccess();
		public void onFailure();
	}
}
