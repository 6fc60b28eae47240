/*
 * Sends the helper a HIDE_ICON_VIEW message whose arg1 is 0 for icon one and 1 for icon two. It
 * runs on whatever thread executes it.
 */
package games.privates.diamond;

import android.os.Message;

final class HideIconTask implements Runnable {
	final DoodleHelper outer;
	final boolean visible;

	HideIconTask(DoodleHelper doodleHelper, boolean viewOne) {
		outer = doodleHelper;
		visible = viewOne;
	}
	
	@Override
	public final void run() {
		final Message m = outer.obtainMessage(DoodleHelper.HIDE_ICON_VIEW);
		m.arg1 = (visible ? 0 : 1);
		
		outer.sendMessage(m);
	}
}
