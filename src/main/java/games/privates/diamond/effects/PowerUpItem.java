/*
 * Builds one row describing a power-up kind given by type, 0 to 6, and draws it with its own small
 * animation. The constructor picks the texture, fonts and tints (type 0 differs from the rest), a
 * title, one of five icon positions at random, and either an animated shape for types 5 and 6 or a
 * sparkle emitter for types 1 to 3. drawAt draws the labels and the regions for the type, and it
 * also advances the animation state. The motion therefore follows how often the row is drawn, not
 * elapsed time.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.Animatable;
import com.alvovel.mobile.sprite.BitmapCache;
import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.font.Alignment;
import com.alvovel.mobile.font.FontCache;
import com.alvovel.mobile.font.FontTexture;
import com.alvovel.mobile.font.TextLabel;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.util.MathUtils;

import games.privates.diamond.DiamondApp;

import javax.microedition.khronos.opengles.GL10;

import net.syvania.gad.fishing.R;

public final class PowerUpItem extends com.alvovel.mobile.widget.Node
{
	/**
	 * Starts at 0 and gains 0.2 on each type 4 draw. It multiplies the rotation of two regions,
	 * one of them six times faster, so after ten draws their rotations are 12 and 2.
	 */
	float scale;
	private PollableTask icon;
	private TextLabel description;
	private BitmapCache shape;
	private Animatable shapeAnim;
	private ParticleEmitter2 sparkles;
	private TextLabel title;
	private int iconU;
	private int iconV;

	private int type = 1; // 0 - tap hint, 1-3 - bombs, 4 - time bonus, 5 - thunderbolt, 6 - lucky star
	
	
	public PowerUpItem(int type)
	{
		super(40, 0);
		this.type = type;
		// Type 0 gets only an icon texture and a description. Its title, shape and sparkles stay
		// null, and drawAt reads none of them for that type.
		if (type == 0)
		{
			icon = TextureCache.getInstance().getTextureByName("shop/tap.png");
			FontTexture descriptionFont = FontCache.getInstance().getFontTexture(24, DiamondApp.bodyFont);
			description = new TextLabel(getHintText(type), descriptionFont);
			description.setWidth(200);
			description.setAlignment(Alignment.LEFT);
			description.setColor(0.3671875f, 0.19140625f, 0.05859375f);
		}
		else
		{
			icon = TextureCache.getInstance().getTextureById(R.drawable.diamond);
			FontTexture descriptionFont = FontCache.getInstance().getFontTexture(20, DiamondApp.bodyFont);
			description = new TextLabel(getHintText(type), descriptionFont);
			description.setWidth(280);
			description.setAlignment(Alignment.LEFT);
			description.setColor(0.57421875f, 0.28125f, 0.05859375f);
			
			FontTexture titleFont = FontCache.getInstance().getFontTexture(20, DiamondApp.bodyFont);
			String titleText = null;
			switch (type)
			{
			case 1:
				titleText = "lv.1 Bomb";
				break;
			case 2:
				titleText = "lv.2 Bomb";
				break;
			case 3:
				titleText = "lv.3 Bomb";
				break;
			case 4:
				titleText = "Time bonus Candy Fruit";
				break;
			case 5:
				titleText = "Thunderbolt Candy Fruit";
				break;
			case 6:
				titleText = "Lucky Star";
				break;
			}
			title = new TextLabel(titleText, titleFont);
			title.setWidth(300);
			title.setAlignment(Alignment.LEFT);
			title.setColor(0.3671875f, 0.19140625f, 0.05859375f);
			
			// Each result from 1 to 5 selects one sheet position used behind the icon in types 1
			// to 4. Any other result leaves iconU and iconV at 0.
			int r = MathUtils.randomInt(1, 5);
			switch (r)
			{
			case 1:
				iconU = 0; iconV = 798; break;
			case 2:
				iconU = 62; iconV = 798; break;
			case 3:
				iconU = 223; iconV = 733; break;
			case 4:
				iconU = 223; iconV = 799; break;
			case 5:
				iconU = 0; iconV = 860; break;
			}
			// Type 4 gets neither an animation nor an emitter, because its draw case uses only
			// fixed regions.
			if(type == 5 || type == 6){
				shape = BitmapCache.load(R.drawable.animation_diamond);
				shapeAnim = shape.createAnimation();
				shapeAnim.setAction(2131230825);
			}
			else if(type == 1 || type == 2 || type == 3)
			{
				sparkles = new ParticleEmitter2(100);
				sparkles.setup(TextureCache.getInstance().getTextureById(R.drawable.diamond), 121, 12, 11);
			}
		}
	}
	
	/**
	 * Types outside 0 to 6 get null.
	 */
	private static final String getHintText(int type)
	{
		String hint;
		switch(type)
		{
		case 0:
			hint = "Tap and tap the   same three or     more candy, fruits";
			break;
		case 1:
			hint = "Created by a 6-candy or fruit.";
			break;
		case 2:
			hint = "Created by a 8-candy or fruit.";
			break;
		case 3:
			hint = "Created by a 9-candy or fruit.";
			break;
		case 4:
			hint = "Created by a 7-candy or fruit add 5 seconds.";
			break;
		case 5:
			hint = "Created by filling energy bar.";
			break;
		case 6:
			hint = "Created by filling energy bar.";
			break;
		default:
			hint = null;
			break;
		}
		return hint;
	}
	
	/**
	 * Steps the emitter by a fixed 20, then adds one particle near the icon at an offset of 17 and
	 * 12. Subtracting 0.5 before scaling by 20 centers each velocity component on zero.
	 */
	private void spawnSparkles(float x, float y)
	{
		sparkles.update(20, 480f, 800f);
		float vx = (MathUtils.randomFloat() - 0.5f) * 20f;
		float vy = (MathUtils.randomFloat() - 0.5f) * 20f;
		sparkles.spawn(7+10+x, 24-12+y, vx, vy, 0.6f + MathUtils.randomFloat() * 0.7f, 10);
	}

	@Override
	public final float getHeight()
	{
		if(type == 0) return 170; // tap hint
		return (type == 4 || type == 5) ? 80 : 70;
	}
	
	@Override
	public final void drawAt(SpriteBatch batch, float x, float y)
	{
		// Restored on every draw because cases 1 to 3 leave the batch blending with GL_ONE,
		// GL_ONE_MINUS_SRC_ALPHA after drawing their sparkles.
		batch.setMode(SpriteBatch.MODE_DEFAULT);
		batch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		if(type == 0)
		{
			batch.draw(icon, x+4, y);
			description.draw(batch, x+80+80+26, y+20, Alignment.LEFT);
		}
		else
		{
			description.draw(batch, x+90, y+36, Alignment.LEFT);
			title.draw(batch, x+90, y+10, Alignment.LEFT);
		}
		switch (type)
		{
		case 1:
			// The randomly chosen region is drawn first and the frame region on top of it.
			// Sparkles are drawn before spawnSparkles steps them, so a newly added particle first
			// appears on the next draw.
			batch.draw(icon, x+5, y, iconU, iconV, 60, 60);
			batch.draw(icon, x, y, 0, 712, 76, 84);
			batch.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			batch.setMode(SpriteBatch.MODE_DEFAULT);
			sparkles.draw(batch);
			spawnSparkles(x, y);
			break;
		case 2:
			batch.draw(icon, x+4, y+4, iconU, iconV, 60, 60);
			batch.draw(icon, x-4, y-8, 78, 712, 76, 84);
			batch.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			batch.setMode(SpriteBatch.MODE_DEFAULT);
			sparkles.draw(batch);
			spawnSparkles(x, y);
			break;
		case 3:
			batch.draw(icon, x+4, y+4, iconU, iconV, 60, 60);
			batch.draw(icon, x-4, y-8, 348, 729, 76, 84);
			batch.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			batch.setMode(SpriteBatch.MODE_DEFAULT);
			sparkles.draw(batch);
			spawnSparkles(x, y);
			break;	
		case 4:	
			batch.draw(icon, x+4, y+4, iconU, iconV, 60, 60);
			batch.draw(icon, x+22, y-4, 9, 39, 1f, 1f, 6f*scale, 213, 861, 17, 57);
			batch.draw(icon, x+20, y-5, 11, 39, 1f, 1f, 1f*scale, 186, 861, 22, 46);
			scale += 0.2f;
			break;
		case 5:
			batch.draw(icon, x+7, y+7, 62, 860, 54, 57);
			// Advances by a fixed 30 per draw, not by elapsed time.
			shapeAnim.update(30);
			shape.draw(batch, x+34, y+34, shapeAnim.getFrame());
			break;
		case 6:
			batch.draw(icon, x+7, y+7, 459, 970, 53, 54);
			shapeAnim.update(30);
			shape.draw(batch, x+34, y+34, shapeAnim.getFrame()); 
			break;
		}
	}
}
