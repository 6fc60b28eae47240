/*
 * Runs a single full-screen stage around a Board model, with a menu and ranked score list, an
 * upgrade shop, a coin-purchase list, a first-time help panel, a ready/go intro, pause, time-up,
 * level-up and game-over displays. Widget presses arrive in select(index), which maps each
 * widget's index field to an action. onSelect(state) performs the state changes: it resets that
 * state's animation fields and enables only its buttons through setButtonsForState. update(now)
 * advances particles, the coin display and the board for the current state, and draw(batch)
 * renders that state, steps the slide, banner and scale animations once per frame, and runs the
 * full-screen fade. When a fade-out completes, draw passes pendingAction to
 * getCallback().switchScreen, so this class leaves the screen only through that fade.
 */
package games.privates.diamond.board;

import com.doodlemobile.gamecenter.DoodleMobileAnaylise;
import com.flurry.android.FlurryAgent;
import com.alvovel.mobile.AppGlobals;
import com.alvovel.mobile.math.Matrix4;
import com.alvovel.mobile.opengl.GlApi;
import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.sprite.TextureRegion;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.font.Alignment;
import com.alvovel.mobile.font.BitmapFont;
import com.alvovel.mobile.font.FontCache;
import com.alvovel.mobile.font.FontTexture;
import com.alvovel.mobile.font.TextLabel;
import com.alvovel.mobile.sprite.shape.ShapeRenderer;
import com.alvovel.mobile.sprite.shape.ShapeType;
import com.alvovel.mobile.util.MathUtils;
import com.alvovel.mobile.widget.ScrollList;
import com.alvovel.mobile.widget.SelectListener;
import com.alvovel.mobile.widget.Stage;

import games.privates.diamond.DiamondApp;
import games.privates.diamond.DoodleHelper;
import games.privates.diamond.GameSettings;
import games.privates.diamond.easing.BackEasing;
import games.privates.diamond.easing.BounceEasing;
import games.privates.diamond.easing.ScoreTable;
import games.privates.diamond.effects.LevelSelectItem;
import games.privates.diamond.effects.NumberText;
import games.privates.diamond.effects.ParticleEmitter2;
import games.privates.diamond.effects.PowerUpItem;
import games.privates.diamond.effects.RankItem;
import games.privates.diamond.effects.ShopItemCard;
import games.privates.diamond.effects.ShopPanel;
import games.privates.diamond.effects.SparkEmitter;
import games.privates.diamond.sound.SoundManager;

import net.syvania.gad.fishing.MainActivity;
import net.syvania.gad.fishing.Zoombie2;

import javax.microedition.khronos.opengles.GL10;

/**
 * Receives presses from all of its own buttons and list widgets as their SelectListener, and is
 * also handed to the Board through setListener, so presses and board callbacks both arrive through
 * select and onSelect.
 */
