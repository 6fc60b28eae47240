/*
 * Runs a game's main menu: mode buttons, a row of four small buttons, a spinning fan of rays
 * behind a logo, drifting bubble sprites, a second panel with up to three large buttons and a
 * level/coin banner, and a shop list that slides in from the left. Motion works by easing: each
 * draw() call moves every position a fixed fraction of the way to its target, so select() and
 * setTransition() only change targets and enabled flags. Once select() sets gameStarted, draw()
 * fades a full-screen rectangle in and then passes selectedMode to the callback's switchScreen().
 * start() covers the screen at full fade and parks everything off-screen, and draw() lays the menu
 * out again once the fade has cleared.
 */
package games.privates.diamond.board;

import com.flurry.android.FlurryAgent;
import com.alvovel.mobile.AppGlobals;
import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.sprite.TextureRegion;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.font.Alignment;
import com.alvovel.mobile.font.BitmapFont;
import com.alvovel.mobile.sprite.shape.ShapeRenderer;
import com.alvovel.mobile.sprite.shape.ShapeType;
import com.alvovel.mobile.opengl.GlApi;
import com.alvovel.mobile.util.IndexedList;
import com.alvovel.mobile.util.MathUtils;
import com.alvovel.mobile.widget.Button;
import com.alvovel.mobile.widget.ScrollList;
import com.alvovel.mobile.widget.SelectListener;
import com.alvovel.mobile.widget.Stage;
import com.alvovel.mobile.widget.ToggleButton;

import games.privates.diamond.DoodleHelper;
import games.privates.diamond.GameSettings;
import games.privates.diamond.effects.OrbitSprite;
import games.privates.diamond.effects.ParticleEmitter2;
import games.privates.diamond.effects.PowerUpItem;
import games.privates.diamond.effects.ObjectPools;
import games.privates.diamond.sound.SoundManager;

import javax.microedition.khronos.opengles.GL10;

public final class MenuScreen extends Stage implements SelectListener {

