/*
 * Click handler for a ConfirmDialog: a click first runs the dialog's callback onConfirm and then
 * dismisses the dialog.
 */
package games.privates.diamond.dialog;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;

	ConfirmClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.callback.onConfirm();
		dialog.dismiss();
	}
}
