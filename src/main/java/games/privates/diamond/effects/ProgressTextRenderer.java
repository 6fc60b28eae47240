/*
 * Draws short numeric labels with a bitmap font at a fixed y of 648, reusing one 10-character
 * buffer for either a clamped percentage or an elapsed time as mm:ss. Each call overwrites the
 * first characters and draws only that prefix, so leftover characters beyond it do not matter.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.font.Alignment;
import com.alvovel.mobile.font.BitmapFont;

public final class ProgressTextRenderer {
	BitmapFont font;
	int length = 10;
	char [] buffer = new char[length];
	int capacity = buffer.length;
	long startTime = -1;
	boolean dirty = false;

	public ProgressTextRenderer(BitmapFont font) {
		this.font = font;
		// time is represented as minutes / seconds
		buffer[0] = '0';
		buffer[1] = '0';
		buffer[2] = ':';
		buffer[3] = '0';
		buffer[4] = '0';
	}

	public final void drawPercent(SpriteBatch sb, float left, int count, int total, Alignment align) {
		// Truncates toward zero, so 7 of 9 gives 77; with total 0 the float becomes infinity or
		// NaN, and the cast and clamps turn that into 100 or 0.
		int percent = (int) (count * 100F / total);
		if (percent>100) percent = 100;
		if (percent<0) percent = 0;
		// Digits are written without leading zeros, so the text is 2, 3 or 4 characters long.
		if (percent < 10) {
			buffer[0] = (char) ('0' + percent);
			buffer[1] = '%';
			int length = 2;
			font.drawAligned(sb,buffer,0,length,left,648,align);
		} else if (percent < 100) {
			buffer[0] = (char) ('0' + (percent/10));
			buffer[1] = (char) ('0' + (percent%10));
			buffer[2] = '%';
			int length = 3;
			font.drawAligned(sb,buffer,0,length,left,648,align);
		} else {
			buffer[0] = '1';
			buffer[1] = '0';
			buffer[2] = '0';
			buffer[3] = '%';
			int length = 4;
			font.drawAligned(sb,buffer,0,length,left,648,align);
		}
	}
	public final void drawTime(SpriteBatch sb, float left,long elapsed, Alignment align) {
		long secsElapsed = elapsed / 1000;
		// For example, 125000 ms gives 125 s, which is 2 minutes and 5 seconds, drawn as 02:05.
		int secs = (int) secsElapsed % 60;
		int  minutes = (int) secsElapsed / 60;
		buffer[0] = (char) ('0' + minutes / 10);
		buffer[1] = (char) ('0' + minutes % 10);
		buffer[2] = ':';
		buffer[3] = (char) ('0' + secs / 10);
		buffer[4] = (char) ('0' + secs % 10);
		font.drawAligned(sb,buffer,0,5,left,648,align);
	}
}