    /**
     * Builds every widget once. The texture fields are filled by their initializers, which Java
     * runs before this body, so menuSheet and disabledIconImage already hold textures here. Each
     * button's index is the action code select() later receives through setListener(this).
     */
    public MenuScreen() {

    	TextureRegion btnRegion = new TextureRegion(menuSheet, 40, 197, 321, 93);
		timeModeButton = new Button(80, 305, 321, 93);
		timeModeButton.setImages(btnRegion, null);
    	timeModeButton.setTint(0.9f, 0.9f, 0.9f);
    	timeModeButton.setOffset(160, 46);
    	timeModeButton.pressedScale = 1.08f;
    	timeModeButton.setListener(this);
    	timeModeButton.index = Actions.TIME;
    	addChild(timeModeButton);
    	
    	btnRegion = new TextureRegion(menuSheet, 40, 292, 321, 92);
		endlessModeButton = new Button(80, 435, 321, 93);
		endlessModeButton.setImages(btnRegion, null);
    	endlessModeButton.setTint(0.9f, 0.9f, 0.9f);
    	endlessModeButton.setListener(this);
    	endlessModeButton.setOffset(160, 46);
    	endlessModeButton.pressedScale = 1.08f;
    	endlessModeButton.index = Actions.ENDLESS;
    	addChild(endlessModeButton);
    	
    	btnRegion = new TextureRegion(TextureCache.getInstance().getTextureByName("gameover/connect.png"), 0, 0, 343, 58);
    	// Gets the same start point as the endless button, but draw() moves it to y 495 before it
    	// is ever shown.
    	connectButton = new Button(80, 435, 343, 58);
		connectButton.setImages(btnRegion, null);
    	connectButton.setTint(0.9f, 0.9f, 0.9f);
    	connectButton.setListener(this);
    	connectButton.setOffset(172, 29);
    	connectButton.pressedScale = 1.08f;
    	connectButton.index = Actions.CONNECT;
    	addChild(connectButton);
    	
    	btnRegion = new TextureRegion(menuSheet, 363, 286, 87, 87);
		leftButton = new Button(50, 580, 90, 90);
		leftButton.setImages(btnRegion, null);
    	leftButton.setTint(0.9f, 0.9f, 0.9f);
    	leftButton.setListener(this);
    	leftButton.setOffset(44, 44);
    	leftButton.pressedScale = 1.20f;
    	leftButton.index = Actions.RATE;
    	addChild(leftButton);
    	
    	btnRegion = new TextureRegion(menuSheet, 181, 387, 87, 87);
    	secondButton = new Button(145, 580, 90, 90);
    	secondButton.setImages(btnRegion, null);
    	secondButton.setTint(0.9f, 0.9f, 0.9f);
    	secondButton.setListener(this);
    	secondButton.setOffset(44, 44);
    	secondButton.pressedScale = 1.20f;
    	secondButton.index = Actions.SHOP;
    	addChild(secondButton);
    	
    	// The two toggle buttons take a normal image and a second one for the toggled state;
    	// start() sets that state from SoundManager.
    	TextureRegion upRegion = new TextureRegion(menuSheet, 363, 197, 87, 87);
    	TextureRegion disabledRegion = new TextureRegion(menuSheet, 0, 386, 87, 87);
    	
    	centerButton = new ToggleButton(240, 580, 90, 90);
    	centerButton.setImages(upRegion, null, disabledRegion);
    	centerButton.setListener(this);
    	centerButton.setTint(0.9f, 0.9f, 0.9f);
    	centerButton.setOffset(44, 44);
    	centerButton.pressedScale = 1.20f;
    	centerButton.index = Actions.MUSIC;
    	addChild(centerButton);
    	
    	upRegion = new TextureRegion(menuSheet, 363, 375, 87, 87);
    	disabledRegion = new TextureRegion(menuSheet, 89, 386, 87, 87);
    	rightButton = new ToggleButton(335, 580, 90, 90);
    	rightButton.setImages(upRegion, null, disabledRegion);
    	rightButton.setListener(this);
    	rightButton.setTint(0.9f, 0.9f, 0.9f);
    	rightButton.setOffset(44, 44);
    	rightButton.pressedScale = 1.20f;
    	rightButton.index = Actions.SOUND;
    	addChild(rightButton);
    	
        
        btnRegion = new TextureRegion(TextureCache.getInstance().getTextureByName("shop/close.png"), 0, 0, 59, 56);
        shopCloseButton = new Button(400, 84, 59, 56);
        shopCloseButton.setImages(btnRegion, null);
        shopCloseButton.setTint(0.75f, 0.75f, 0.75f);
        // Stays disabled until openShop() runs; draw() only shows it while shopOpen is true.
        shopCloseButton.setEnabled(false);
        shopCloseButton.setListener(this);
        shopCloseButton.index = Actions.CLOSE_SHOP;
        addChild(shopCloseButton);
        
        PollableTask mainButton = TextureCache.getInstance().getTextureByName("main_button.png");
        
        // The three large panel buttons start at x 490, off the right edge; draw() slides them in
        // with shopItemsX and sets their y from hasUnlock.
        btnRegion = new TextureRegion(mainButton, 0, 170, 307, 85);
        shopButtonOne = new Button(490, 305, 321, 93);
        shopButtonOne.setImages(btnRegion, null);
    	shopButtonOne.setTint(0.9f, 0.9f, 0.9f);
    	shopButtonOne.setOffset(160, 46);
    	shopButtonOne.pressedScale = 1.08f;
    	shopButtonOne.index = Actions.GRADIENT_SHOP;
    	shopButtonOne.setListener(this);
    	addChild(shopButtonOne);
    	
    	btnRegion = new TextureRegion(mainButton, 0, 85, 307, 85);
        shopButtonTwo = new Button(490, 415, 321, 93);
        shopButtonTwo.setImages(btnRegion, null);
        shopButtonTwo.setOffset(160, 46);
    	shopButtonTwo.setTint(0.9f, 0.9f, 0.9f);
    	shopButtonTwo.index = Actions.SKINS;
    	shopButtonTwo.setListener(this);
    	shopButtonTwo.pressedScale = 1.08f;
    	addChild(shopButtonTwo);
    	
        btnRegion = new TextureRegion(mainButton, 0, 0, 307, 85);
        shopButtonThree = new Button(490, 525, 321, 93);
        shopButtonThree.setImages(btnRegion, null);
    	shopButtonThree.setTint(0.9f, 0.9f, 0.9f);
    	shopButtonThree.setOffset(160, 46);
    	shopButtonThree.pressedScale = 1.08f;
    	shopButtonThree.index = Actions.CLOSE;
    	shopButtonThree.setListener(this);
    	addChild(shopButtonThree);
        
    	// Seven rows, one PowerUpItem per index 0 to 6 from the loop below. The list stays
    	// disabled until openShop(), and update() only advances it while shopOpen is true.
    	shopScroller = new ScrollList(this, 7);
    	shopScroller.setBounds(20, 150, 460, 550);
    	shopScroller.setEnabled(false);
    	shopScroller.alpha = 0.1f;
    	
    	btnRegion = new TextureRegion(disabledIconImage, 488, 362, 16, 180);
    	shopScroller.setScrollbar(btnRegion);
    	addChild(shopScroller);
    	
    	for (int i = 0; i < 7; ++i)
    	{
    		shopScroller.addItem(new PowerUpItem(i));
    	}
    	
        // Holds the bubbles spawned by update(); leadBubble is kept apart from the list, so the
        // recycle loop never removes it and draw() draws it on every main-menu frame.
        bubbles = new IndexedList(5);
        leadBubble = ObjectPools.obtainTrail(110, 75);
        leadBubble.stopBouncing();
        // 490 is the off-screen value that draw() compares with to decide whether the panel
        // buttons are visible at all.
        shopItemsX = 490;
        // Sets the main-menu targets and enables the main buttons. start() still parks the
        // elements off-screen before the first frame is shown.
        setTransition(false);
        
        particles = new ParticleEmitter2(50);
		particles.setup(TextureCache.getInstance().getTextureById(net.syvania.gad.fishing.R.drawable.diamond), 134, 39, 37);
        
		scoreFont = BitmapFont.getFont(net.syvania.gad.fishing.R.drawable.font_level_number);
    }

