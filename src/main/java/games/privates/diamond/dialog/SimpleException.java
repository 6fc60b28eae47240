/*
 * Throwable holding only a message; its retry counter starts at zero and nothing here changes it.
 */
package games.privates.diamond.dialog;

public final class SimpleException extends Throwable {
	private int retries = 0;

	public SimpleException(String message) {
		super(message);
	}

}
