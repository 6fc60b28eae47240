/*
 * Shows a promotion dialog for a suitable game, using a layout and view IDs looked up by name in
 * the package held by DoodleMobileSettings. show() displays the dialog first, which binds
 * featureView in onCreate. It then dismisses the dialog if GameSuitability reports nothing
 * available, the suitable list is empty, featureView has no current game, or
 * UserPrefs.isShownToday returns false. onWindowFocusChanged repeats the first three checks while
 * the dialog is showing. OK logs a click to both analytics services, opens the feature view's
 * market intent and dismisses; Cancel only dismisses.
 */
package com.doodlemobile.gamecenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.doodlemobile.gamecenter.data.UserPrefs;
import com.doodlemobile.gamecenter.task.GameSuitability;
import com.flurry.android.FlurryAgent;

public class PromoteDialog extends Dialog {
	Context context = null;
	FeatureView featureView = null;
	public PromoteDialog(Context context) {
		super(context, net.syvania.gad.fishing.R.style.Theme_CustomDialog);
		this.context = context;
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// The layout is resolved by its name string inside the configured package rather than
		// through a compiled R constant, and the view IDs below are resolved the same way.
		int id = ResourceFileManager.getIdentifier(DoodleMobileSettings.getInstance(getContext()).packageName, "layout", 
			"dm_promote_dialog");
		setContentView(id);	
		
		int fvid = ResourceFileManager.getIdentifier(DoodleMobileSettings.getInstance(getContext()).packageName, "id", 
				"featureview");
		featureView = (FeatureView)this.findViewById(fvid);		
		
		// The returned value is discarded here; show() and onWindowFocusChanged query availability
		// again when they need it.
		GameSuitability.isAvailable(context);
		
		int btnOKId = ResourceFileManager.getIdentifier(DoodleMobileSettings.getInstance(getContext()).packageName, "id", 
				"dm_dialog_ok");
		findViewById(btnOKId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {			     
			     Intent i = featureView.getMarketIntent();
			     
			     // show() dismisses the dialog whenever the current game is null, so both
			     // analytics calls expect a game to be set by the time OK is tapped.
			     DoodleMobileAnaylise.logEvent(featureView.getCurrentGame().title, "Clicks",featureView.eventLabel);
			     FlurryAgent.logEvent(featureView.getCurrentGame().title+" clicks " + featureView.eventLabel);
			     // Starting the activity sits in a try block so that a missing handler for the
			     // intent shows a centered long toast instead of crashing; the dialog is dismissed
			     // in both cases.
			     try{ context.startActivity(i); }catch(Exception e){	 	    		 
					 Toast makeText = Toast.makeText(context, "Market Not Work", Toast.LENGTH_LONG);
					 makeText.setGravity(Gravity.CENTER, 0, 0);
					 makeText.show();
				 	}			     
			     dismiss();	
			}
		});
		
		int btnCancelId = ResourceFileManager.getIdentifier(DoodleMobileSettings.getInstance(getContext()).packageName, "id", 
				"dm_dialog_cancel"); 
		findViewById(btnCancelId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			     dismiss();	
			}
		});	
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs on every focus change while the dialog is showing, so it closes if suitable
		// games disappear after opening; the once-a-day check from show() is not repeated here.
		if (isShowing() && (
				!GameSuitability.isAvailable(getContext()) || 
				GameSuitability.getSuitableGames().size() == 0  ||
				featureView.getCurrentGame() == null 
				)) {
			this.dismiss();
		}
	}
	
	@Override
	public void show() {
		// super.show() must run first because the first display triggers onCreate, which assigns
		// featureView before the checks below read it.
		super.show();
		Log.w("feature dialog", " size = " +GameSuitability.getSuitableGames().size());
		// lastWeek holds the current time in milliseconds and is used only as the argument to
		// UserPrefs.isShownToday.
		long lastWeek = System.currentTimeMillis();
		
		// Each failed check dismisses the just-displayed dialog and returns, so the later checks
		// are skipped.
		if (!GameSuitability.isAvailable(getContext())) {
			Log.w("FeatureDialog", "No Suitble Game1 !");
			dismiss();
			return;
		}
		if(GameSuitability.getSuitableGames().size()==0){
			Log.w("FeatureDialog", "No Suitble Game2 !");
			dismiss();
			return;
		}
		if(featureView.getCurrentGame() == null){
			Log.w("FeatureDialog", "No Suitble Game3 !");
			dismiss();
			return;
		}
		// the dialog is shown at most once per day
		if (!UserPrefs.isShownToday(lastWeek)) {
			Log.w("FeatureDialog", "FeatureDialog has already shown today ! ");
			dismiss();
			return;
		}		
	}
}
