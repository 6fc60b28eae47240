package net.syvania.gad.fishing;

public class Zoombie2 
{
	/**
	 * Static, so any code can reach the last registered handler; it holds the activity reference.
	 */
	public static RequestHandler request;
	
	public Zoombie2(RequestHandler handler)
	{
		// Get the RequestHandler object from our main class
		request = handler;
		
		
	}
	
	
}