    /**
     * Draws a full-screen filled rectangle at alpha level with standard alpha blending; draw()
     * calls it after batch.end(), so it covers everything drawn in that frame. At 0 nothing shows,
     * and at 1 the menu is fully hidden.
     */
    private void drawFadeRect(float level)
    {
    	GlApi api = AppGlobals.glSurface.glApi;
    	
        api.glEnable(GL10.GL_BLEND);
        api.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    	ShapeRenderer shapeRenderer = getCallback().getSceneRenderer();
        shapeRenderer.begin(ShapeType.FilledRectangle);
        shapeRenderer.setAlpha(level);
        shapeRenderer.drawFullScreen();
        shapeRenderer.end();
        // Blending is switched off again so later GL drawing does not pick up this state.
        api.glDisable(GL10.GL_BLEND);
    }
    
    /**
     * Used when returning to the main layout. The large panel buttons and the shop controls are
     * left as they are, which is why callers run hideAllButtons() first.
     */
    private void showMainButtons() {
    	timeModeButton.setEnabled(true);
    	endlessModeButton.setEnabled(true);
        // The connect button is only usable while no Facebook session is reported, which matches
        // draw() only drawing it in that case.
        if (!GameSettings.isFacebookConnected())
        	connectButton.setEnabled(true);
        else
        	connectButton.setEnabled(false);
    	centerButton.setEnabled(true);
    	rightButton.setEnabled(true);
    	secondButton.setEnabled(true);
    	leftButton.setEnabled(true);
    }
    
    /**
     * Disables every button and the shop list. The null checks let it run even if some widgets
     * have not been created yet.
     */
    private void hideAllButtons() {
    	if (timeModeButton != null && timeModeButton.isEnabled())
    		timeModeButton.setEnabled(false);
    	if (endlessModeButton != null && endlessModeButton.isEnabled())
    		endlessModeButton.setEnabled(false);
    	if (connectButton != null && connectButton.isEnabled())
    	    connectButton.setEnabled(false);
    	if (centerButton != null && centerButton.isEnabled())
        	centerButton.setEnabled(false);
    	if (rightButton != null && rightButton.isEnabled())
        	rightButton.setEnabled(false);
    	if (leftButton != null && leftButton.isEnabled())
        	leftButton.setEnabled(false);
    	// The scroller is disabled unconditionally; the buttons are only touched when they are
    	// currently enabled.
    	if (shopScroller != null)
        	shopScroller.setEnabled(false);
    	if (secondButton != null && secondButton.isEnabled())
        	secondButton.setEnabled(false);
    	
    	if (shopButtonOne != null && shopButtonOne.isEnabled())
    		shopButtonOne.setEnabled(false);
    	if (shopButtonTwo != null && shopButtonTwo.isEnabled())
    		shopButtonTwo.setEnabled(false);
    	if (shopButtonThree != null && shopButtonThree.isEnabled())
    		shopButtonThree.setEnabled(false);
    	if (shopCloseButton != null && shopCloseButton.isEnabled())
    		shopCloseButton.setEnabled(false);
    }
    
    /**
     * Sets up the slide-in: the panel starts one screen width to the left and draw() eases
     * shopPanelX toward 0, about a fifth of the remaining gap per frame (-480, -384, -307.2 and so
     * on).
     */
    private void openShop() {
    	hideAllButtons();
    	shopPanelX = -480;
    	shopPanelTargetX = 0;
    	// Placed off-screen as a start point only; draw() moves it to shopPanelX + 390 every frame
    	// while the shop is open.
    	shopCloseButton.setPosition(-480, 90);
    	shopCloseButton.setEnabled(true);
    	shopScroller.setEnabled(true);
    	shopOpen = true;
    }
    
