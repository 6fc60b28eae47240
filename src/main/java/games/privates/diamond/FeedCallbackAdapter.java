/*
 * Do-nothing DialogCallback: errors, failures and confirmations are ignored. Only onResult can be
 * overridden, which FacebookLoginCallback does, and a plain instance serves as the feed dialogs'
 * callback.
 */
package games.privates.diamond;

import android.os.Bundle;

import games.privates.diamond.dialog.CodedException;
import games.privates.diamond.dialog.DialogCallback;
import games.privates.diamond.dialog.SimpleException;

class FeedCallbackAdapter implements DialogCallback {
	@Override
	public void onResult(Bundle result) {
	}

	@Override
	public final void onError(CodedException e) {
	}

	@Override
	public final void onFailure(SimpleException e) {
	}

	@Override
	public final void onConfirm() {
	}
}
