/*
 * Sends the helper a SHOW_ICON_VIEW message whose arg1 is 0 for icon one and 1 for icon two, which
 * handleMessage reads to pick the view to show.
 */
package games.privates.diamond;

import android.os.Message;

final class ShowIconTask implements Runnable {
	final DoodleHelper outer;
	final boolean visible;

	ShowIconTask(DoodleHelper doodleHelper, boolean viewOne) {
		outer = doodleHelper;
		visible = viewOne;
	}
	
	@Override
	public final void run() {
		final Message m = outer.obtainMessage(DoodleHelper.SHOW_ICON_VIEW);
		m.arg1 = (visible ? 0 : 1);
		
		outer.sendMessage(m);
	}
}