    @Override
    public final void select(int action) {
    	// Once a screen switch is under way, every further press is ignored until start() clears
    	// gameStarted again.
    	if (gameStarted)
    		return;
    	
		// Stored before the switch because draw() later passes it to switchScreen(); only TIME,
		// CONTINUE and SKINS ever get that far, since those are the only cases that set
		// gameStarted.
		selectedMode = action;
		
		switch (action) {
		// Endless does not leave this screen: it opens the transition panel with the three large
		// buttons and the banner.
		case Actions.ENDLESS:
			FlurryAgent.logEvent("endless_mode");
			hideAllButtons();
			setTransition(true);
			break;
		case Actions.TIME:
			FlurryAgent.logEvent("time_mode");
			if (DoodleHelper.getInstance() != null)
				DoodleHelper.getInstance().hideIconView(true);
			// Starting at 0 with gameStarted set makes draw() raise the fade by 0.1 per frame, so
			// the switch happens on the tenth frame after this.
			transitionLevel = 0;
			gameStarted = true;
			break;
		case Actions.GRADIENT_SHOP: 
			if (DoodleHelper.getInstance() != null)
				DoodleHelper.getInstance().hideIconView(true);
			// The panel's first button is mapped to CONTINUE before the screen switch, so
			// GRADIENT_SHOP itself never reaches switchScreen().
			selectedMode = Actions.CONTINUE;
			gameStarted = true;
			transitionLevel = 0;
			break;
		case Actions.SHOP: 
			hideAllButtons();
			openShop();
			shopCloseButton.setEnabled(true);
			shopOpen = true;
			break;
		// Closing the shop puts back whichever layout was under it: the panel buttons if the
		// transition panel is active (the middle one only with hasUnlock), otherwise the main
		// buttons.
		case Actions.CLOSE_SHOP:
			shopOpen = false;
			hideAllButtons();
			if (inTransition) {
				shopButtonOne.setEnabled(true);
				shopButtonThree.setEnabled(true);
				if (hasUnlock)
					shopButtonTwo.setEnabled(true);
				break;
			}
			showMainButtons();
			break;
		// Leaves the transition panel and brings back the main layout with its buttons enabled.
		case Actions.CLOSE:
			setTransition(false);
			hideAllButtons();
			showMainButtons();
			break;
		case Actions.RATE:
			if (DoodleHelper.getInstance() != null)
				DoodleHelper.getInstance().openMarketPage();
			break;
		// Flips the mute flag. The toggle button's own look is set from the same flag by start().
		case Actions.SOUND:
			if (SoundManager.getInstance().isSoundMuted())
				SoundManager.getInstance().setSoundMuted(false);
			else
				SoundManager.getInstance().setSoundMuted(true);
			break;
		case Actions.CONNECT:
			if (DoodleHelper.getInstance() != null)
				DoodleHelper.getInstance().showFacebookFeed();
			break;
		case Actions.MUSIC:
			SoundManager sndMgr = SoundManager.getInstance();
			// Uses the music state returned by refreshMusicMuted() and sets the opposite, so each
			// press toggles music.
			if (sndMgr.refreshMusicMuted())
				sndMgr.setMusicMuted(false);
			else
				sndMgr.setMusicMuted(true);
			break;
		case Actions.SKINS:
			if (DoodleHelper.getInstance() != null)
				DoodleHelper.getInstance().hideIconView(true);
			gameStarted = true;
			transitionLevel = 0;
			break;
		}
    }
    
    /**
     * Per-tick logic. Bubbles only live and spawn while the main menu is showing and the logo has
     * settled (logoTargetY is 55 and within 0.5 of it). Particles spawn only during the transition
     * panel but keep moving afterwards.
     */
    @Override
    public final void update(long dt) {
    	if (logoTargetY == 55 && Math.abs(logoTargetY - logoY) < 0.5f) {
    		// Walk the bubble list, recycling the ones that have faded out
	    	for (int tmpIndex = -1, index = bubbles.head; index != -1;) {
	        	// bubbles is an index-linked list: tmpIndex trails one node behind, so remove()
	        	// can unlink the current node and return the next index to visit.
	        	OrbitSprite bubble = (OrbitSprite) bubbles.get(index);
	        	if (bubble.isFadedOut()) {
		            index = bubbles.remove(tmpIndex, index);
		            // A bubble is returned to the pool only after it has been unlinked, so the
		            // list never holds a recycled object.
		            ObjectPools.recycleTrail(bubble);
		        } else {
		            tmpIndex = index;
		            index = bubbles.next(index);
		        }
			}
	
	        spawnTimer += dt;
	        int bubbleIndex;
	        // spawnTimer adds up dt; once the total passes 1000 it resets to 0 and one bubble is
	        // spawned.
	        if (spawnTimer > 1000) {
		        spawnTimer = 0;
		        bubbleIndex = MathUtils.randomInt(10);
		        // spawnPoints holds x,y pairs, so pair i is read at [2i] and [2i+1]; for example
		        // bubbleIndex 3 gives (168, 168).
		        OrbitSprite bubble = ObjectPools.obtainTrail(spawnPoints[bubbleIndex*2], spawnPoints[bubbleIndex*2 + 1]);
		        bubbles.add(bubble);
	        } 
    	}
    
    	// Sprays a burst of diamond particles on every tick during the transition panel, in a band
    	// from y 70 upward and across the screen width.
    	if (inTransition) {
	        float particleX = MathUtils.randomFloat() * 480;
	        float particleY = 70 + MathUtils.randomFloat() * 50;
	        // Speeds are centred on zero: randomFloat() 0.2 gives (0.2 - 0.5) * 3 = -0.9, and 0.5
	        // gives 0.
	        float speedX =  (MathUtils.randomFloat() - 0.5F) * 3;
	        float speedY =  (MathUtils.randomFloat() - 0.5F) * 3;
	        float scale = 0.24F + MathUtils.randomFloat() * 0.7F;
	        int particleCount = MathUtils.randomInt(15) + 15;
	        particles.spawn(particleX, particleY, speedX, speedY, scale, particleCount);
    	}
       	// Runs even after the transition ends, so bursts already spawned finish moving; the reset
       	// in draw() also sets particles.count to 0.
       	particles.update(dt, 480, 300);
       	
       	if (shopOpen)
       		shopScroller.update(dt);
    }
    
