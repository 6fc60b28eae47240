/*
 * Robolectric tests of two engine rules. A FontTexture must place every glyph's cell within
 * textureHeight and then throw once it is full. A ScrollList dragged beyond its content must end,
 * after repeated update calls, with its scrollbar alpha at 0.2.
 */
package com.alvovel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Typeface;
import android.view.MotionEvent;

import com.alvovel.mobile.font.FontTexture;
import com.alvovel.mobile.font.Glyph;
import com.alvovel.mobile.util.TouchInput;
import com.alvovel.mobile.widget.Node;
import com.alvovel.mobile.widget.ScrollList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's rules that the screens rest on: glyph packing and list scrolling. */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

	@Test
	public void aFontTextureHandsOutCellsInsideItselfUntilItIsFull() {
		FontTexture font = new FontTexture(Typeface.DEFAULT, 40);
		try {
			// Walking chars from '!' up to 0x3000 at size 40 is expected to end by the
			// full-texture exception. Falling out of the loop reaches fail.
			for (char c = '!'; c < 0x3000; c++) {
				Glyph glyph = font.getGlyph(c);
				assertTrue("glyph " + (int) c + " at v " + glyph.v,
						glyph.v + glyph.texHeight <= FontTexture.textureHeight);
			}
			fail("the texture never filled");
		} catch (RuntimeException full) {
			assertEquals("Texture in Font is not big enough", full.getMessage());
		}
	}

	private static TouchInput touch(int action, float y, long time) {
		// MotionEvent.obtain takes downTime 0, the given event time and action, x 50, the given y
		// and meta state 0.
		return new TouchInput(MotionEvent.obtain(0, time, action, 50, y, 0));
	}

	@Test
	public void aListReleasedPastItsBottomSettlesThereAndItsScrollbarFades() {
		ScrollList list = new ScrollList(null, 1);
		list.setBounds(0, 0, 100, 100);
		list.addItem(new Node(0, 0) {
			@Override
			public float getHeight() {
				return 400;
			}
		});
		list.touchDown(50, 90, touch(MotionEvent.ACTION_DOWN, 90, 0));
		list.touchDragged(50, -260, touch(MotionEvent.ACTION_MOVE, -260, 100));
		list.touchUp(50, -260, touch(MotionEvent.ACTION_UP, -260, 200));

		// The list gets 200 update calls of 20 each; only the final alpha of 0.2 is checked.
		for (int i = 0; i < 200; i++) {
			list.update(20);
		}
		assertEquals(0.2f, list.alpha, 0);
	}
}
