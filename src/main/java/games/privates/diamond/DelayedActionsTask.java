/*
 * Queues two delayed ad messages on the helper. The ad is shown after 2000 ms and hidden at 8000
 * ms, both counted from when this runs.
 */
package games.privates.diamond;

final class DelayedActionsTask implements Runnable {
	final DoodleHelper outer;

	DelayedActionsTask(DoodleHelper doodleHelper) {
		outer = doodleHelper;
	}
	
	@Override
	public final void run() {
		outer.sendEmptyMessageDelayed(DoodleHelper.HIDE_AFTER_TWO_SECOND, 2000);
		outer.sendEmptyMessageDelayed(DoodleHelper.HIDE_AFTER_TEN_SECOND, 8000);
	}
}