    /**
     * Draws in layers: background, ray fan, logo, main and small buttons, panel buttons,
     * particles, banner and shop. After that it advances the fade and may switch screens. The
     * easing of all positions happens here as well, so motion speed depends on how often draw()
     * runs.
     */
    @Override
    public final void draw(SpriteBatch batch) {
    	// Runs only once after each start(): shows the icon view and asks for ads to be hidden.
    	if (firstFrame) {
    		firstFrame = false;
    		if (DoodleHelper.getInstance() != null) {
    			DoodleHelper.getInstance().showIconView(true);
    			DoodleHelper.getInstance().requestHideAds();
    		}
    	}
    	
        batch.begin();
        batch.setMode(SpriteBatch.MODE_DEFAULT);
        // The background is drawn without blending, since it covers the whole screen.
        batch.disableBlending();
        batch.draw(backgroundImage, 0, 0);
        batch.enableBlending();
        // The rays use additive blending (SRC_ALPHA, ONE), so overlapping rays brighten each
        // other.
        batch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        // Moves the logo a fifth of the remaining gap per frame: from -200 toward 55 the first
        // step gives -200 + 255 / 5 = -149.
        logoY -= (logoY - logoTargetY) / 5;
        spinAngle += spinSpeed;
        if (spinAngle > 360) spinAngle -= 360;
        float angle;
        float angleDiff;
        float iconAlpha;
        
        // Fifteen rays, 24 degrees apart, cover the full 360. The ray angle is normalized to [0,
        // 360) and decides the alpha, so the fan shows a lit arc that turns.
        for (int i = 0; i < 15; ++i){
        	angle = spinAngle - i * 24;
  		
        	if (angle < 0) angle += 360;
        	
        	// The arc fades out between 50 and 80 degrees, and rays from 80 up to 280 are skipped.
        	// For example angle 65 gives angleDiff 0.5 and alpha 0.5.
        	if (angle > 50 && angle <= 280) {
        		if ((angleDiff = (angle - 50) / 30) > 1)
        			continue;
        		iconAlpha = 1 - angleDiff;
        	} else if (angle > 280 && angle <= 310) {
        		// For angles above 280 angleDiff stays below 1, so this fades rays back in from 0
        		// at 280 to 1 at 310. Angles 0 to 50 and above 310 get full alpha.
        		if ((angleDiff = (310 - angle) / 30) > 1)
        			continue;
        		iconAlpha = 1 - angleDiff;
        	} else
        		iconAlpha = 1;
        	
        	// While the fan is still fading in, its alpha is scaled down. fadeAlpha rises by
        	// 0.0005 for each ray that reaches this point on a frame with the logo settled, so up
        	// to 15 * 0.0005 = 0.0075 per frame.
        	if (fadeAlpha < 1) {
        		iconAlpha *= fadeAlpha;
        		if (Math.abs(logoY - logoTargetY) < 0.5f) {
            		fadeAlpha += 0.0005f;
            		if (fadeAlpha > 1)
            			fadeAlpha = 1;
	        	}
        		// During fade-in the rays stay hidden while the screen fade is still visible,
        		// while the logo is heading off-screen, or while the ray would be fully
        		// transparent.
        		if (transitionLevel > 0 || logoTargetY != 55 || iconAlpha == 0)
        			continue;
	        }

        	batch.setColor(1, 1, 1, iconAlpha);
        	batch.draw(menuSheet, 230, logoY  - 175, 16, 320, 1, 1,
        		angle, 0, 0, 38, 300);
        }
        // Switches back to ONE, ONE_MINUS_SRC_ALPHA blending for the logo and the rest of the
        // frame.
        batch.setMode(SpriteBatch.MODE_DEFAULT);
        batch.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        batch.draw(menuSheet, 10, 10 + logoY, 40, 24, 486, 171);
        // The mode buttons appear once the logo is within 2 units of its target, or at any time
        // during the transition panel, so they can slide out.
        if ((!inTransition && Math.abs(logoY - logoTargetY) < 2) ||
        	inTransition) {

	    	// The mode buttons ease a tenth of the gap per frame; their y positions here replace
	    	// the ones given in the constructor.
	    	startButtonX -= (startButtonX - startButtonTargetX) / 10;
	    	timeModeButton.setPosition(startButtonX, 275);
	    	timeModeButton.draw(batch);
	    	
	    	endlessButtonX -= (endlessButtonX - endlessButtonTargetX) / 10;
	    	endlessModeButton.setPosition(endlessButtonX, 385);
	    	endlessModeButton.draw(batch);
	    	
	    	// When Facebook is reported connected, the connect button is neither drawn nor left
	    	// enabled.
	    	if (!GameSettings.isFacebookConnected()) {
	    		connectButtonX -= (connectButtonX - connectButtonTargetX) / 10;
	    		connectButton.setPosition(connectButtonX, 495);
	    		connectButton.draw(batch);
	    	} else if (connectButton != null && connectButton.isEnabled())
	    		connectButton.setEnabled(false);
	    	
	    	// Bubbles belong to the main menu only, marked by logoTargetY being 55.
	    	if (logoTargetY == 55) {
	    		for (int index = bubbles.head; index != -1; index = bubbles.next(index)) {
	            	((OrbitSprite) bubbles.get(index)).draw(batch);
	            }
	    		leadBubble.draw(batch);        
	        }
		}
        
        // The small buttons ease an eighth of the gap per frame on both axes. They keep moving
        // during the transition panel, so they are already in place when they are drawn again.
        leftButtonX -= (leftButtonX - leftButtonTargetX) / 8;
        leftButtonY -= (leftButtonY - leftButtonTargetY) / 8;
        leftButton.setPosition(leftButtonX, leftButtonY);
        if (!inTransition)
        leftButton.draw(batch);
        
        secondButtonX -= (secondButtonX - secondButtonTargetX) / 8;
        secondButtonY -= (secondButtonY - secondButtonTargetY) / 8;
        secondButton.setPosition(secondButtonX, secondButtonY);
        if (!inTransition)
        	secondButton.draw(batch);
        
        centerButtonX -= (centerButtonX - centerButtonTargetX) / 8;
        centerButtonY -= (centerButtonY - centerButtonTargetY) / 8;
        centerButton.setPosition(centerButtonX, centerButtonY);
        if (!inTransition)
        	centerButton.draw(batch);
        
        rightButtonX -= (rightButtonX - rightButtonTargetX) / 8;
        rightButtonY -= (rightButtonY - rightButtonTargetY) / 8;
        rightButton.setPosition(rightButtonX, rightButtonY);
        if (!inTransition)
        	rightButton.draw(batch);
        
        shopItemsX -= (shopItemsX - shopItemsTargetX) / 10;
        // With hasUnlock, three buttons stack at y 295, 415 and 530 with shopButtonTwo on top;
        // without it, only the first and third are placed, at 305 and 435.
        if (hasUnlock) {
        	shopButtonOne.setPosition(shopItemsX, 415);
    		shopButtonThree.setPosition(shopItemsX, 530);
    		shopButtonTwo.setPosition(shopItemsX, 295);
    	} else {
    		shopButtonOne.setPosition(shopItemsX, 305);
    		shopButtonThree.setPosition(shopItemsX, 435);
    	}
        
        // The panel buttons are drawn only after shopItemsX has moved in from 490.
        // setTransition(false) can set it straight back to 490 so they vanish at once.
        if (shopItemsX < 490) {
            shopButtonOne.draw(batch);
            shopButtonThree.draw(batch);
            if (hasUnlock)
            	shopButtonTwo.draw(batch);
	    }
    	
    	particles.draw(batch);

    	// The banner eases a fifth of the gap per frame and is drawn only while bannerY is above
    	// 0. Its target of 160 during the panel and -100 otherwise means it stops being drawn once
    	// it slides out.
    	if ((bannerY -= (bannerY - bannerTargetY) / 5) > 0) {
    		batch.draw(endlessImage, 0, bannerY / 2, 0, 0, 480, 58);
            batch.draw(endlessImage, 14, (bannerY), 0, 62, 453, 63);
            // Shows the level as "L" followed by GameSettings.getLevel(), with the coin count
            // below.
            scoreFont.drawAligned(batch, "L" + GameSettings.getLevel(),
    			240, (bannerY / 2) + 14, Alignment.CENTER);
            scoreFont.drawAligned(batch, "" + GameSettings.getCoins(),
    			263, (bannerY) + 16, Alignment.CENTER);
    	}
    	
    	// Shop layers use standard alpha blending and are drawn last in the batch, above
    	// everything else.
    	if (shopOpen) {
    		batch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            batch.setMode(SpriteBatch.MODE_DEFAULT);
    		shopPanelX -= (shopPanelX - shopPanelTargetX) / 5;
    		shopScroller.setOffsetX(shopPanelX);
    		// The panel images are only drawn while the panel is at least partly inside the
    		// 480-wide screen.
    		if (shopPanelX > -472 && shopPanelX < 480) {
    			batch.draw(TextureCache.getInstance().getTextureByName("shop/background.png"), shopPanelX, 70, 0, 0, 464, 692);
    			batch.draw(TextureCache.getInstance().getTextureByName("shop/help.png"), 200 + shopPanelX, 112, 0, 0, 79, 24);
    		}
    		shopScroller.draw(batch);
    		// The close button is moved along with the panel, 390 units to the right of its left
    		// edge.
    		shopCloseButton.setPosition(shopPanelX + 390, 84);
    		shopCloseButton.draw(batch);
    	}

        batch.end();
        // The fade is drawn after batch.end() so it covers the whole finished frame.
        if (gameStarted) {
            // Fade in toward a screen switch: plus 0.1 per frame, capped at 1.
            transitionLevel += 0.1f;
            if (transitionLevel > 1)
            	transitionLevel = 1;
            drawFadeRect(transitionLevel);
        } else if (transitionLevel > 0) {
        	// Fade out after start(): minus 0.05 per frame, so starting from 1 it takes about 20
        	// frames.
        	transitionLevel -= 0.05F;
        	if (transitionLevel < 0){
	        	transitionLevel = 0;
	        	// On the frame the fade drops below zero, and only outside the transition panel,
	        	// every element is put off-screen with its real target set, so the main menu flies
	        	// in (logo from -200 to 55, small buttons from y 900 to 580). Bubbles, particles
	        	// and the banner are also cleared.
	        	if (!inTransition) {
					startButtonX = -350;
					endlessButtonX = 490;
					connectButtonX = -500;
					startButtonTargetX = 80;
					endlessButtonTargetX = 80;
					connectButtonTargetX = 68;
					logoY = -200;
					logoTargetY = 55;
					leftButtonX = -100;
					leftButtonTargetX = 50;
					secondButtonX = 150;
					secondButtonTargetX = 145;
					centerButtonX = 350;
					centerButtonTargetX = 240;
					rightButtonX = 580;
					rightButtonTargetX = 335;
					leftButtonY = 900;
					leftButtonTargetY = 580;
					secondButtonY = 900;
					secondButtonTargetY = 580;
					centerButtonY = 900;
					centerButtonTargetY = 580;
					rightButtonY = 900;
					rightButtonTargetY = 580;
	        		fadeAlpha = 0;
	        		bubbles.clear();
					particles.count = 0;
					bannerY = -300;
					bannerTargetY = -300;
	        	}
        	}
        	drawFadeRect(transitionLevel);
        }
        // Fires once the fade is fully opaque. Both panel choices first reset the panel state so
        // the menu comes back in its main layout, and the panel buttons are moved off-screen
        // because gameStarted is still set.
        if (gameStarted && transitionLevel == 1) {
        	if (selectedMode == Actions.SKINS || selectedMode == Actions.CONTINUE) {
        		inTransition = false;
        		setTransition(false);
        	}
        	
        	getCallback().switchScreen(selectedMode);
        }
    }

