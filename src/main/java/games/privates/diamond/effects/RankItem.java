/*
 * Builds a ranked row of height 44 with two labels that share one 22-size font and tint, and both
 * start with the constructor's text. setTexts puts its second argument in titleLabel and its first
 * in subtitleLabel. drawAt adds a sheet region for ranks 1 to 3 only, then draws subtitleLabel
 * left-aligned at x and titleLabel right-aligned at x-110.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.font.Alignment;
import com.alvovel.mobile.font.FontCache;
import com.alvovel.mobile.font.FontTexture;
import com.alvovel.mobile.font.TextLabel;
import com.alvovel.mobile.sprite.batch.SpriteBatch;

import games.privates.diamond.DiamondApp;

import net.syvania.gad.fishing.R;

public final class RankItem extends com.alvovel.mobile.widget.Node
{
	

	public RankItem(String text, int rank) 
	{
		super(80, 0);
		FontTexture font = FontCache.getInstance().getFontTexture(22, DiamondApp.titleFont);
		
		icon = TextureCache.getInstance().getTextureById(R.drawable.combine_bitmap);
		titleLabel = new TextLabel(text, font);
		titleLabel.setWidth(380);
		titleLabel.setAlignment(Alignment.LEFT);
		titleLabel.setColor(0.6577778f, 0.32444444f, 0.09803922f);
		subtitleLabel = new TextLabel(text, font);
		subtitleLabel.setWidth(380);
		subtitleLabel.setAlignment(Alignment.LEFT);
		subtitleLabel.setColor(0.6577778f, 0.32444444f, 0.09803922f);
		this.rank = rank;
	}
	
	public final void setTexts(String title, String value)
	{
		titleLabel.setText(value);
		subtitleLabel.setText(title);
	}
	
	@Override
	public final float getHeight() { return 44; }
	
	public PollableTask icon;	
	TextLabel titleLabel;
	TextLabel subtitleLabel;	
	public int rank;
	
	@Override
	public final void drawAt(SpriteBatch batch, float x, float y)
	{
		// Any rank other than 1, 2 or 3, including zero or a negative rank, draws no region, and
		// the labels are drawn as usual.
		if(rank == 1)batch.draw(icon, x+20, y+5, 348, 98, 30, 39);
		else if(rank == 2)batch.draw(icon, x+20, y+5, 380, 98, 31, 40); 	
		else if(rank == 3)batch.draw(icon, x+20, y+5, 441, 144, 30, 39);				  
		subtitleLabel.draw(batch, x, y+10, Alignment.LEFT);
		titleLabel.draw(batch, x-110, y+10, Alignment.RIGHT);		
	}
}
