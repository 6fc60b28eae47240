/*
 * Draws one shop card. While unplaced, it shows the item art plus either its price in digit images
 * or, when selected, a buy button and a description. Once bought, it glides toward a target spot
 * in the owned row. ShopPanel sets placed, selected, position and target and calls draw every
 * frame. Animation state such as phase, the animation timer and the sparkles lives on the owning
 * ShopItemCard.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.font.Alignment;
import com.alvovel.mobile.font.TextLabel;
import com.alvovel.mobile.util.Rectangle;
import com.alvovel.mobile.widget.Button;
import net.syvania.gad.fishing.R;

final class ShopItem {
   boolean placed;
   boolean selected;
   Button button;
   PollableTask icon;
   float targetX;
   float targetY;
   Rectangle position;
   /**
    * Set from ShopItemCard.levelOf(slot). draw handles 1 to 5 and draws nothing for any other
    * value, and -1 also stops the easing.
    */
   int type;
   private TextLabel label;
   public ShopItemCard owner;

   public ShopItem(ShopItemCard owner, int slot, Button button, TextLabel label) {
      this.icon = TextureCache.getInstance().getTextureById(R.drawable.diamond);
      this.position = new Rectangle();
      this.type = ShopItemCard.levelOf(slot);
      this.owner = owner;
      this.button = button;
      this.label = label;
   }

   /**
    * Only 400, 500, 600, 800 and 1000 have digit layouts; any other price draws nothing. For
    * three-digit prices the first zero sits 14 or 15 past x and 2 lower in y. For 1000 it sits 11
    * past x at the same y. Each later zero follows 15 after the one before.
    */
   private static void drawPriceDigits(SpriteBatch batch, int price, float x, float y) {
      switch(price) {
      case 400:
         batch.draw(TextureCache.getInstance().getTextureByName("gameover/four.png"), x, y);
         batch.draw(TextureCache.getInstance().getTextureByName("gameover/zero.png"), x + 15.0F, y + 2.0F);
         batch.draw(TextureCache.getInstance().getTextureByName("gameover/zero.png"), x + 15.0F + 15.0F, y + 2.0F);
         break;
      case 500:
         batch.draw(TextureCache.getInstance().getTextureByName("gameover/five.png"), x, y);
         batch.draw(TextureCache.getInstance().getTextureByName("gameover/zero.png"), x + 14.0F, y + 2.0F);
         batch.draw(TextureCache.getInstance().getTextureByName("gameover/zero.png"), x + 14.0F + 15.0F, y + 2.0F);
         break;
      case 600:
         batch.draw(TextureCache.getInstance().getTextureByName("gameover/six.png"), x, y);
         batch.draw(TextureCache.getInstance().getTextureByName("gameover/zero.png"), x + 14.0F, y + 2.0F);
         batch.draw(TextureCache.getInstance().getTextureByName("gameover/zero.png"), x + 14.0F + 15.0F, y + 2.0F);
         break;
      case 800:
         batch.draw(TextureCache.getInstance().getTextureByName("gameover/eight.png"), x, y);
         batch.draw(TextureCache.getInstance().getTextureByName("gameover/zero.png"), x + 15.0F, y + 2.0F);
         batch.draw(TextureCache.getInstance().getTextureByName("gameover/zero.png"), x + 15.0F + 15.0F, y + 2.0F);
         break;
      case 1000:
         batch.draw(TextureCache.getInstance().getTextureByName("gameover/one.png"), x, y);
         batch.draw(TextureCache.getInstance().getTextureByName("gameover/zero.png"), x + 11.0F, y);
         batch.draw(TextureCache.getInstance().getTextureByName("gameover/zero.png"), x + 11.0F + 15.0F, y);
         batch.draw(TextureCache.getInstance().getTextureByName("gameover/zero.png"), x + 11.0F + 15.0F + 15.0F, y);
      }

   }

   public final void draw(SpriteBatch batch) {
      if(this.placed && this.type != -1) {
         // Eases toward the target by a fifth of the remaining gap per frame: going from x 200 to
         // a target of 100 gives 180, 164, 151.2 and so on, never quite arriving.
         this.position.x -= (this.position.x - this.targetX) / 5.0F;
         this.position.y -= (this.position.y - this.targetY) / 5.0F;
      }

      switch(this.type) {
      case 1:
         batch.draw(this.icon, this.position.x, this.position.y, this.owner.srcX, this.owner.srcY, 60, 60);
         batch.draw(this.icon, this.position.x - 4.0F, this.position.y - 8.0F, 78, 712, 76, 84);
         this.owner.drawSparkles(batch, this.position.x, this.position.y);
         this.owner.sparkles.draw(batch);
         if(this.selected) {
            // A selected card shows the buy button 64 further along y and its description at a
            // fixed x. An unplaced, unselected card shows its price there instead, and a placed
            // card shows neither.
            this.button.setPosition(this.position.x, this.position.y + 70.0F - 6.0F);
            this.button.draw(batch);
            this.label.draw(batch, 100.0F, this.position.y - 50.0F, Alignment.LEFT);
         } else if(!this.placed) {
            drawPriceDigits(batch, 400, this.position.x + 3.0F, this.position.y + 70.0F - 6.0F);
         }
         break;
      case 2:
         batch.draw(this.icon, 9.0F + this.position.x, 4.0F + this.position.y, 62, 860, 54, 57);
         if(this.owner != null && this.owner.animTimer != null && this.owner.animation != null) {
            // The shared timer advances a fixed 30 per draw call, so its speed follows the frame
            // rate. The null checks skip the animation when the owner has none.
            this.owner.animTimer.update(30L);
            this.owner.animation.draw(batch, this.position.x + 34.0F, this.position.y + 4.0F + 34.0F, this.owner.animTimer.getFrame());
         }

         if(this.selected) {
            this.button.setPosition(this.position.x, this.position.y + 70.0F - 6.0F);
            this.button.draw(batch);
            this.label.draw(batch, 40.0F, this.position.y - 50.0F, Alignment.LEFT);
         } else if(!this.placed) {
            drawPriceDigits(batch, 500, this.position.x + 3.0F, this.position.y + 70.0F - 6.0F);
         }
         break;
      case 3:
         batch.draw(this.icon, this.position.x, this.position.y, this.owner.srcX, this.owner.srcY, 60, 60);
         // Two overlaid pieces rotate about their own pivots by phase, the first one six times as
         // fast. phase grows by 0.18 every time this card is drawn.
         batch.draw(this.icon, 22.0F + this.position.x, this.position.y - 4.0F, 9.0F, 39.0F, 1.0F, 1.0F, 6.0F * this.owner.phase, 213, 861, 17, 57);
         batch.draw(this.icon, 20.0F + this.position.x, this.position.y - 5.0F, 11.0F, 39.0F, 1.0F, 1.0F, this.owner.phase, 186, 861, 22, 46);
         this.owner.phase = (float)((double)this.owner.phase + 0.18D);
         if(this.selected) {
            this.button.setPosition(this.position.x - 4.0F, this.position.y + 70.0F - 6.0F);
            this.button.draw(batch);
            this.label.draw(batch, 100.0F, this.position.y - 50.0F, Alignment.LEFT);
         } else if(!this.placed) {
            drawPriceDigits(batch, 600, this.position.x + 6.0F, this.position.y + 70.0F - 5.0F);
         }
         break;
      case 4:
         // Types 4 and 5 draw whole images fetched by name each frame, not regions of the icon
         // sheet.
         batch.draw(TextureCache.getInstance().getTextureByName("shop/04.png"), this.position.x, 2.0F + this.position.y, 0, 0, 58, 56);
         if(this.selected) {
            this.button.setPosition(this.position.x - 4.0F, this.position.y + 70.0F - 6.0F);
            this.button.draw(batch);
            this.label.draw(batch, 15.0F, this.position.y - 50.0F, Alignment.LEFT);
         } else if(!this.placed) {
            drawPriceDigits(batch, 800, this.position.x + 2.0F, this.position.y + 70.0F - 5.0F);
         }
         break;
      case 5:
         batch.draw(TextureCache.getInstance().getTextureByName("shop/05.png"), this.position.x, 6.0F + this.position.y, 0, 0, 55, 55);
         if(this.selected) {
            this.button.setPosition(this.position.x, this.position.y + 70.0F - 6.0F);
            this.button.draw(batch);
            this.label.draw(batch, 50.0F, this.position.y - 50.0F, Alignment.LEFT);
         } else if(!this.placed) {
            drawPriceDigits(batch, 1000, this.position.x, this.position.y + 70.0F);
         }
      }

   }
}