    /**
     * Switches between the main layout (false) and the panel with the three large buttons and the
     * banner (true) by setting targets for draw() to ease toward and by enabling the matching
     * buttons.
     */
    public final void setTransition(boolean state) {
    	inTransition = state;
    	
    	if (state) {
			hideAllButtons();
			
			// All three panel buttons are enabled even without progress; shopButtonTwo is then
			// parked at (490, 10), where draw() neither moves nor draws it.
			shopButtonTwo.setEnabled(true);
			shopButtonOne.setEnabled(true);
			shopButtonThree.setEnabled(true);
			
			hasUnlock = GameSettings.hasProgress();
			
			// On the first visit the shop opens on top of the panel. openShop() disables the panel
			// buttons again, and the CLOSE_SHOP case turns them back on.
			if (GameSettings.isFirstTime()) {
				openShop();
				GameSettings.markNotFirstTime();
			}
    		
			if (!hasUnlock)
				shopButtonTwo.setPosition(490, 10);
			else {
				// With progress the small buttons drop to y 650 and shift sideways to make room
				// for the third panel button.
				leftButtonTargetY = 650;
				centerButtonTargetY = 650;
				secondButtonTargetY = 650;
				rightButtonTargetY = 650;
				
				leftButtonTargetX = 65;
				secondButtonTargetX = 160;
				centerButtonTargetX = 230;
				rightButtonTargetX = 330;
			}
    		// Sends the panel buttons in to x 81, the logo to -200 and the mode buttons off to the
    		// left; the banner's target of 160 makes it visible.
    		shopItemsTargetX = 81;
    		startButtonTargetX = -350;
    		endlessButtonTargetX = -350;
    		connectButtonTargetX = -500;
    		logoTargetY = -200;
    		bannerTargetY = 160;
    	} else {
			// Disables everything, then enables only the main buttons, which leaves the panel
			// buttons disabled.
			hideAllButtons();
    		showMainButtons();
			shopItemsTargetX = 490;
			startButtonTargetX = 80;
			endlessButtonTargetX = 80;
			connectButtonTargetX = 68;
			rightButtonTargetY = 580;
			centerButtonTargetY = 580;
			leftButtonTargetY = 580;
			secondButtonTargetY = 580;
			
			leftButtonTargetX = 50;
			secondButtonTargetX = 145;
			centerButtonTargetX = 240;
			rightButtonTargetX = 335;
			
			// Only after a panel choice has started a screen switch are the panel buttons moved
			// off-screen at once instead of sliding.
			if (gameStarted && (selectedMode == Actions.CONTINUE
				|| selectedMode == Actions.SKINS))
				shopItemsX = 490;

			logoTargetY = 55;
			bannerTargetY = -100;
    	}
    }
    
