/*
 * Sends the helper an empty message with a fixed code; postOnUiThread uses it to route market and
 * leaderboard requests through the UI thread.
 */
package games.privates.diamond;

final class SendMessageTask implements Runnable {
	final DoodleHelper outer;
	final int messageWhat;

	SendMessageTask(DoodleHelper doodleHelper, int messageWhat) {
		outer = doodleHelper;
		this.messageWhat = messageWhat;
	}
	
	@Override
	public final void run() {
		outer.sendEmptyMessage(messageWhat);
	}
}
