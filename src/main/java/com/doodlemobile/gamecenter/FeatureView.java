package com.doodlemobile.gamecenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.doodlemobile.gamecenter.task.GameSuitability;
import com.doodlemobile.gamecenter.task.Initializer;

/**
 * Shows the featured game of the promote dialog and leads to its market page.
 */
public class FeatureView extends TextView {
	public String eventLabel = "promote_dialog";

	public FeatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Initializer.Game game = getCurrentGame();
		setText(game == null ? "" : game.title);
	}

	/** The first suitable featured game, or null when there is none. */
	public Initializer.Game getCurrentGame() {
		// The list is empty until it is fetched, so the view shows no title then.
		return GameSuitability.getSuitableGames().isEmpty() ? null : GameSuitability.getSuitableGames().get(0);
	}

	public Intent getMarketIntent() {
		// Call only while getCurrentGame is not null.
		return new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + getCurrentGame().packageName));
	}
}
