package net.syvania.gad.fishing;

// Implemented by the main activity to show popup ads on request
public interface RequestHandler
{
	/**
	 * May be called off the UI thread; the implementation posts its own work.
	 */
	public abstract void showPopup();
}
