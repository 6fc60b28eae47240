/*
 * Builds one row of fixed height 64 for a level list and draws it on request. The constructor
 * keeps the given Button and level number, fetches the shared texture sheet, and creates six
 * left-aligned labels in one 26-size title font and one brown tint. drawAt paints three sheet
 * regions, then the button, then a run of small sheet regions and one label, both chosen by level.
 * All six labels hold the same text, so only the run of regions differs between levels.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.font.Alignment;
import com.alvovel.mobile.font.FontCache;
import com.alvovel.mobile.font.FontTexture;
import com.alvovel.mobile.font.TextLabel;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.widget.Button;

import games.privates.diamond.DiamondApp;

import net.syvania.gad.fishing.R;

public final class LevelSelectItem extends com.alvovel.mobile.widget.Node
{
	/**
	 * Public, but drawAt moves it to x+220, y+8 on every call, so a position set on it elsewhere
	 * is overwritten before each draw.
	 */
	public Button progressBar;
	private int level = 1;
	private PollableTask icon;
	private TextLabel[] labels;
	
	public LevelSelectItem(Button progress, int level)
	{
		super(80, 0);
		
		progressBar = progress;
		this.level = level;
		
		FontTexture font = FontCache.getInstance().getFontTexture(26, DiamondApp.titleFont);
		icon = TextureCache.getInstance().getTextureById(R.drawable.combine_bitmap);
		// Slot i is drawn for level i+1. Every case below assigns text, so no slot stays null, and
		// drawAt needs labels[level-1] to be non-null for levels 1 to 6.
		labels = new TextLabel[6];
		for (int i = 0; i < labels.length; i++)
		{
			String text = null;
			switch (i)
			{
			case 0:
				text = "Coming Soon";
				break;
			case 1:
				text = "Coming Soon";
				break;
			case 2:
				text = "Coming Soon";
				break;
			case 3:
				text = "Coming Soon";
				break;
			case 4:
				text = "Coming Soon";
				break;
			case 5:
				text = "Coming Soon";
				break;
			}
			if (text == null) continue;
			TextLabel label = new TextLabel(text, font);
			label.setWidth(200);
			label.setAlignment(Alignment.LEFT);
			label.setColor(0.58f, 0.28f, 0.09f);
			labels[i] = label;
		}
	}
	
	@Override
	public final float getHeight() { return 64; }
	
	@Override
	public final void drawAt(SpriteBatch batch, float x, float y)
	{
		// These three regions go first so that the button, icons and label drawn after them land
		// on top within the batch.
		batch.draw(icon, x, y, 300, 60, 0, 812, 256, 73 );
		batch.draw(icon, x+5, y+3, 181, 43, 60, 53);
		batch.draw(icon, x-10, y+4, 152, 117, 20, 20);
		progressBar.setPosition(x+220, y+8);
		progressBar.draw(batch);
	
		// The number of regions grows with the level: four for levels 1 and 2, five for 3 and 4,
		// six for 5 and 6, placed at x+10, 27, 46, 65, 84 and 103. For level 3 that gives five
		// regions ending at x+84, plus labels[2] at x+100. A level outside 1 to 6 draws no regions
		// and no label.
		switch (level)
		{
		case 1:
			batch.draw(icon, x+10, y, 442, 310, 21, 25);
			batch.draw(icon, x+27, y, 441, 336, 21, 25);
			batch.draw(icon, x+46, y, 441, 281, 21, 25);
			batch.draw(icon, x+65, y, 441, 281, 21, 25);
			labels[0].draw(batch, x+100, y+10, Alignment.LEFT);
			break;
		case 2:
			batch.draw(icon, x+10, y, 441, 223, 21, 25 );
			batch.draw(icon, x+27, y, 441, 281, 21, 25 );
			batch.draw(icon, x+46, y, 441, 281, 21, 25 );
			batch.draw(icon, x+65, y, 441, 281, 21, 25 );
			labels[1].draw(batch, x+100, y+10, Alignment.LEFT);
			break;
		case 3:
			batch.draw(icon, x+10, y, 474, 308, 21, 25);
			batch.draw(icon, x+27, y, 441, 252, 21, 25);
			batch.draw(icon, x+46, y, 441, 281, 21, 25);
			batch.draw(icon, x+65, y, 441, 281, 21, 25);
			batch.draw(icon, x+84, y, 441, 281, 21, 25);
			labels[2].draw(batch, x+100, y+10, Alignment.LEFT);
			break;
		case 4:
			batch.draw(icon, x+10, y, 466, 336, 21, 25);
			batch.draw(icon, x+27, y, 441, 336, 21, 25);
			batch.draw(icon, x+46, y, 441, 281, 21, 25);
			batch.draw(icon, x+65, y, 441, 281, 21, 25);
			batch.draw(icon, x+84, y, 441, 281, 21, 25);
			labels[3].draw(batch, x+100, y+10, Alignment.LEFT);
			break;
		case 5:
			batch.draw(icon, x+10, y, 474, 308, 21, 25);
			batch.draw(icon, x+27, y, 441, 281, 21, 25);
			batch.draw(icon, x+46, y, 441, 281, 21, 25);
			batch.draw(icon, x+65, y, 441, 281, 21, 25);
			batch.draw(icon, x+84, y, 441, 281, 21, 25);
			batch.draw(icon, x+103, y, 441, 281, 21, 25);
			labels[4].draw(batch, x+100, y+10, Alignment.LEFT);
			break;
		case 6:
			batch.draw(icon, x+10, y, 442, 310, 21, 25);
			batch.draw(icon, x+27, y, 441, 336, 21, 25);
			batch.draw(icon, x+46, y, 441, 281, 21, 25);
			batch.draw(icon, x+65, y, 441, 281, 21, 25);
			batch.draw(icon, x+84, y, 441, 281, 21, 25);
			batch.draw(icon, x+103, y, 441, 281, 21, 25);
			labels[5].draw(batch, x+100, y+10, Alignment.LEFT);
			break;
		}
	}
}
