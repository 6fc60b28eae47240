/*
 * Robolectric tests of the launcher MainActivity: creating it must start
 * ComJunerKingDiamondActivity, and a showPopup call on Zoombie2.request must raise its
 * interstitial's load-request count from the one made at setup to two.
 */
package net.syvania.gad.fishing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import games.privates.diamond.ComJunerKingDiamondActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherStartsTheActivityItsMetaDataNames() {
		// setup() drives the activity from creation through resume, so anything it starts while
		// being created is already recorded by then.
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();

		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ComJunerKingDiamondActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void popupRequestLoadsTheInterstitialAgainWhileNoneIsLoaded() {
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1, launcher.interstitial.getLoadRequests());

		Zoombie2.request.showPopup();
		// Idling the main looper runs whatever showPopup posted there before the count is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, launcher.interstitial.getLoadRequests());
	}
}
