/*
 * Runs the in-game shop row of five cards. It builds a buy button and a description label for each
 * slot, turns taps into select-then-buy steps, charges coins and records purchases in
 * GameSettings. It also lays out and draws the cards each frame. refreshSlots brings each card in
 * line with the saved owned list, placing owned cards in the owned row and enabling the buttons of
 * the rest; hideAll disables every button. Owned cards are placed left to right by summing
 * per-type widths, so the order of the saved list decides where each card sits.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.sprite.TextureRegion;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.font.Alignment;
import com.alvovel.mobile.font.FontCache;
import com.alvovel.mobile.font.FontTexture;
import com.alvovel.mobile.font.TextLabel;
import com.alvovel.mobile.widget.Button;
import com.alvovel.mobile.widget.ScrollList;
import com.alvovel.mobile.widget.SelectListener;
import games.privates.diamond.DiamondApp;
import games.privates.diamond.GameSettings;
import games.privates.diamond.board.DiamondGameScreen;

import javax.microedition.khronos.opengles.GL10;

public final class ShopPanel implements SelectListener {
   private DiamondGameScreen game;
   private ShopItem[] slots;

   /**
    * Expects list.items to hold at least five ShopItemCard entries, one per slot. The buttons
    * start disabled until refreshSlots enables the unowned ones.
    */
   public ShopPanel(ScrollList list, DiamondGameScreen game) {
      this.game = game;
      this.slots = new ShopItem[5];
      TextureRegion buyImage = new TextureRegion(TextureCache.getInstance().getTextureByName("gameover/buy.png"), 0, 0, 64, 25);
      TextureRegion buyDisabledImage = new TextureRegion(TextureCache.getInstance().getTextureByName("gameover/buy_disable.png"), 0, 0, 64, 25);
      FontTexture font = FontCache.getInstance().getFontTexture(24, DiamondApp.bodyFont);

      for(int slot = 0; slot < this.slots.length; ++slot) {
         Button button = new Button(0.0F, 0.0F, 60.0F, 90.0F);
         // Button ids are slot plus 311, and select maps them back by subtracting 311.
         button.index = slot + 311;
         button.setListener(this);
         button.setEnabled(false);
         button.setImages(buyImage, buyDisabledImage);
         game.addChild(button);
         String description;
         // Descriptions are keyed by slot index, not by item type.
         switch(slot) {
         case 1:
            description = "Start with Thunderbolt Energy.";
            break;
         case 2:
            description = "Start with a time bonus.";
            break;
         case 3:
            description = "Add 10 more seconds in the next round.";
            break;
         case 4:
            description = "Double scores in first 10 seconds.";
            break;
         case 0:
            description = "Start with a lv3 bomb.";
            break;
         default:
            description = null;
         }

         TextLabel label = new TextLabel(description, font);
         label.setWidth(450.0F);
         label.setAlignment(Alignment.LEFT);
         label.setColor(0.0F, 0.0F, 0.0F);
         this.slots[slot] = new ShopItem((ShopItemCard)list.items[slot], slot, button, label);
      }

   }

   /**
    * Gives the row y for a placed card by type; any type outside 1 to 5 gets -100.
    */
   private static float offsetFor(ShopItem item) {
      float offset;
      switch(item.type) {
      case 3:
         offset = 90.0F;
         break;
      case 4:
         offset = 93.0F;
         break;
      case 1:
         offset = 90.0F;
         break;
      case 2:
         offset = 90.0F;
         break;
      case 5:
         offset = 89.0F;
         break;
      default:
         offset = -100.0F;
      }

      return offset;
   }

   /**
    * select checks the balance before calling, and this method deducts without a check of its own.
    * The target x is measured over the whole saved list before addShopItem runs, so the new card
    * lands after every card already owned: if only type 2 is owned, the target is 28 + 75 = 103.
    * Setting placed makes ShopItem.draw ease the card there from where it stands.
    */
   private void buy(ShopItem item) {
      item.placed = true;
      item.selected = false;
      item.targetX = computeLayoutWidth(GameSettings.getShopItems().length);
      item.targetY = offsetFor(item);
      item.button.setEnabled(false);
      GameSettings.addShopItem(item.type);
      int priceIndex;
      // priceIndex is type minus 1, with 0 for any unknown type.
      switch(item.type) {
      case 1:
         priceIndex = 0;
         break;
      case 2:
         priceIndex = 1;
         break;
      case 3:
         priceIndex = 2;
         break;
      case 4:
         priceIndex = 3;
         break;
      case 5:
         priceIndex = 4;
         break;
      default:
         priceIndex = 0;
      }

      GameSettings.addCoins(-1 * ShopItemCard.priceOf(priceIndex));
      // Refreshes the score display from the stored balance after the deduction.
      this.game.scoreDisplay.setValue(GameSettings.getCoins());
   }

   /**
    * Starts at 28 and adds a per-type width for each of the first count owned entries, e.g. owning
    * types 1 and 2 gives 28 + 70 + 75 = 173. Values other than 1..5 add nothing, so -1 entries are
    * skipped.
    */
   private static float computeLayoutWidth(int count) {
      int width = 28;
      int[] owned = GameSettings.getShopItems();
      if(owned != null) {
         // count limits the sum to the entries ahead of a given position, which refreshSlots
         // relies on.
         for(int index = 0; index < owned.length && index < count; ++index) {
            switch(owned[index]) {
            case 3:
               width += 70;
               break;
            case 4:
               width += 67;
               break;
            case 1:
               width += 70;
               break;
            case 2:
               width += 75;
               break;
            case 5:
               width += 65;
               break;
            }
         }
      }

      return (float)width;
   }

   /**
    * Placed cards are skipped; buy and refreshSlots already clear their selection.
    */
   private void clearSelection() {
      for(int index = 0; index < this.slots.length; ++index) {
         ShopItem item = this.slots[index];
         if(!item.placed) {
            item.selected = false;
         }
      }

   }

   /**
    * A card counts as owned when its type matches the first such entry in the saved list; -1
    * entries are skipped.
    */
   public final void refreshSlots() {
      for(int index = 0; index < this.slots.length; ++index) {
         ShopItem item = this.slots[index];
         if(item != null && item.button != null) {
            int type = item.type;
            int[] owned = GameSettings.getShopItems();
            boolean isOwned = false;
            int ownedAt = 0;
            if(owned != null) {
               for(int ownedIndex = 0; ownedIndex < owned.length; ++ownedIndex) {
                  if(owned[ownedIndex] != -1 && type == owned[ownedIndex]) {
                     isOwned = true;
                     ownedAt = ownedIndex;
                     break;
                  }
               }
            }

            if(isOwned) {
               item.placed = true;
               item.selected = false;
               // Each owned item sits after the ones owned before it, where buy placed it.
               item.position.x = computeLayoutWidth(ownedAt);
               // With the saved list [2, 5], the type-5 card gets ownedAt 1, so x = 28 + 75 = 103
               // and y = 89 from offsetFor.
               item.position.y = offsetFor(item);
               item.position.width = 60.0F;
               item.position.height = 80.0F;
               item.button.setEnabled(false);
            } else {
               // Unowned cards are reset to unplaced and unselected, with an active button.
               item.button.setEnabled(true);
               item.placed = false;
               item.selected = false;
            }
         }
      }

   }

   // the first tap selects an item, a second tap on the selected item buys it
   @Override
   public final void select(int id) {
      // Every case handles its slot the same way. A tap on an unselected card deselects the others
      // and selects it. A tap on the selected card buys it if the coins cover priceOf at the slot
      // index; otherwise it sends 9 to the game screen's onSelect. Ids outside 311 to 315 do
      // nothing.
      ShopItem item;
      switch(id) {
      case 311:
         item = this.slots[id - 311];
         if(item != null) {
            if(!item.selected) {
               this.clearSelection();
               item.selected = true;
            } else if(GameSettings.getCoins() >= ShopItemCard.priceOf(0)) {
               this.buy(item);
            } else {
               this.game.onSelect(9);
            }
         }
         break;
      case 312:
         item = this.slots[id - 311];
         if(item != null) {
            if(!item.selected) {
               this.clearSelection();
               item.selected = true;
            } else if(GameSettings.getCoins() >= ShopItemCard.priceOf(1)) {
               this.buy(item);
            } else {
               this.game.onSelect(9);
            }
         }
         break;
      case 313:
         item = this.slots[id - 311];
         if(item != null) {
            if(!item.selected) {
               this.clearSelection();
               item.selected = true;
            } else if(GameSettings.getCoins() >= ShopItemCard.priceOf(2)) {
               this.buy(item);
            } else {
               this.game.onSelect(9);
            }
         }
         break;
      case 314:
         item = this.slots[id - 311];
         if(item != null) {
            if(!item.selected) {
               this.clearSelection();
               item.selected = true;
            } else if(GameSettings.getCoins() >= ShopItemCard.priceOf(3)) {
               this.buy(item);
            } else {
               this.game.onSelect(9);
            }
         }
         break;
      case 315:
         item = this.slots[id - 311];
         if(item != null) {
            if(!item.selected) {
               this.clearSelection();
               item.selected = true;
            } else if(GameSettings.getCoins() >= ShopItemCard.priceOf(4)) {
               this.buy(item);
            } else {
               this.game.onSelect(9);
            }
         }
         break;
      default:
         break;
      }

   }

   public final void draw(SpriteBatch batch, float left) {
      // Restores the default colour and source-alpha blending first, because a colour left by an
      // earlier setColor call would otherwise tint the panel.
      batch.setPackedColor(SpriteBatch.DEFAULT_COLOR);
      batch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
      batch.draw(TextureCache.getInstance().getTextureByName("gameover/bg.png"), left - 23.0F, 560.0F);
      float startX = left + 10.0F;

      int index;
      ShopItem item;
      for(index = 0; index < this.slots.length; ++index) {
         item = this.slots[index];
         if(!item.placed) {
            // Unplaced cards sit in one row at y 540, 90 apart, starting from left + 10: with left
            // 0, slot 2 is at x 190.
            item.position.x = (float)(index * 90) + startX;
            item.position.y = 540.0F;
            item.position.width = 60.0F;
            item.position.height = 80.0F;
         }
      }

      for(index = 0; index < this.slots.length; ++index) {
         if(this.slots[index] != null) {
            this.slots[index].draw(batch);
         }
      }

      for(index = 0; index < this.slots.length; ++index) {
         item = this.slots[index];
         if(!item.placed) {
            // Runs after the cards are drawn, so for unplaced cards it replaces the button
            // position that a selected card's draw set. The hit area becomes the card plus 20 in
            // height.
            item.button.setBounds(item.position.x, item.position.y, item.position.width, item.position.height + 20.0F);
         }
      }

   }

   /**
    * Disables every button; refreshSlots re-enables the unowned ones.
    */
   public final void hideAll() {
      for(int index = 0; index < this.slots.length; ++index) {
         ShopItem item = this.slots[index];
         if(item != null) {
            item.button.setEnabled(false);
         }
      }

   }
}
