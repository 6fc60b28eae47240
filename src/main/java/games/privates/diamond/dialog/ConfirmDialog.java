package games.privates.diamond.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

/**
 * A dialog whose close button confirms to its callback before it dismisses.
 */
public class ConfirmDialog extends Dialog {
	/**
	 * Package-private, so the same-package click listener can read it.
	 */
	DialogCallback callback;

	public ConfirmDialog(Context context, DialogCallback callback) {
		super(context);
		this.callback = callback;
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(new ConfirmClickListener(this));
		// The single button is the whole content view.
		setContentView(close);
	}
}
