/*
 * Sends the helper an immediate HIDE_AFTER_TEN_SECOND message, which handleMessage turns into
 * AdController.hide().
 */
package games.privates.diamond;

final class DelayedCloseTask implements Runnable {
	final DoodleHelper outer;

	DelayedCloseTask(DoodleHelper doodleHelper) {
		outer = doodleHelper;
	}
	
	@Override
	public final void run() {
		outer.sendEmptyMessage(DoodleHelper.HIDE_AFTER_TEN_SECOND);
	}
}
