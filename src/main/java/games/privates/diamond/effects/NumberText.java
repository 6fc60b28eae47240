/*
 * Keeps a long as right-aligned characters in a 20-char buffer, with a comma after every three
 * digits. setValue formats only when the value changes, and draw hands the buffer and its start
 * index to the font.
 */
package games.privates.diamond.effects;

public final class NumberText
{
	long value;
	com.alvovel.mobile.font.BitmapFont font;
	int length = 0;
	int start;
	boolean forceDigits = false;
	char[] chars;
	
    public NumberText(com.alvovel.mobile.font.BitmapFont font)
    {
    	// Starts at -1, so an early setValue(-1) returns at once and leaves start at 20, an empty
    	// range.
    	value = -1;
    	length = 20;
    	forceDigits = false;
    	chars = new char[length];
    	start = length;
    	this.font = font;
	}
    
    public final long getValue()
    {
    	return value;
    }
    
	public final void setValue(long newValue)
	{
		if (value == newValue) return;
		// The stored value keeps its sign, so setting -5 and then 5 formats both.
		value = newValue;
		boolean isPositive = newValue >= 0;
		if (!isPositive) newValue = -newValue;
		// digits are written from the right, with a comma after every three
    	int writeDigits = 3;
    	for (int i = 0; i < length; i++)
    	{
    		if (writeDigits == 0)
    		{
    			chars[length - i - 1] = ',';
    			writeDigits = 3;
    			continue;
    		}
    		// For 1234567 the loop fills chars[11..19] with 1,234,567 and stops with start at 11.
    		// For 0 it writes a single digit at index 19.
    		int digit = (int) (newValue % 10L);
    		chars[length - i - 1] =  (char) (48 + digit);
    		newValue /= 10L;
    		writeDigits--;
    		if (newValue == 0 && !forceDigits)
    		{
    			start = length - i - 1;
    			break;
    		}
    	}
    	if (!isPositive)
    	{
    		if (start > 0) start--;
    		chars[start] =  '-';
    	}
	}
    
	public final void draw(com.alvovel.mobile.sprite.batch.SpriteBatch batch, float x, float y, com.alvovel.mobile.font.Alignment alignment)
	{
		font.drawAligned(batch, chars, start, length, x, y, alignment);
	}

}