public final class DiamondGameScreen extends Stage implements
	SelectListener, PauseListener {
    private PollableTask backgroundOne;
    private PollableTask backgroundTwo;
    private PollableTask backgroundThree;
    private BitmapFont bonusFont;
    private String bonusText;
    private float bonusProgress;
    private boolean helpShown;
    /**
     * Horizontal offset shared by the menu, help, upgrade, coin-list and game-over panels. Each
     * frame moves it one fifth of the remaining distance toward slideTarget, so going from -480
     * toward 23 the first frame lands at -480 + 503 / 5 = -379.4.
     */
    private float slideX;
    private float slideTarget;
    /**
     * Y of the start and resume buttons. They are drawn only while it is below 850, so the exit
     * target of 900 hides them and the entry start of 900 shows them once they have moved 50
     * pixels in.
     */
    private float bannerY;
    private float bannerTargetY;
    private boolean animating;
    /**
     * Y of the coin panel drawn by drawScorePanel. It starts at -70, below the visible area, and
     * settles at 18.
     */
    private float panelY;
    private float panelTargetY;
    private float titleY;
    private float titleTargetY;
    /**
     * Jitter added to the new-record badge position; drawGameOver blends each new random offset
     * 0.9 to 0.1 with the old one, which smooths the shake.
     */
    private float shakeX;
    private float shakeY;
    /**
     * Scale of the new-record badge. onSelect(5) sets it to 5, drawGameOver lowers it by 0.3 per
     * frame once the score count has finished, and holds it at 1; the badge appears only once it
     * drops below 5.
     */
    private float countdown;
    private BitmapFont scoreFont;
    private BackEasing countCurve;
    private Matrix4 transform;
    private BounceEasing bounceCurve;
    private long sparkTimer1;
    private long sparkTimer2;
    /**
     * Chooses which of the three background images draw() paints and which ground layout
     * drawGround uses; it is re-rolled with MathUtils.randomInt(2) on several state entries.
     */
    private int bgIndex;
    private PauseMenu toggles;
    private com.alvovel.mobile.widget.Button startButton;
    private com.alvovel.mobile.widget.Button resumeButton;
    private com.alvovel.mobile.widget.Button shareButton;
    private com.alvovel.mobile.widget.Button shopButton;
    private com.alvovel.mobile.widget.Button closeButton;
    private com.alvovel.mobile.widget.Button removeAdsButton;
    private com.alvovel.mobile.widget.Button buyButton;
    public NumberText scoreDisplay;
    private NumberText totalText;
    private NumberText bestText;
    private com.alvovel.mobile.widget.Button backdropButton;
    private boolean newRecord;
    private Board gameModel;
    private StatusPanel tutorial;
    /**
     * Rises by 0.03 per frame once the badge reaches scale 1; the shake amplitude is 5 *
     * 0.2^shakeLevel, so it falls from 5 pixels at 0 to 1 pixel at 1, and the shake stops once the
     * level passes 1.
     */
    private float shakeLevel;
    /**
     * scale, scaleStep, alpha, pulseCount and bounced drive the ready, go, time-up and level-up
     * animations. onSelect(3) and onSelect(7) reset all of them, and onSelect(8) resets only
     * scale.
     */
    private float scale;
    private float scaleStep;
    private float alpha;
    private int pulseCount;
    /**
     * 0 animates the ready image, 1 the go image, and 2 draws neither; reaching 2 calls
     * gameModel.start().
     */
    private int readyPhase;
    private PollableTask uiAtlas;
    private PollableTask iconAtlas;
    private PollableTask coinsImage;
    /**
     * False while an image is drawn with x scale 2.2 - scale, which makes it wider than tall while
     * scale is small (scale 0.4 gives x 1.8). It becomes true once scale first passes 1.1, and
     * then both axes use scale.
     */
    boolean bounced;
    /**
     * These two flags make sound effects 17 and 20 play once per ready and go animation;
     * onSelect(3) clears them.
     */
    boolean startEventSent;
    boolean readyEventSent;
    private PollableTask readyImage;
    private PollableTask goImage;
    private PollableTask timeUpImage;
    private ParticleEmitter2 particles;
    private SparkEmitter sparkEmitter;

    /**
     * Count-up value for the final score; drawGameOver moves it toward gameModel.score, dividing
     * the remaining gap by scoreStep.
     */
    private int shownScore;
    /**
     * Divisor for the count-up. It starts at 100 for scores above 100 and at 1 otherwise, and
     * drops by one per frame with a floor of 1, so the count reaches the score in about scoreStep
     * frames.
     */
    private int scoreStep;
    private PollableTask levelUpImage;
    private ScrollList rankList;
    private ScrollList purchaseList;
    private ScrollList upgradeList;
    private ShopPanel upgradeSelector;
    private TextLabel tapHint;
    private TextLabel priceText;
    private ScrollList helpPanel;
    private int shownBest;
    /**
     * Alpha driver of the tap hint in the level-up state. It rises to 1.5 and falls back to 0, and
     * draw() clamps the displayed alpha to 1.
     */
    private float pulse;
    private float pulseStep;
    /**
     * Alpha of the full-screen overlay drawn after the sprite batch. It rises by 0.1 per frame
     * while fadingOut is set and otherwise falls by 0.05 per frame.
     */
    private float fade;
    private boolean fadingOut;
    /**
     * Index of the last accepted select call. draw() passes it to getCallback().switchScreen once
     * a fade-out reaches 1, and isLocked sets it to 1 directly before fading out.
     */
    private int pendingAction;
    /**
     * Current onSelect state. It starts at -1, which no case handles, so the first onSelect(0)
     * passes the same-state check.
     */
    private int state;
    /**
     * State that was active before the last onSelect. select, isLocked and draw use it to decide
     * where to return: to the menu or game over, to the level-up view, or back to play.
     */
    private int prevState;

    /**
     * Builds every texture, button and list once. Each button's index field is the value select
     * receives: 0 start, 1 resume, 4 buy, 6 close, 7 backdrop, 10 share, 11 shop and 12
     * remove-ads, with 121 to 126 for the coin items and 211 to 215 for the upgrade cards. It ends
     * by entering the menu state.
     */
    public DiamondGameScreen() {
	super(2);
	this.bgIndex = 0;
	this.countdown = 0f;
	this.newRecord = false;
	this.scale = 1f;
	this.scaleStep = 0.05f;
	this.alpha = 0f;
	this.pulseCount = 0;
	this.readyPhase = 0;
	this.bounced = false;
	this.startEventSent = false;
	this.readyEventSent = false;
	this.helpShown = false;
	this.pulseStep = 0.1f;
	this.fade = 0f;
	this.fadingOut = false;
	// Layer slot 1 of the Stage holds the pause menu; draw() draws it last, after the fade, so the
	// overlay never darkens it.
	this.layers[1] = this.toggles = new PauseMenu(this);
	this.gameModel = new Board();
	this.gameModel.setListener(this);
	this.tutorial = new StatusPanel(this.gameModel);

	this.backgroundOne = TextureCache.getInstance().getTextureByName("background_one.jpg");
	this.backgroundTwo = TextureCache.getInstance().getTextureByName("background_two.jpg");
	this.backgroundThree = TextureCache.getInstance().getTextureByName("background_three.jpg");
	this.uiAtlas = TextureCache.getInstance().getTextureById(
		net.syvania.gad.fishing.R.drawable.combine_bitmap);

	this.coinsImage = TextureCache.getInstance().getTextureByName("buy_coins.png");
	this.iconAtlas = TextureCache.getInstance().getTextureById(
		net.syvania.gad.fishing.R.drawable.diamond);
	// Loads this texture into the cache without keeping a reference to it.
	TextureCache.getInstance().getTextureById(2130837581);

	this.particles = new ParticleEmitter2(50);
	this.particles.setup(this.iconAtlas, 134, 39, 37);

	this.scoreDisplay = new NumberText(BitmapFont.getFont(2130837569));
	// The panel shows the stored coin count; update() and start() keep it in step with
	// GameSettings.
	this.scoreDisplay.setValue(GameSettings.getCoins());

	this.totalText = new NumberText(BitmapFont.getFont(net.syvania.gad.fishing.R.drawable.font_score_big));
	// drawGameOver overwrites this value every frame it runs, so this number is shown only until
	// the game-over view has been drawn.
	this.totalText.setValue(123456L);

	this.bestText = new NumberText(BitmapFont.getFont(net.syvania.gad.fishing.R.drawable.font_score_big));

	// Invisible button covering the whole 480 by 800 area. It stays disabled except in the
	// level-up state, where a tap anywhere reaches select(7).
	this.backdropButton = new com.alvovel.mobile.widget.Button(0f, 0f, 480f, 800f);
	this.backdropButton.index = 7;
	this.backdropButton.setListener(this);
	this.backdropButton.setEnabled(false);
	addChild(this.backdropButton);

	TextureRegion buyNormal = new TextureRegion(this.uiAtlas, 422, 45, 35, 35);
	TextureRegion buyPressed = new TextureRegion(this.uiAtlas, 461, 45, 35, 35);
	// The 300, 100 position is provisional: drawScorePanel moves the button to the right end of
	// the coin panel each time it is drawn.
	this.buyButton = new com.alvovel.mobile.widget.Button(300f, 100f, 40f, 40f);
	this.buyButton.setImages(buyNormal, null, buyPressed);
	this.buyButton.setTint(0.75f, 0.75f, 0.75f);
	this.buyButton.setListener(this);
	this.buyButton.index = 4;
	addChild(this.buyButton);

	TextureRegion resumeRegion = new TextureRegion(this.uiAtlas, 0, 69, 172, 46);
	this.resumeButton = new com.alvovel.mobile.widget.Button(0f, 0f, 172f, 56f);
	this.resumeButton.setImages(resumeRegion, null);
	this.resumeButton.setTint(0.75f, 0.75f, 0.75f);
	this.resumeButton.setListener(this);
	this.resumeButton.index = 1;
	addChild(this.resumeButton);

	TextureRegion startRegion = new TextureRegion(this.uiAtlas, 174, 98, 172, 46);
	this.startButton = new com.alvovel.mobile.widget.Button(0f, 0f, 168f, 56f);
	this.startButton.setImages(startRegion, null);
	this.startButton.setTint(0.75f, 0.75f, 0.75f);
	this.startButton.setListener(this);
	this.startButton.index = 0;
	addChild(this.startButton);

	TextureRegion shareRegion = new TextureRegion(
		TextureCache.getInstance().getTextureByName("gameover/share.png"), 0, 0, 143, 55);
	// Parked far off screen; drawGameOver gives it a real position each frame.
	this.shareButton = new com.alvovel.mobile.widget.Button(-1000f, -2000f, 143f, 55f);
	this.shareButton.setImages(shareRegion, null);
	this.shareButton.setTint(0.75f, 0.75f, 0.75f);
	this.shareButton.setListener(this);
	this.shareButton.index = 10;
	addChild(this.shareButton);

	this.readyImage = TextureCache.getInstance().getTextureByName("ready_ready.png");
	this.goImage = TextureCache.getInstance().getTextureByName("ready_go.png");
	this.timeUpImage = TextureCache.getInstance().getTextureByName("time_up.png");

	// Capacity 30, of which the loop below fills 20 rows.
	this.rankList = new ScrollList(this, 30);
	this.rankList.setBounds(70f, 250f, 340f, 350f);
	this.rankList.alpha = 0.1f;
	this.rankList.setEnabled(false);
	this.rankList.setScrollbar(new TextureRegion(this.uiAtlas, 488, 362, 16, 180));
	addChild(this.rankList);
	// Ranks 1 to 3 pass their rank as the second argument and carry only blank padding. The other
	// ranks pass 0 and a "#n." prefix, with one more leading space below rank 10 than from 10 on.
	// getScoreText is zero-based, so rank 1 reads entry 0.
	for (int i = 1; i < 21; ++i)
	    if (i < 4)
		this.rankList.addItem(new RankItem("      "
			+ GameSettings.getScoreText(i - 1), i));
	    else if (i < 10)
		this.rankList.addItem(new RankItem("  #" + i + ". "
			+ GameSettings.getScoreText(i - 1), 0));
	    else
		this.rankList.addItem(new RankItem(" #" + i + ". "
			+ GameSettings.getScoreText(i - 1), 0));

	TextureRegion levelRegion = new TextureRegion(this.uiAtlas, 424, 918, 73, 44);
	// Six coin items whose button indexes 121 to 126 make select issue one requestPurchase each.
	// LevelSelectItem receives the numbers 1 to 6.
	this.purchaseList = new ScrollList(this, 6);
	this.purchaseList.setBounds(70f, 240f, 340f, 380f);
	this.purchaseList.setEnabled(false);
	addChild(this.purchaseList);
	for (int i = 0; i < 6; ++i) {
	    com.alvovel.mobile.widget.Button button = new com.alvovel.mobile.widget.Button(0f, 0f, 100f, 50f);
	    button.setImages(levelRegion, null, null);
	    button.setTint(0.75f, 0.75f, 0.75f);
	    button.setEnabled(false);
	    button.index = i + 121;
	    button.setListener(this);
	    this.purchaseList.addItem(new LevelSelectItem(button, i + 1));
	    addChild(button);
	}

	// Five upgrade cards with button indexes 211 to 215; select maps them to buyUpgrade(0) to
	// buyUpgrade(4). This list is not added as a child: draw() draws it in state 2, and ShopPanel
	// is given it.
	this.upgradeList = new ScrollList(this, 5);
	this.upgradeList.setBounds(40f, 150f, 460f, 550f);
	this.upgradeList.setEnabled(false);
	for (int i = 0; i < 5; ++i) {
	    com.alvovel.mobile.widget.Button button = new com.alvovel.mobile.widget.Button(0f, 0f, 100f, 50f);
	    button.setTint(0.75f, 0.75f, 0.75f);
	    button.setEnabled(false);
	    button.index = i + 211;
	    button.setListener(this);
	    this.upgradeList.addItem(new ShopItemCard(button, i));
	    addChild(button);
	}
	this.upgradeSelector = new ShopPanel(this.upgradeList, this);

	TextureRegion removeAdsRegion = new TextureRegion(this.uiAtlas, 452, 695, 60, 63);
	// Index 12 makes select return to the state that opened the coin list (shop, game over or
	// menu), so in state 9 this button also serves as the way back.
	this.removeAdsButton = new com.alvovel.mobile.widget.Button(0f, 0f, 76f, 76f);
	this.removeAdsButton.setImages(removeAdsRegion, null);
	this.removeAdsButton.setTint(0.75f, 0.75f, 0.75f);
	this.removeAdsButton.setListener(this);
	this.removeAdsButton.index = 12;
	addChild(this.removeAdsButton);

	TextureRegion shopRegion = new TextureRegion(
		TextureCache.getInstance().getTextureByName("shop/shopicon.png"), 0, 0, 78, 91);
	// Index 11 opens the upgrade shop (state 2).
	this.shopButton = new com.alvovel.mobile.widget.Button(400f, 68f, 78f, 91f);
	this.shopButton.setImages(shopRegion, null);
	this.shopButton.setTint(0.75f, 0.75f, 0.75f);
	this.shopButton.setEnabled(false);
	this.shopButton.setListener(this);
	this.shopButton.index = 11;
	addChild(this.shopButton);

	TextureRegion closeRegion = new TextureRegion(
		TextureCache.getInstance().getTextureByName("shop/close.png"), 0, 0, 59, 56);
	// Index 6 closes the help panel or the shop. Both draw paths place it at 400 + slideX so it
	// slides with its panel.
	this.closeButton = new com.alvovel.mobile.widget.Button(400f, 84f, 59f, 56f);
	this.closeButton.setImages(closeRegion, null);
	this.closeButton.setTint(0.75f, 0.75f, 0.75f);
	this.closeButton.setEnabled(false);
	this.closeButton.setListener(this);
	this.closeButton.index = 6;
	addChild(this.closeButton);

	this.toggles.startTransition(1);
	this.levelUpImage = TextureCache.getInstance().getTextureByName("level_up.png");
	this.bonusFont = BitmapFont.getFont(net.syvania.gad.fishing.R.drawable.font_level_up);
	// Set to -1 so that the closing onSelect(0) counts as a change and runs its setup.
	this.state = -1;

	this.sparkEmitter = new SparkEmitter();
	this.sparkEmitter.setup(this.iconAtlas);

	FontTexture hintFont = FontCache.getInstance().getFontTexture(22, DiamondApp.titleFont);
	// Hint text drawn only in the level-up state, with its alpha pulsing.
	this.tapHint = new TextLabel("   TOUCH TO CONTINUE", hintFont);
	this.scoreFont = BitmapFont.getFont(net.syvania.gad.fishing.R.drawable.font_level_score);
	this.toggles.setButtonsEnabled(this.gameModel.isTimeMode(), true);
	onSelect(0);
    }

    /**
     * Covers the screen with a filled rectangle at the given alpha. With blend ONE,
     * ONE_MINUS_SRC_ALPHA the scene behind is scaled by 1 - alpha, so alpha 1 hides it completely.
     */
    private void drawFade(float alpha) {
	GlApi gl = AppGlobals.glSurface.glApi;
	gl.glEnable(GL10.GL_BLEND);
	gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	ShapeRenderer shapes = getCallback().getSceneRenderer();
	shapes.begin(ShapeType.FilledRectangle);
	shapes.setAlpha(alpha);
	shapes.drawFullScreen();
	shapes.end();
    }

    /**
     * Moves the coin list and its six buttons to x 500, past the 480-wide screen, and enables or
     * disables those buttons and the remove-ads button. State 9 draws the list back at slideX -
     * 10.
     */
    private void setShopVisible(boolean visible) {
	this.purchaseList.setOffsetX(500f);
	int i = 0;
	LevelSelectItem item;
	while (i < 6) {
	    item = (LevelSelectItem) this.purchaseList.items[i];
	    item.progressBar.setEnabled(visible);
	    item.progressBar.setPosition(500f, 0f);
	    ++i;
	}
	this.removeAdsButton.setEnabled(visible);
    }

    /**
     * Draws the main menu. It advances the menu's slide, banner, title and panel easing and draws
     * the rank list, the particles, the row of owned items and the coin panel. The first time
     * GameSettings reports isFirstTime, it also switches the screen into the help panel.
     */
    private void drawMenu(SpriteBatch batch) {
	// One-fifth easing: each frame removes 20 percent of the remaining gap, so the gap shrinks as
	// 0.8^n.
	this.slideX -= (this.slideX - this.slideTarget) / 5f;
	if (this.slideTarget == 10f && Math.abs(this.slideX - this.slideTarget) > 1f)
	    this.animating = false;
	else
	    this.animating = true;
	if (this.animating)
	    this.bannerY -= (this.bannerY - this.bannerTargetY) / 5f;
	this.startButton.setPosition(260f, this.bannerY);
	this.resumeButton.setPosition(56f, this.bannerY);
	this.rankList.setOffsetX(this.slideX - 10f);
	// Title and panel ease at one tenth per frame, and only when leaving (state 1) or when the
	// slide is within 10 pixels of its target, so they follow the slide instead of moving with it.
	if (this.animating && (this.state == 1 || Math.abs(this.slideX - this.slideTarget) < 10f)) {
	    this.titleY -= (this.titleY - this.titleTargetY) / 10f;
	    this.panelY -= (this.panelY - this.panelTargetY) / 10f;
	}
	// Opens help automatically only after the menu slide has settled within 1 pixel. It reuses
	// slideX by restarting it at -480 with target 0, so the help panel slides in over the menu.
	if (!this.helpShown && Math.abs(this.slideX - this.slideTarget) < 1f
		&& GameSettings.isFirstTime()) {
	    this.slideX = -480f;
	    this.slideTarget = 0f;
	    this.closeButton.setPosition(-480f, 90f);
	    // The help list is built lazily the first time only; later openings reuse the same seven
	    // PowerUpItem rows.
	    if (this.helpPanel == null) {
		this.helpPanel = new ScrollList(this, 7);
		this.helpPanel.setBounds(40f, 150f, 460f, 550f);
		this.helpPanel.alpha = 0.1f;
		this.helpPanel.setScrollbar(new TextureRegion(this.uiAtlas, 488, 362, 16, 180));
		addChild(this.helpPanel);
		for (int i = 0; i < 7; ++i) {
		    PowerUpItem item = new PowerUpItem(i);
		    this.helpPanel.addItem(item);
		}
	    }
	    this.hideButtons();
	    this.helpShown = true;
	    this.helpPanel.setEnabled(true);
	    this.closeButton.setEnabled(true);
	    // Clears the first-time flag in GameSettings, so this automatic opening does not repeat
	    // while isFirstTime reports false.
	    GameSettings.markNotFirstTime();
	}
	// The panel art is skipped while slideX puts it entirely outside the 480-wide screen.
	if (this.slideX > -472f && this.slideX < 480f) {
	    this.drawGround(batch);
	    batch.draw(this.uiAtlas, this.slideX, 140f, 0, 146, 439, 538);
	    batch.draw(this.uiAtlas, 137f + this.slideX, 210f, 336, 885, 157, 26);
	}
	if (this.bannerY < 850f) {
	    this.startButton.draw(batch);
	    this.resumeButton.draw(batch);
	}
	batch.setColor(SpriteBatch.WHITE);
	this.rankList.draw(batch);
	batch.setColor(SpriteBatch.WHITE);
	batch.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	this.particles.draw(batch);
	batch.draw(TextureCache.getInstance().getTextureByName("endless.png"), 0f, 80f,
		480f, 80f, 0, 0, 480, 58);
	// Draws one icon per owned item id from GameSettings.getShopItems(), left to right from slideX
	// + 5. Each id has its own art and advance width (70, 75, 70, 67 or 65 pixels), and ids
	// outside 1 to 5 draw nothing.
	int items[] = GameSettings.getShopItems();
	float itemX = this.slideX + 5f;
	for (int i = 0; i < items.length; ++i)
	    switch (items[i]) {
	    case 1:
		ShopItemCard card = (ShopItemCard) this.upgradeList.items[0];
		batch.draw(this.iconAtlas, itemX, 90f, card.srcX, card.srcY, 60, 60);
		batch.draw(this.iconAtlas, itemX - 4f, 82f, 78, 712, 76, 84);
		card.drawSparkles(batch, itemX, 90f);
		card.sparkles.draw(batch);
		itemX += 70f;
		break;
	    case 2:
		batch.draw(this.iconAtlas, itemX + 9f, 94f, 62, 860, 54, 57);
		card = (ShopItemCard) this.upgradeList.items[1];
		if (card != null && card.animTimer != null && card.animation != null) {
		    // The card animation is advanced by a fixed 30 ms per drawn frame, not by elapsed
		    // time.
		    card.animTimer.update(30L);
		    card.animation.draw(batch, 34f + itemX, 128f,
			    card.animTimer.getFrame());
		}
		itemX += 75f;
		break;
	    case 3:
		card = (ShopItemCard) this.upgradeList.items[2];
		batch.draw(this.iconAtlas, itemX, 90f, card.srcX, card.srcY, 60, 60);
		// Two rotating parts share card.phase; the first turns six times as fast as the second.
		// phase grows by 0.18 on every frame this icon is drawn.
		batch.draw(this.iconAtlas, itemX + 22f, 86f, 9f, 39f, 1f, 1f, card.phase * 6f,
			213, 861, 17, 57);
		batch.draw(this.iconAtlas, itemX + 20f, 85f, 11f, 39f, 1f, 1f, card.phase, 186,
			861, 22, 46);
		card.phase += 0.18 * 1f / 1f;
		itemX += 70f;
		break;
	    case 4:
		batch.draw(
			TextureCache.getInstance().getTextureByName("shop/04.png"),
			itemX, 95f, 0, 0, 58, 56);
		itemX += 67f;
		break;
	    case 5:
		batch.draw(
			TextureCache.getInstance().getTextureByName("shop/05.png"),
			itemX, 95f, 0, 0, 55, 55);
		itemX += 65f;
		break;
	    }
	this.shopButton.draw(batch);
	this.drawScorePanel(batch);
    }

    /**
     * Parks the five upgrade buttons at x 500 and sets which are enabled. When visible, a card is
     * enabled only if its ShopItemCard.levelOf value is absent from the owned list, and a null or
     * empty owned list enables every card. The list widget itself always stays disabled.
     */
    private void setUpgradesVisible(boolean visible) {
	this.upgradeList.setOffsetX(500f);
	this.upgradeList.setEnabled(false);
	int i = 0;
	for (; i < 5; ++i) {
	    ShopItemCard card = (ShopItemCard) this.upgradeList.items[i];
	    if (visible) {
		int items[] = GameSettings.getShopItems();
		if (items != null && items.length > 0) {
		    int j;
		    // Linear search through the owned ids; j equals items.length only when no match was
		    // found.
		    for (j = 0; j < items.length; ++j)
			if (items[j] == ShopItemCard.levelOf(i))
			    break;

		    if (j == items.length)
			card.content.setEnabled(true);
		    else
			card.content.setEnabled(false);
		} else
		    card.content.setEnabled(visible);
	    } else
		card.content.setEnabled(visible);

	    card.content.setPosition(500f, 0f);
	}
    }

    /**
     * Draws two decorations near y 660 at the left and right of the sliding panel. The art and
     * offsets depend on bgIndex 0, 1 or 2, and any other value draws nothing.
     */
    private void drawGround(SpriteBatch batch) {
	batch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	if (bgIndex == 0) {
	    batch.draw(this.uiAtlas, 18f + this.slideX, 668f, 424, 80, 41, 15);
	    batch.draw(this.uiAtlas, 380f + this.slideX, 668f, 424, 80, 41, 15);
	} else if (bgIndex == 1) {
	    batch.draw(this.uiAtlas, 0f + this.slideX, 660f, 424, 97, 78, 47);
	    batch.draw(this.uiAtlas, 360f + this.slideX, 660f, 424, 97, 78, 47);
	} else if (bgIndex == 2) {
	    batch.draw(this.uiAtlas, 18f + this.slideX, 668f, 424, 80, 41, 15);
	    batch.draw(this.uiAtlas, 380f + this.slideX, 668f, 424, 80, 41, 15);
	}
    }

    /**
     * Enables the buttons of one state and leaves all others off. States 1, 7 and 8 have no case
     * here and keep everything hidden; onSelect(8) turns the backdrop on afterwards.
     */
    private void setButtonsForState(int state) {
	// Hiding first means each state starts from nothing enabled, so buttons from the previous
	// state cannot stay clickable.
	this.hideButtons();
	switch (state) {
	case 0:
	    this.resumeButton.setEnabled(true);
	    this.startButton.setEnabled(true);
	    this.rankList.setEnabled(true);
	    this.shopButton.setEnabled(true);
	    this.showBuyButton();
	    break;
	case 5:
	    this.resumeButton.setEnabled(true);
	    this.startButton.setEnabled(true);
	    this.shareButton.setEnabled(true);
	    this.showBuyButton();
	    break;
	case 2:
	    this.setUpgradesVisible(true);
	    this.closeButton.setEnabled(true);
	    this.showBuyButton();
	    break;
	case 9:
	    this.setShopVisible(true);
	    break;
	case 4:
	    this.toggles.setButtonsEnabled(this.gameModel.isTimeMode(), true);
	    break;
	// During play, only one toggle of the pause menu is enabled, chosen by the board mode.
	case 3:
	    if (this.gameModel.isTimeMode())
		this.toggles.soundButton.setEnabled(true);
	    else
		this.toggles.musicButton.setEnabled(true);
	    break;
	}
    }

    /**
     * Draws the coin panel: a left cap at x 10, a body stretched to a width that grows with the
     * coin count, the buy button at the body's right end, and the coin count centred in the body.
     */
    private void drawScorePanel(SpriteBatch batch) {
	// Counts digits beyond the first of coins / 100000. For 12,345,678 coins the quotient is 123,
	// the loop divides to 12 and then 1, and digits ends at 2. Anything below 1,000,000 gives 0.
	long score = this.scoreDisplay.getValue() / 100000L;
	int digits = 0;
	if (score > 0L)
	    while ((score /= 10L) > 0L)
		digits++;
	// 180 pixels plus 20 per extra digit: 180 below a million coins, 200 from 1,000,000, and 220
	// for the 12,345,678 example.
	int width = digits * 20 + 180;
	batch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	batch.draw(this.uiAtlas, 44f, this.panelY, width, 53f, 243, 43, 179, 53);
	batch.draw(this.uiAtlas, 10f, this.panelY, 181, 43, 60, 53);
	if (this.buyButton.isEnabled()) {
	    // The buy button is placed at x = width, which puts it on the right end of the stretched
	    // body.
	    this.buyButton.setPosition(width, this.panelY + 10f);
	    this.buyButton.draw(batch);
	}
	// Centres the number on the body: for width 180 the centre is 90 + 36 = 126.
	this.scoreDisplay.draw(batch, width / 2 + 36, this.panelY + 14f,
		Alignment.CENTER);
    }

    /**
     * Buys upgrade card index if the stored coins cover ShopItemCard.priceOf(index). It records
     * the item, subtracts the price, refreshes the panel and moves that card's button off screen.
     * With 50 coins and a price of 80, it opens the coin list (state 9) instead.
     */
    private void buyUpgrade(int index) {
	if (GameSettings.getCoins() >= ShopItemCard.priceOf(index)) {
	    GameSettings.addShopItem(ShopItemCard.levelOf(index));
	    GameSettings.addCoins(ShopItemCard.priceOf(index) * -1);
	    this.scoreDisplay.setValue(GameSettings.getCoins());
	    try {
		ShopItemCard card = (ShopItemCard) this.upgradeList.items[index];
		card.content.setEnabled(false);
		card.content.setPosition(500f, 0f);
	    } catch (Exception e) {
		// If the card lookup or update throws, the coin list is opened through the buy-button
		// path.
		this.select(4);
	    }
	} else
	    onSelect(9);
    }

    /**
     * Draws the game-over view. The total counts up to gameModel.score, the best score counts up
     * alongside it on a new record, and the badge then shrinks and shakes. It also eases the
     * slide, banner, panel and title, and draws the share button, particles, coin panel and
     * upgrade selector.
     */
    private void drawGameOver(SpriteBatch batch) {
	this.slideX -= (this.slideX - this.slideTarget) / 5f;
	float f;
	// With score 1000 and scoreStep 100, each frame adds 990 / 99 = 10 and so on, a steady 10 per
	// frame until the total reaches 1000 at step 1. The integer division can add 0 while the gap
	// is smaller than the step.
	if (this.shownScore < this.gameModel.score) {
	    if (this.scoreStep <= 0)
		this.scoreStep = 1;
	    this.shownScore += (this.gameModel.score - this.shownScore)
		    / this.scoreStep;
	    if (this.newRecord) {
		this.shownBest += (this.gameModel.score - this.shownBest)
			/ this.scoreStep;
		this.bestText.setValue(this.shownBest);
	    }
	    // Lowering the divisor each frame keeps the additions from shrinking, so the count ends in
	    // about as many frames as the step started with.
	    this.scoreStep--;
	    if (this.scoreStep <= 0)
		this.scoreStep = 1;
	    this.totalText.setValue(this.shownScore);
	} else {
	    this.totalText.setValue(this.gameModel.score);
	    // The badge shrinks only after the total has finished counting.
	    this.countdown -= 0.3f;
	    if (this.countdown < 1f) {
		this.countdown = 1f;
		this.shakeLevel += 0.03f;
		if (this.shakeLevel > 1f)
		    this.shakeLevel = 1f;
		else {
		    // Amplitude 5 * 0.2^shakeLevel: 5 at level 0, about 2.24 at 0.5, and 1 at 1. Each axis
		    // takes an independent random factor between -1 and 1.
		    f = (float) Math.pow(0.2f, this.shakeLevel) * 5f;
		    float offsetX = (MathUtils.randomFloat() * 2f - 1f) * f;
		    f *= (MathUtils.randomFloat() * 2f - 1f);
		    this.shakeX = offsetX * 0.9f + this.shakeX * 0.1f;
		    this.shakeY = f * 0.9f + this.shakeY * 0.1f;
		}
	    }
	}
	// Banner, panel and title ease only when leaving (state 1) or once the slide is within 10
	// pixels of its target, so they follow the slide.
	if (Math.abs(this.slideX - this.slideTarget) < 10f
		|| this.state == 1) {
	    this.bannerY -= (this.bannerY - this.bannerTargetY) / 5f;
	    this.panelY -= (this.panelY - this.panelTargetY) / 5f;
	    this.titleY -= (this.titleY - this.titleTargetY) / 5f;
	}
	this.startButton.setPosition(260f, this.bannerY);
	this.resumeButton.setPosition(56f, this.bannerY);
	if (this.slideX > -472f && this.slideX < 480f) {
	    batch.draw(this.uiAtlas, 110f + this.slideX, 200f, 0, 965, 218, 33);
	    batch.draw(this.uiAtlas, 90f + this.slideX, 320f, 230, 965, 265, 33);
	    this.totalText.draw(batch, this.slideX + 220f, 245f, Alignment.CENTER);
	    this.bestText.draw(batch, this.slideX + 220f, 365f, Alignment.CENTER);
	}
	this.shareButton.setPosition(this.slideX + 310f, 20f);
	this.shareButton.draw(batch);
	// The badge is drawn only on a new record and after countdown has dropped below its start
	// value of 5. It is scaled by countdown around its centre, offset by the shake.
	if (this.newRecord && this.countdown < 5f)
	    batch.draw(this.uiAtlas, this.shakeX + (this.slideX + 260f), this.shakeY + 200f,
		    62f, 62f, this.countdown, this.countdown, 0f, 0, 686, 125, 124);
	if (this.bannerY < 850f) {
	    this.startButton.draw(batch);
	    this.resumeButton.draw(batch);
	}
	batch.setColor(SpriteBatch.WHITE);
	batch.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	this.particles.draw(batch);
	batch.draw(TextureCache.getInstance().getTextureByName("endless.png"), 0f, 80f,
		480f, 80f, 0, 0, 480, 58);
	this.drawScorePanel(batch);
	if (this.upgradeSelector != null)
	    this.upgradeSelector.draw(batch, this.slideX);
    }

    /**
     * Disables every button, list and panel this screen can enable, then parks the coin and
     * upgrade buttons off screen. The null checks let it run while the constructor is still
     * building fields.
     */
    private void hideButtons() {
	if (this.resumeButton != null && this.resumeButton.isEnabled())
	    this.resumeButton.setEnabled(false);
	if (this.startButton != null && this.startButton.isEnabled())
	    this.startButton.setEnabled(false);
	if (this.backdropButton != null && this.backdropButton.isEnabled())
	    this.backdropButton.setEnabled(false);
	if (this.shareButton != null && this.shareButton.isEnabled())
	    this.shareButton.setEnabled(false);
	if (this.buyButton != null && this.buyButton.isEnabled())
	    this.buyButton.setEnabled(false);
	// Re-enables the pause-menu buttons for the current mode every time.
	if (this.toggles != null && this.gameModel != null)
	    this.toggles.setButtonsEnabled(this.gameModel.isTimeMode(), true);
	if (this.shopButton != null && this.shopButton.isEnabled())
	    this.shopButton.setEnabled(false);
	if (this.closeButton != null && this.closeButton.isEnabled())
	    this.closeButton.setEnabled(false);
	if (this.rankList != null)
	    this.rankList.setEnabled(false);
	if (this.helpPanel != null)
	    this.helpPanel.setEnabled(false);
	if (this.upgradeSelector != null)
	    this.upgradeSelector.hideAll();
	// These calls always run: they move the coin and upgrade buttons to x 500 as well as disabling
	// them.
	setShopVisible(false);
	setUpgradesVisible(false);
    }

    /**
     * Enables the buy button only when DoodleHelper reports that billing is ready. A thrown
     * exception is logged through FlurryAgent with its message, and the button stays off.
     */
    private void showBuyButton() {
	boolean ready = false;
	try {
	    ready = DoodleHelper.getInstance().isBillingReady();
	} catch (Exception e) {
	    FlurryAgent.logEvent(e.getMessage());
	}
	if (ready)
	    this.buyButton.setEnabled(true);
    }

    /**
     * On resume, the pause menu starts its transition 0.
     */
    @Override
    public final void onResume() {
	this.toggles.startTransition(0);
    }

    /**
     * Button dispatcher keyed by each widget's index field. While a fade-out is running, every
     * press is dropped, so pendingAction cannot change under the fade that draw() will hand to
     * getCallback().switchScreen.
     */
    @Override
    public final void select(int index) {
	if (this.fadingOut)
	    return;
	// The index is stored before the switch so that a fade started here later passes it to
	// switchScreen.
	this.pendingAction = index;
	switch (this.pendingAction) {
	case 1:
	    // Index 1 starts a fade-out; draw() then switches to screen 1 once the fade reaches 1.
	    this.fadingOut = true;
	    this.fade = 0f;
	    if (DoodleHelper.getInstance() != null)
		DoodleHelper.getInstance().hideIconView(false);
	    // Outside time mode, the level is saved with its progress and moves, except after a
	    // level-up (prevState 8), when progress and moves are saved as 0. In time mode the board
	    // is finished instead.
	    if (!this.gameModel.isTimeMode()) {
		if (this.state == 4)
		    this.toggles.musicButton.setToggled(!this.toggles.musicButton.toggled ? true : false);
		if (this.prevState != 8)
		    GameSettings.saveProgress(this.gameModel.level,
			    this.gameModel.progress, this.gameModel.moves);
		else
		    GameSettings.saveProgress(this.gameModel.level, 0, 0);
		this.toggles.setButtonsEnabled(this.gameModel.isTimeMode(), false);
		break;
	    }
	    if (this.state == 4)
		this.toggles.soundButton
			.setToggled(!this.toggles.soundButton.toggled ? true : false);
	    this.gameModel.finish();
	    break;
	case 2:
	    if (DoodleHelper.getInstance() != null)
		DoodleHelper.getInstance().hideIconView(false);
	    this.gameModel.isTimeMode();
	    // Restarts the board with a full reset and replays the ready/go intro, flipping the mode's
	    // pause-menu toggle.
	    this.gameModel.reset(true);
	    this.onSelect(3);
	    if (this.gameModel.isTimeMode()) {
		this.toggles.soundButton
			.setToggled(!this.toggles.soundButton.toggled ? true : false);
		break;
	    }
	    this.toggles.musicButton
		    .setToggled(!this.toggles.musicButton.toggled ? true : false);
	    break;
	// Indexes 121 to 126 each request one product id from DoodleHelper; failures are only printed.
	case 123:
	    try {
		DoodleHelper.getInstance().requestPurchase("diamond_70_coins3");
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    break;
	case 125:
	    try {
		DoodleHelper.getInstance().requestPurchase("diamond_400_coins3");
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    break;
	case 126:
	    try {
		DoodleHelper.getInstance().requestPurchase("diamond_900_coins3");
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    break;
	case 11:
	    onSelect(2);
	    break;
	// Indexes 211 to 215 map to upgrade cards 0 to 4.
	case 211:
	    this.buyUpgrade(0);
	    break;
	case 212:
	    this.buyUpgrade(1);
	    break;
	case 213:
	    this.buyUpgrade(2);
	    break;
	case 214:
	    this.buyUpgrade(3);
	    break;
	case 215:
	    this.buyUpgrade(4);
	    break;
	case 7:
	    // The backdrop tap in the level-up view: the board is reset without the full flag and the
	    // intro starts. Progress is cleared and the status panel is synced only after onSelect(3),
	    // so they overwrite anything set during that call.
	    this.gameModel.reset(false);
	    this.onSelect(3);
	    this.gameModel.progress = 0;
	    this.tutorial.shownProgress = this.gameModel.moves;
	    this.tutorial.shownDistance = 0;
	    break;
	case 6:
	    // In the menu, close hides the help panel and restores the menu buttons; from any other
	    // state, such as the upgrade shop, it returns to the menu.
	    if (this.state == 0) {
		this.setButtonsForState(0);
		this.helpShown = false;
		break;
	    }
	    onSelect(0);
	    break;
	case 4:
	    onSelect(9);
	    break;
	case 3:
	    if (DoodleHelper.getInstance() != null)
		DoodleHelper.getInstance().hideIconView(false);
	    // When paused, this resumes: to the level-up view if that was the state before the pause,
	    // otherwise to the intro with readyPhase forced to 1. onSelect(3) resets readyPhase to 0,
	    // so setting it afterwards skips the ready image and shows only go. When not paused, it
	    // pauses.
	    if (this.state == 4) {
		if (this.prevState == 8)
		    this.onSelect(8);
		else {
		    this.onSelect(3);
		    this.readyPhase = 1;
		}
	    } else
		onSelect(4);
	    break;
	case 0:
	    onSelect(1);
	    break;
	case 12:
	    // Returns to whichever of the shop or game over opened the coin list, and to the menu for
	    // anything else.
	    if (this.prevState == 2) {
		onSelect(2);
		break;
	    }
	    if (this.prevState == 5) {
		onSelect(5);
		break;
	    }
	    onSelect(0);
	    break;
	case 10:
	    // Logs an analytics event, then posts the stored top score through DoodleHelper if it
	    // exists.
	    DoodleMobileAnaylise.logEvent("games.privates.diamond", "Clicks",
		    "SocialRecommend");
	    if (DoodleHelper.getInstance() != null)
		DoodleHelper.getInstance().postFacebookScore(
			GameSettings.getTopScore());
	    break;
	case 5:
	    // Fades out with pendingAction 5, so draw() later switches to screen 5.
	    this.fade = 0.0F;
	    this.fadingOut = true;
	    break;
	case 121:
	    try {
		DoodleHelper.getInstance().requestPurchase("diamond_10_coins3");
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    break;
	case 122:
	    try {
		DoodleHelper.getInstance().requestPurchase("diamond_30_coins3");
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    break;
	case 124:
	    try {
		DoodleHelper.getInstance().requestPurchase("diamond_150_coins3");
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    break;
	}
    }

    /**
     * Per-frame logic by state. The menu and game over spawn a particle burst every frame, the
     * menu, game over, shop and coin list keep the coin display equal to GameSettings, and states
     * 3, 7 and 8 advance the board. The pause state and the state 1 transition run no logic here.
     */
    @Override
    public final void update(long now) {
	// The Stage base update runs first, before any state-specific step.
	super.update(now);
	float x;
	float y;
	float dx;
	float dy;
	float size;
	int count;
	switch (this.state) {
	case 0:
	    if (this.helpShown && this.helpPanel != null)
		this.helpPanel.update(now);
	    this.rankList.update(now);
	    // Each frame spawns 15 to 29 particles at a random x across 480 pixels and y 70 to 120,
	    // with velocity components within plus or minus 1.5 and size 0.24 to 0.99.
	    x = 480F * MathUtils.randomFloat();
	    y = 70F + MathUtils.randomFloat() * 50F;
	    dx = (MathUtils.randomFloat() - 0.5F) * 3F;
	    dy = (MathUtils.randomFloat() - 0.5F) * 3F;
	    size = 0.24F + MathUtils.randomFloat() * 0.75F;
	    count = 15 + MathUtils.randomInt(15);
	    this.particles.spawn(x, y, dx, dy, size, count);
	    this.particles.update(now, 420F, 310F);
	    if (this.scoreDisplay.getValue() != GameSettings.getCoins())
		this.scoreDisplay.setValue(GameSettings.getCoins());
	    break;
	default:
	    break;
	// Game over spawns the same particles as the menu and then falls through to the coin refresh
	// shared with states 2 and 9.
	case 5:
	    x = 480F * MathUtils.randomFloat();
	    y = 70F + MathUtils.randomFloat() * 50F;
	    dx = (MathUtils.randomFloat() - 0.5F) * 3F;
	    dy = (MathUtils.randomFloat() - 0.5F) * 3F;
	    size = 0.24F + MathUtils.randomFloat() * 0.75F;
	    count = 15 + MathUtils.randomInt(15);
	    this.particles.spawn(x, y, dx, dy, size, count);
	    this.particles.update(now, 420F, 310F);
	    // falls through to refresh the coin display
	case 2:
	case 9:
	    if (this.scoreDisplay.getValue() != GameSettings.getCoins())
		this.scoreDisplay.setValue(GameSettings.getCoins());
	    break;
	case 3:
	case 7:
	case 8:
	    // The board keeps updating during the ready/go intro, the time-up animation and the
	    // level-up view, and stops while paused.
	    this.gameModel.update(now);
	    break;
	}
    }

    /**
     * Renders one frame. It paints the background with blending off, draws the current state, ends
     * the batch, and then applies the fade overlay and the pause menu on top. Several states
     * change the animation fields here, so their timing follows the frame rate.
     */
    @Override
    public final void draw(SpriteBatch batch) {
	batch.resetTransform();
	batch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	batch.setColor(SpriteBatch.WHITE);
	batch.begin();
	// The background is opaque, so blending is turned off for it and back on before the state
	// drawing.
	batch.disableBlending();

	switch(bgIndex) {
	case 0:{
	    batch.draw(backgroundOne, 0f, 0f);break;
	}
	case 1:{
	    batch.draw(backgroundTwo, 0f, 0f);break;
	}
	case 2:{
	    batch.draw(backgroundThree, 0f, 0f);break;
	}
	}
	batch.enableBlending();

	switch (this.state) {
	case 0:
	    this.drawMenu(batch);
	    if (this.helpShown) {
		batch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		batch.setColor(SpriteBatch.WHITE);
		// With help open, slideX is eased here as well as in drawMenu, so it closes its gap twice
		// per frame (to 0.64 of the gap instead of 0.8).
		this.slideX -= (this.slideX - this.slideTarget) / 5f;
		this.helpPanel.setOffsetX(this.slideX);
		if (this.slideX > -472f && this.slideX < 480f) {
		    this.drawGround(batch);
		    batch.draw(
			    TextureCache.getInstance().getTextureByName("shop/background.png"),
			    this.slideX, 70f, 0, 0, 464, 692);
		    batch.draw(
			    TextureCache.getInstance().getTextureByName("shop/help.png"),
			    200f + this.slideX, 110f, 0, 0, 79, 24);
		}
		this.helpPanel.draw(batch);
		this.closeButton.setPosition(400f + this.slideX, 84f);
		this.closeButton.draw(batch);
	    }
	    break;
	case 2:
	    this.slideX -= (this.slideX - this.slideTarget) / 5f;
	    this.upgradeList.setOffsetX(this.slideX);
	    if (this.slideX > -472f && this.slideX < 480f) {
		this.drawGround(batch);
		batch.draw(
			TextureCache.getInstance().getTextureByName("shop/background.png"),
			this.slideX, 70f, 0, 0, 464, 692);
		batch.draw(
			TextureCache.getInstance().getTextureByName("shop/shop.png"),
			200f + this.slideX, 110f, 0, 0, 79, 29);
	    }
	    this.upgradeList.draw(batch);
	    this.closeButton.setPosition(400f + this.slideX, 84f);
	    this.closeButton.draw(batch);
	    this.drawScorePanel(batch);
	    break;
	case 1:
	    // State 1 keeps drawing the screen that is being left, menu or game over, while the status
	    // panel slides in. onSelect(3) is called only once tutorial.sliding is false.
	    if(this.prevState == 0)
		this.drawMenu(batch);
	    else if(this.prevState == 5)
		this.drawGameOver(batch);
	    this.tutorial.draw(batch);
	    if(this.tutorial.sliding)
		break;
	    onSelect(3);
	    break;
	case 3:
	    this.tutorial.draw(batch);
	    if(this.readyPhase != 2){
		batch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Ready phase: scale climbs 0.08 per frame from 0 and passes 1.1 after 14 frames (1.12).
		// Each frame after that re-arms a 0.006 step until scale passes 1.3, then the step becomes
		// -0.07 and the image fades at 0.06 per frame, shrinking past 0 in about 19 frames.
		if(this.readyPhase == 0){
		    if(!this.startEventSent){
			this.startEventSent = true;
			SoundManager.getInstance().playEffect(17);
		    }
		    batch.setColor(1.0F, 1.0F, 1.0F, this.alpha);
		    if(!this.bounced){
			MainActivity.hienQuangCao = true;
			// MainActivity.hienQuangCao is set on every ready frame; the time-up and level-up
			// states read it, call Zoombie2.request.showPopup() and clear it.
			batch.draw(this.readyImage, 112F, 350F, 126F, 30F, 2.2F - this.scale, this.scale, 0.0F, 0, 0, 256, 64);
		    } else {
			MainActivity.hienQuangCao = true;
			batch.draw(this.readyImage, 112F, 350F, 126F, 30F, this.scale, this.scale, 0.0F, 0, 0, 256, 64);
		    }
		    this.scale += this.scaleStep;
		    // While pulseCount is 0, the -0.006 assignment is immediately replaced by +0.006, so
		    // it takes effect only on frames where scale is above 1.3.
		    if(this.scale > 1.1F && this.scaleStep > 0.0F){
			this.scaleStep = -0.006F;
			this.bounced = true;
			if(this.pulseCount == 0){
			    this.scaleStep = 0.006F;
			    if(this.scale > 1.3F){
				this.scaleStep = -0.07F;
				this.pulseCount++;
			    }
			}
		    }
		    if(this.pulseCount > 0)
			this.alpha -= 0.06F;
		    else {
			this.alpha += 0.12F;
			if(this.alpha > 1.0F)
			    this.alpha = 1.0F;
		    }
		    // Once the image has shrunk past 0, the go phase starts from the same values
		    // onSelect(3) sets: scale 0, step 0.08, alpha 0.
		    if(this.scale < 0.0F){
			this.readyPhase = 1;
			this.scale = 0.0F;
			this.scaleStep = 0.08F;
			this.bounced = false;
			this.pulseCount = 0;
			this.alpha = 0.0F;
		    }
		} else {
		    if(!this.readyEventSent){
			this.readyEventSent = true;
			SoundManager.getInstance().playEffect(20);
		    }
		    batch.setColor(1.0F, 1.0F, 1.0F, this.alpha);
		    // Go phase: the same shape with faster settings. After passing 1.1 it climbs 0.03 per
		    // frame, taking about 7 frames from 1.12 to 1.33, then shrinks at 0.07 while fading at
		    // 0.03 per frame.
		    if(!this.bounced)
			batch.draw(this.goImage, 180F, 345F, 65F, 24F, 2.2F - this.scale, this.scale, 0.0F, 0, 0, 126, 64);
		    else
			batch.draw(this.goImage, 180F, 345F, 65F, 24F, this.scale, this.scale, 0.0F, 0, 0, 126, 64);
		    this.scale += this.scaleStep;
		    if(this.scale > 1.1F && this.scaleStep > 0.0F){
			this.scaleStep = -0.02F;
			this.bounced = true;
			if(this.pulseCount == 0){
			    this.scaleStep = 0.03F;
			    if(this.scale > 1.3F){
				this.scaleStep = -0.07F;
				this.pulseCount++;
			    }
			}
		    }
		    if(this.pulseCount > 0)
			this.alpha -= 0.03F;
		    else {
			this.alpha += 0.08F;
			if(this.alpha > 1.0F)
			    this.alpha = 1.0F;
		    }
		    // When the go image has shrunk past 0, readyPhase becomes 2 and the board starts, so
		    // play begins only after both images.
		    if(this.scale < 0.0F){
			this.readyPhase = 2;
			this.gameModel.start();
		    }
		}
	    }
	    break;
	case 4:
	    this.tutorial.draw(batch);
	    break;
	case 5:
	    this.drawGameOver(batch);
	    break;
	case 7:
	    this.tutorial.draw(batch);
	    batch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    batch.setColor(1.0F, 1.0F, 1.0F, this.alpha);
	    // Time-up animation. It grows at 0.05 per frame past 1.1, creeps up at 0.012 to 1.3,
	    // shrinks at 0.016 to below 0.9, grows again at 0.016 to 1.1, and then drops at 0.12 per
	    // frame. After about 10 frames of that drop scale passes 0 and game over begins.
	    if(!this.bounced)
		batch.draw(this.timeUpImage, 112F, 345F, 128F, 28F, 2.2F - this.scale, this.scale, 0.0F, 0, 0, 256, 60);
	    else {
		if (MainActivity.hienQuangCao) {
		    Zoombie2.request.showPopup();
		    MainActivity.hienQuangCao = false;
		}
		batch.draw(this.timeUpImage, 112F, 345F, 128F, 28F, this.scale, this.scale, 0.0F, 0, 0, 256, 60);
	    }
	    this.scale += this.scaleStep;
	    // On the second pass above 1.1 pulseCount is already 1, so the else branch raises it to 2
	    // and sets the final -0.12 step.
	    if(this.scale > 1.1F && this.scaleStep > 0.0F){
		this.scaleStep = -0.006F;
		this.bounced = true;
		if(this.pulseCount == 0){
		    this.scaleStep = 0.012F;
		    if(this.scale > 1.3F){
			this.scaleStep = -0.016F;
			this.pulseCount++;
		    }
		} else {
		    pulseCount++;
		    if(pulseCount > 1)
			scaleStep = -0.12F;
		}
	    }
	    // Reverses the first shrink at 0.9. Once pulseCount reaches 2 this no longer applies, so
	    // the last shrink continues to 0.
	    if (scale < 0.9F && scaleStep < 0.0F && pulseCount < 2)
		scaleStep = 0.016F;
	    if(this.pulseCount > 1)
		this.alpha -= 0.06F;
	    else {
		this.alpha += 0.1F;
		if(this.alpha > 1.0F)
		    this.alpha = 1.0F;
	    }
	    // onSelect(5) is reached only from here, after the time-up image has shrunk away.
	    if(this.scale < 0.0F)
		onSelect(5);
	    break;
	case 8:
	    tutorial.draw(batch);
	    sparkEmitter.update();
	    // Sparks use additive blending (SRC_ALPHA, ONE), so overlapping sparks brighten.
	    batch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
	    sparkEmitter.draw(batch);
	    batch.setColor(SpriteBatch.WHITE);
	    // scale rises 0.01 per frame to 1 over 100 frames, and the bounce curve maps it to the
	    // level-up image's scale.
	    float scaleValue = bounceCurve.ease(scale);
	    batch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    transform.setToIdentity();
	    // The transform is centred before scaling, so the image at -235, -320 and the level number
	    // scale about the centre.
	    transform.translateToCenter();
	    transform.scale(scaleValue, scaleValue);
	    batch.setTransformMatrix(transform);
	    batch.draw(levelUpImage, -235f, -320f);
	    scoreFont.drawAligned(batch, String.valueOf(gameModel.level), 0f, -260f, Alignment.CENTER);
	    batch.resetTransform();
	    scale += 0.01F;
	    if(this.scale > 1.0F)
		scale = 1.0F;
	    if(this.scale > 0.5F){
		// The bonus text appears once scale passes 0.5; its progress runs 0 to 1 at 0.01 per frame
		// through the back-easing curve.
		bonusProgress += 0.01F;
		if(this.bonusProgress > 1.0F)
		    this.bonusProgress = 1.0F;
		float countValue = countCurve.ease(bonusProgress);
		bonusFont.drawString(batch, this.bonusText, countValue);
	    }
	    if(this.scale > 0.8F){
		// sparkTimer1 and sparkTimer2 count frames only while scale is above 0.8. Each time one
		// reaches 0 it is re-armed, to 30 to 59 and 15 to 34 frames respectively, and a burst is
		// spawned.
		sparkTimer1--;
		if(this.sparkTimer1 == 0L){
		    sparkTimer1 = 30 + MathUtils.randomInt(30);
		    float originX = 200f * (MathUtils.randomFloat() - 0.5f) + 240f;
		    float originY = 200f * MathUtils.randomFloat() + 80f;
		    float baseScale = 0.01f + MathUtils.randomFloat(0.05f);
		    float distance = 1.0f + 3.0f * MathUtils.randomFloat();
		    // A burst is 12 sparks at 30-degree intervals, a full circle, all at the same speed of
		    // 1 to 4. Its centre lies at x 140 to 340 and y 80 to 280, and each colour channel is
		    // 0.5 to 1.
		    for(int i = 0;i < 12;i++){
			float angle = 30 * i;
			float velX = MathUtils.cosDeg(angle) * distance;
			float velY = MathUtils.sinDeg(angle) * distance;
			float red = 0.5f * MathUtils.randomFloat() + 0.5f;
			float green = 0.5f * MathUtils.randomFloat() + 0.5f;
			float blue = 0.5f * MathUtils.randomFloat() + 0.5f;
			sparkEmitter.spawn(originX, originY, velX, velY, red, green, blue, baseScale);
		    }
		}
		sparkTimer2--;
		if(this.sparkTimer2 == 0L){
		    this.sparkTimer2 = 15 + MathUtils.randomInt(20);
		    float originX = 200f * (MathUtils.randomFloat() - 0.5f) + 240f;
		    float originY = 200f * MathUtils.randomFloat() + 80f;
		    float baseScale = 0.01f + MathUtils.randomFloat(0.05f);
		    float distance = 1.0f + 3.0f * MathUtils.randomFloat();
		    for(int i = 0; i < 12; i++){
			float angle = 30 * i;
			float velX = MathUtils.cosDeg(angle) * distance;
			float velY = MathUtils.sinDeg(angle) * distance;
			float red = 0.5f * MathUtils.randomFloat() + 0.5f;
			float green = 0.5f * MathUtils.randomFloat() + 0.5f;
			float blue = 0.5f * MathUtils.randomFloat() + 0.5f;
			sparkEmitter.spawn(originX, originY, velX, velY, red, green, blue, baseScale);
		    }
		}
	    }
	    // pulse rises to 1.5 and falls to 0 at 0.03 per frame after the first rise. Since alpha is
	    // clamped to 1 above 1.0, the hint stays fully opaque for about 17 frames on each side of
	    // the peak.
	    pulse += pulseStep;
	    if(this.pulseStep > 0.0F && this.pulse > 1.5F){
		this.pulse = 1.5F;
		this.pulseStep = -0.03F;
	    } else if(this.pulseStep < 0.0F && this.pulse < 0.0F){
		this.pulse = 0.0F;
		this.pulseStep = 0.03F;
	    }
	    if(this.pulse > 1.0F)
		batch.setColor(SpriteBatch.WHITE);
	    else
		batch.setColor(1.0F, 1.0F, 1.0F, this.pulse);
	    if (MainActivity.hienQuangCao) {
		Zoombie2.request.showPopup();
		MainActivity.hienQuangCao = false;
	    }
	    this.tapHint.draw(batch, 100F, 520F, Alignment.LEFT);
	    batch.setColor(SpriteBatch.WHITE);
	    break;
	case 9:
	    this.slideX -= (this.slideX - this.slideTarget) / 5f;
	    // The coin panel eases at one tenth per frame, and only once the slide is within 10 pixels
	    // of its target.
	    if(Math.abs(this.slideX - this.slideTarget) < 10F)
		this.panelY -= (this.panelY - this.panelTargetY) / 10f;
	    this.purchaseList.setOffsetX(this.slideX - 10F);
	    this.removeAdsButton.setPosition(360f + this.slideX, 145f);
	    if(this.slideX > -472f && this.slideX < 480f){
		this.drawGround(batch);
		batch.draw(this.uiAtlas, this.slideX, 140f, 0, 146, 439, 538);
		batch.draw(this.coinsImage, 120F + this.slideX, 200F, 0, 0, 200, 28);
	    }
	    this.purchaseList.draw(batch);
	    this.removeAdsButton.draw(batch);
	    batch.draw(TextureCache.getInstance().getTextureByName("shop/ad_free.png"), 60F + this.slideX, 650F, 0, 0, 43, 44);
	    priceText.draw(batch, 105F + this.slideX, 660F, Alignment.LEFT);
	    this.drawScorePanel(batch);
	    break;
	default:
	    break;
	}
	batch.end();
	// The overlay is drawn after batch.end(), over everything the state drew. A fade-out takes 10
	// frames to cover the screen, and an uncovering fade takes 20 frames from 1 to 0.
	if(this.fadingOut){
	    this.fade += 0.1F;
	    if(this.fade > 1.0F)
		this.fade = 1.0F;
	    this.drawFade(this.fade);
	} else if(this.fade > 0.0F){
	    this.fade -= 0.05F;
	    if(this.fade < 0.0F)
		this.fade = 0.0F;
	    this.drawFade(this.fade);
	}
	// switchScreen is called on every frame while the fade is held at 1, because fadingOut stays
	// set here.
	if(this.fadingOut && this.fade == 1.0F)
	    getCallback().switchScreen(this.pendingAction);
	// The pause menu is drawn after the overlay, so it stays visible during fades.
	this.toggles.draw(batch);
    }

    /**
     * Only the first pointer during play reaches the board. Every touch is reported as consumed by
     * returning true.
     */
    @Override
    public final boolean onTouch(float x, float y, int pointer) {
	if (pointer == 0 && this.state == 3) {
	    if (this.gameModel != null)
		gameModel.onTouch(x, y);
	}
	return true;
    }

    /**
     * Starts a session in board mode index. Index 0 opens the menu with sound on; any other index
     * goes straight to the play transition with sound off. Setting state to -1 first makes
     * onSelect run even if that state is already current.
     */
    public final void startGame(int index) {
	this.gameModel.score = 0;
	this.gameModel.setMode(index);
	if (index == 0) {
	    this.toggles.setSoundOn(true);
	    this.state = -1;
	    this.onSelect(0);
	} else {
	    this.toggles.setSoundOn(false);
	    this.state = -1;
	    this.onSelect(1);
	    // Set after onSelect(1), which resets the board and the status panel, so the panel starts
	    // from the board's progress after that reset.
	    this.tutorial.shownDistance = this.gameModel.progress;
	}
	this.toggles.setButtonsEnabled(this.gameModel.isTimeMode(), true);
	// bgIndex is chosen after the state change, so that frame's background uses the new value.
	bgIndex = MathUtils.randomInt(2);
    }

    /**
     * Handles a back request per state and always returns true. Paused returns to play or
     * level-up, the coin list and the shop go back, the menu closes help or leaves, game over
     * leaves, and play or level-up pauses.
     */
    @Override
    public final boolean isLocked() {
	switch (this.state) {
	case 4:
	    if (DoodleHelper.getInstance() != null)
		DoodleHelper.getInstance().hideIconView(false);
	    // From pause, this returns to the intro with the go image only (readyPhase 1 after
	    // onSelect resets it) or to the level-up view. For any other previous state it stays
	    // paused, though the toggle below still flips.
	    if (this.prevState == 3) {
		this.onSelect(3);
		this.readyPhase = 1;
	    } else if (this.prevState == 8)
		this.onSelect(8);
	    if (this.gameModel.isTimeMode())
		this.toggles.soundButton
			.setToggled(!this.toggles.soundButton.toggled ? true : false);
	    else
		this.toggles.musicButton
			.setToggled(!this.toggles.musicButton.toggled ? true : false);
	    break;
	case 9:
	    select(12);
	    break;
	// With help open, back only closes it; otherwise it falls through and leaves the screen like
	// game over.
	case 0:
	    if (this.helpShown) {
		this.helpShown = false;
		this.setButtonsForState(0);
		break;
	    }
	    // falls through to leave the screen
	case 5:
	    // Starts the fade-out toward screen 1. Outside time mode the level is saved with zero
	    // progress and moves; in time mode the board is finished instead.
	    this.fade = 0.0F;
	    this.fadingOut = true;
	    this.pendingAction = 1;
	    if (!this.gameModel.isTimeMode())
		GameSettings.saveProgress(this.gameModel.level, 0, 0);
	    else
		this.gameModel.finish();
	    break;
	case 2:
	    this.onSelect(0);
	    break;
	// Pauses. Outside time mode, the level is saved with zero progress and moves at that moment.
	case 3:
	case 8:
	    this.onSelect(4);
	    if (this.gameModel.isTimeMode())
		this.toggles.soundButton
			.setToggled(!this.toggles.soundButton.toggled ? true : false);
	    else {
		GameSettings.saveProgress(this.gameModel.level, 0, 0);
		this.toggles.musicButton
			.setToggled(!this.toggles.musicButton.toggled ? true : false);
	    }
	    break;
	}
	return true;
    }

    @Override
    public final void init() {
    }

    /**
     * Switches to state and prepares it. Asking for the current state does nothing. Each case sets
     * the slide, banner, title and panel start and target values and the animation fields that
     * draw() then steps, and enables the state's buttons.
     */
    @Override
    public final void onSelect(int state) {
	if (state == this.state)
	    return;
	// prevState is updated before the switch, so each case sees the state being left.
	this.prevState = this.state;
	this.state = state;
	switch (this.state) {
	case 0:
	    this.setButtonsForState(0);
	    // Entry layout: banner from 900 to 700, slide from -480 to 23, title from -50 to 80, coin
	    // panel from -70 to 18.
	    this.bannerY = 900f;
	    this.bannerTargetY = 700f;
	    this.slideX = -480f;
	    this.slideTarget = 23f;
	    this.titleY = -50f;
	    this.titleTargetY = 80f;
	    this.panelY = -70f;
	    this.panelTargetY = 18f;
	    this.rankList.reset();
	    // Refreshes the 20 rank rows from GameSettings with the same rank prefixes the constructor
	    // used.
	    for (int i = 1; i < 21; ++i)
		if (i < 4)
		    ((RankItem) this.rankList.items[i - 1]).setTexts(
			    "       ", GameSettings.getScoreText(i - 1));
		else if (i < 10)
		    ((RankItem) this.rankList.items[i - 1]).setTexts(
			    "   #" + i, GameSettings.getScoreText(i - 1));
		else
		    ((RankItem) this.rankList.items[i - 1]).setTexts(
			    " #" + i, GameSettings.getScoreText(i - 1));

	    this.toggles.startTransition(1);
	    break;
	case 4:
	    if(DoodleHelper.getInstance()!=null)
		DoodleHelper.getInstance().showIconView(false);
	    setButtonsForState(4);
	    toggles.setFadingIn(true);
	    gameModel.pause();
	    break;
	case 3:
	    setButtonsForState(3);
	    // Resets the intro so the ready image plays from scale 0 with step 0.08. Callers that want
	    // only the go image set readyPhase to 1 after this.
	    scale = 0F;
	    pulseCount = 0;
	    bounced = false;
	    scaleStep = 0.08F;
	    alpha = 0F;
	    readyPhase = 0;
	    startEventSent = false;
	    readyEventSent = false;
	    tutorial.hideBanner();
	    // Coming back from pause, the pause menu is told to stop fading in; from any other state
	    // its position is reset.
	    if(prevState == 4)
		toggles.setFadingIn(false);
	    else
		toggles.resetPosition();
	    break;

	case 5:
	    setButtonsForState(5);
	    toggles.startTransition(0);
	    slideX = -480f;
	    slideTarget = 23f;
	    panelY = -70f;
	    panelTargetY = 18f;
	    titleY = -50f;
	    titleTargetY = 80f;
	    bannerY = 900f;
	    bannerTargetY = 700f;
	    shownScore = 0;
	    // Scores above 100 count up over about 100 frames, and smaller scores are shown within a
	    // frame or two.
	    if(gameModel.score > 100)
		scoreStep = 100;
	    else
		scoreStep = 1;
	    // The record check, the best-score text and finishing the board happen only in time mode
	    // or when arriving from the coin list. Otherwise newRecord and bestText keep their earlier
	    // values.
	    if(gameModel.isTimeMode()||prevState == 9){
		int bestScore = GameSettings.getTopScore();
		// A new record needs a score strictly greater than the stored top score; a tie is not one.
		if(gameModel.score > bestScore){
		    newRecord = true;
		    countdown = 5F;
		    shakeLevel = 0F;
		    shakeX = 0F;
		    shakeY = 0F;
		} else
		    newRecord = false;
		bestText.setValue(bestScore);
		shownBest = bestScore;
		gameModel.finish();
		totalText.setValue(0L);
		DoodleMobileAnaylise.logEvent("games.privates.diamond", "Appear", "SocialRecommend");
		if(upgradeSelector != null)
		    upgradeSelector.refreshSlots();
	    }
	    bgIndex = MathUtils.randomInt(2);
	    break;

	case 8:
	    setButtonsForState(8);
	    scale = 0.0F;
	    // The easing curves and the matrix are created the first time a level-up is shown and
	    // reused after that.
	    if(countCurve == null)
		countCurve = new BackEasing();
	    if(bounceCurve == null)
		bounceCurve = new BounceEasing();
	    int baseScore = ScoreTable.pointsForLevel(gameModel.level);
	    if(transform == null)
		transform = new Matrix4();
	    // The bonus text starts with "+", then ScoreTable.pointsForLevel for the current level,
	    // then " x".
	    bonusText = "+" + baseScore + " x";
	    bonusProgress = 0F;
	    // The backdrop is enabled after setButtonsForState, because that call hides every button
	    // first.
	    backdropButton.setEnabled(true);
	    // The first spark bursts wait 60 to 119 and 20 to 49 frames, counted only once the
	    // level-up image has passed scale 0.8.
	    sparkTimer1 = 60 + MathUtils.randomInt(60);
	    sparkTimer2 = 20 + MathUtils.randomInt(30);
	    pulse = 0.0F;
	    pulseStep = 0.01F;
	    SoundManager.getInstance().playEffect(15);
	    if(prevState == 4)
		toggles.setFadingIn(false);
	    else
		toggles.resetPosition();
	    bgIndex = MathUtils.randomInt(2);
	    break;

	case 1:
	    toggles.setButtonsEnabled(gameModel.isTimeMode(), true);
	    // Sets the exit targets, the reverse of the entry values, so the outgoing screen slides
	    // away while state 1 keeps drawing it.
	    bannerTargetY = 900.0F;
	    slideTarget = -480F;
	    panelTargetY = -70F;
	    titleTargetY = -50F;
	    tutorial.reset();
	    // The board gets a full reset before play.
	    gameModel.reset(true);
	    toggles.startTransition(1);
	    break;

	case 9:
	    setButtonsForState(9);
	    slideX = -480F;
	    slideTarget = 23F;
	    panelY = -70F;
	    panelTargetY = 18F;
	    // A new empty price label is built each time the coin list opens.
	    FontTexture texture = FontCache.getInstance().getFontTexture(24, DiamondApp.bodyFont);
	    priceText = new TextLabel("", texture);
	    priceText.setWidth(450f);
	    priceText.setAlignment(Alignment.LEFT);
	    priceText.setColor(0.0F, 0.0F, 0.0F);
	    break;

	case 7:
	    setButtonsForState(7);
	    pulseCount = 0;
	    bounced = false;
	    alpha = 0.0F;
	    scale = 0.0F;
	    // The time-up animation starts from scale 0 with step 0.05.
	    scaleStep = 0.05F;
	    break;

	case 2:
	    setButtonsForState(2);
	    slideX = -480F;
	    // The shop uses a slide target of 10 instead of the 23 used elsewhere, and the close
	    // button starts off screen at -480.
	    slideTarget = 10F;
	    closeButton.setPosition(-480F, 90F);
	    break;
	}
}

    /**
     * On becoming the active screen, it reloads the pause menu from settings and refreshes the
     * coin count. It sets fade to 1 without fadingOut, so the screen appears fully covered and
     * clears at 0.05 per frame.
     */
    @Override
    public final void start() {
	this.toggles.refreshFromSettings();
	this.fade = 1.0F;
	this.fadingOut = false;
	this.scoreDisplay.setValue(GameSettings.getCoins());
    }

    @Override
    public final void stop() {
    }
}
