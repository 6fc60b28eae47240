/*
 * Throwable that carries a message plus an integer code and a detail string, which are stored but
 * have no getter in this class.
 */
package games.privates.diamond.dialog;

public final class CodedException extends Throwable {
	private int code;
	private String detail;

	public CodedException(String message,int code,String detail) {
		super(message);
		this.code = code;
		this.detail = detail;
	}

}
