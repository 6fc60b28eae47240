/*
 * Receivers of dialog outcomes implement this: a confirmation, a result bundle, a coded error or a
 * plain failure.
 */
package games.privates.diamond.dialog;

import android.os.Bundle;

public interface DialogCallback {

	void onConfirm();

	void onResult(Bundle data);

	void onError(CodedException exception);

	void onFailure(SimpleException exception);
}
