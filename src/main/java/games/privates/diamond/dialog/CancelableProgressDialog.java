/*
 * Progress dialog tied to a ConfirmDialog: pressing back runs the normal back handling and then
 * also dismisses that confirm dialog.
 */
package games.privates.diamond.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public final class CancelableProgressDialog extends ProgressDialog {
	final ConfirmDialog dialog;

	public CancelableProgressDialog(ConfirmDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		dialog.dismiss();
	}
}