    /**
     * True while the transition panel or the shop is showing.
     */
    public final boolean isBusy() {
    	return inTransition || shopOpen;
    }
    
    @Override
    public final boolean isLocked() {
    	// Closes the topmost overlay, the shop before the panel, and returns true when it did so.
    	// It returns false only when neither is open.
    	if (shopOpen) {
    		select(Actions.CLOSE_SHOP);
    		return true;
    	}
    	
    	if (inTransition) {
    		select(Actions.CLOSE);
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Action codes are dispatched in select() and passed to getCallback().switchScreen(), so the values
     * must stay distinct.
     */
    private static final class Actions {
    	/**
    	 * Only TIME, CONTINUE and SKINS are ever passed to switchScreen(); the other codes are
    	 * handled inside select().
    	 */
    	private static final int ENDLESS = 1;
    	private static final int TIME = 0;
    	private static final int SHOP = 11;
    	private static final int CONTINUE = 8;
    	private static final int CLOSE = 7;
    	private static final int CLOSE_SHOP = 12;
    	private static final int SOUND = 4;
    	private static final int MUSIC = 3;
    	private static final int CONNECT = 15;
    	private static final int RATE = 5;
    	private static final int SKINS = 6;
    	private static final int GRADIENT_SHOP = 2;
    }
    
    @Override
    public final void init() {
    	
    }

    /**
     * Prepares each visit: the fade starts at full, so the menu is hidden, and draw() fades it
     * out. Outside the panel, every element's position and target are set to the same off-screen
     * value so nothing moves until the fade-out reset sets the real targets.
     */
    @Override
    public final void start() {
    	transitionLevel = 1;
    	gameStarted = false;
    	if (!inTransition) {
			startButtonX = -350;
			connectButtonX = -500;
			endlessButtonX = 490;
			centerButtonY = 900;
			centerButtonX = 240;
			rightButtonX = 500;
			rightButtonY = 900;
			leftButtonX = -90;
			leftButtonY = 900;
			secondButtonX = 150;
			secondButtonY = 900;
			logoY = -200;
			startButtonTargetX = -350;
			connectButtonTargetX = -500;
			endlessButtonTargetX = 490;
			centerButtonTargetY = 900;
			centerButtonTargetX = 260;
			rightButtonTargetX = 500;
			rightButtonTargetY = 900;
			leftButtonTargetX = -90;
			leftButtonTargetY = 900;
			secondButtonTargetX = 160;
			secondButtonTargetY = 900;
			logoTargetY = -200;
			fadeAlpha = 0;
    	}
		// The toggle buttons mirror the current music and sound mute state when the screen opens.
		centerButton.setToggled(SoundManager.getInstance().refreshMusicMuted());
		rightButton.setToggled(SoundManager.getInstance().isSoundMuted());
		
		// Makes the next draw() show the icon view and request hiding ads once.
		firstFrame = true;
    }
    
    @Override
    public final void stop() {
    	
    }

    /**
     * These field initializers run before the constructor body, which reads the textures.
     */
    private PollableTask disabledIconImage = TextureCache.getInstance().getTextureById(net.syvania.gad.fishing.R.drawable.combine_bitmap);
    private PollableTask backgroundImage = TextureCache.getInstance().getTextureByName("menu_background.jpg");
    private PollableTask menuSheet = TextureCache.getInstance().getTextureByName("main_menu.png");
    
    /**
     * Banner position and target; it is drawn only while bannerY is above 0.
     */
    private float bannerY;
    private float bannerTargetY;
    
    private Button timeModeButton;
    private Button endlessModeButton;

	private Button connectButton;
    private Button leftButton;
	private Button secondButton;
    private ToggleButton centerButton;
    private ToggleButton rightButton;

    /**
     * Set from GameSettings.hasProgress() each time the panel opens; decides whether shopButtonTwo
     * is laid out and drawn.
     */
    private boolean hasUnlock;
    
    private Button shopButtonOne;
    private Button shopButtonTwo;
    private Button shopButtonThree;
    
    private Button shopCloseButton;
    
    /**
     * Shop panel x, eased from -480 toward 0 while shopOpen is true.
     */
    private float shopPanelX;
    private float shopPanelTargetX;
    
    private boolean shopOpen = false;
    
    /**
     * x of the panel buttons; 490 is off-screen, and draw() skips them while it is not less than
     * 490.
     */
    private float shopItemsX;
    private float shopItemsTargetX;
    
    /**
     * Alpha of the full-screen fade: rises to 1 before a screen switch and falls to 0 after
     * start().
     */
    private float transitionLevel = 0;
    private boolean gameStarted = false;
    /**
     * The logo's y; a target of 55 marks the main-menu state, and -200 marks the panel or the
     * off-screen start.
     */
    private float logoY;
    private float logoTargetY;
    /**
     * Ray fan rotation in degrees, advanced by spinSpeed per frame and wrapped at 360.
     */
    private float spinAngle;
    private float spinSpeed = 1;
    private float leftButtonX;
    private float leftButtonTargetX;
    private float secondButtonX;
    private float secondButtonTargetX;
    private float centerButtonX;
    private float centerButtonTargetX;
    private float rightButtonX;
    private float rightButtonTargetX;
    private float leftButtonY;
    private float leftButtonTargetY;
    private float secondButtonY;
    private float secondButtonTargetY;
    private float centerButtonY;
    private float centerButtonTargetY;
    private float rightButtonY;
    private float rightButtonTargetY;
    
    /**
     * Eleven x,y pairs used as bubble spawn points, read by update() as [2i], [2i+1].
     */
    private float[] spawnPoints = {110, 75, 78, 169, 65, 131, 168, 168, 210,
		168, 248, 168, 325, 168, 365, 215, 194, 221, 308, 196, 68, 168};
    
    private ScrollList shopScroller;
    private IndexedList bubbles;
    private OrbitSprite leadBubble;
    
    private float startButtonX;
    private float startButtonTargetX;
    private float endlessButtonX;
    private float endlessButtonTargetX;

    private float connectButtonX;
    private float connectButtonTargetX;

    /**
     * Fade-in level of the ray fan, from 0 to 1, reset to 0 whenever the menu is laid out again.
     */
    private float fadeAlpha = 0;
    private long spawnTimer;
    private ParticleEmitter2 particles;
    
    /**
     * Action code passed to switchScreen(); GRADIENT_SHOP is stored here as CONTINUE.
     */
    private int selectedMode;
    
    private PollableTask endlessImage = TextureCache.getInstance().getTextureByName("endless.png");
    /**
     * True while the transition panel is active: it hides the small buttons, sprays particles and
     * blocks the fly-in reset.
     */
    private boolean inTransition = false;
    private boolean firstFrame;
    private BitmapFont scoreFont;
}
