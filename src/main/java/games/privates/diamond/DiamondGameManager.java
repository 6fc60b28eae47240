/*
 * Runs the game loop around one current screen. create() builds a sprite batch and a shape
 * renderer on a shared camera, registers itself for input, and starts the menu. switchScreen()
 * later swaps between the menu and the game board by numeric id. On each frame, update() loads
 * sound effects once and advances the screen, and render() clears the buffer and draws that
 * screen. onTouch() turns touches into camera world coordinates before passing them to the same
 * screen, whose field is first set by create().
 */
package games.privates.diamond;

import com.alvovel.mobile.AppGlobals;
import com.alvovel.mobile.TaskScheduler;
import com.alvovel.mobile.game.GameEngine;
import com.alvovel.mobile.control.StageCallback;
import com.alvovel.mobile.input.InputHandler;
import com.alvovel.mobile.input.InputListener;
import com.alvovel.mobile.math.Vector3;
import com.alvovel.mobile.sprite.OrthographicCamera;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.sprite.shape.ShapeRenderer;
import com.alvovel.mobile.util.TouchInput;
import com.alvovel.mobile.widget.Stage;
import games.privates.diamond.board.DiamondGameScreen;
import games.privates.diamond.board.MenuScreen;
import games.privates.diamond.sound.SoundManager;

import javax.microedition.khronos.opengles.GL10;

public final class DiamondGameManager
  implements InputHandler, InputListener, GameEngine, StageCallback
{
  /**
   * Sprite batch handed to the current screen in render(); it is built once in create() with the
   * camera's combined matrix as its projection.
   */
  SpriteBatch batch;
  Stage currentScreen;
  DiamondGameScreen gameScreen;
  private MenuScreen menuScreen;
  /**
   * Given the same combined matrix as the batch and exposed through getSceneRenderer(); it stays
   * null until create() runs.
   */
  ShapeRenderer shapeRenderer;
  private boolean soundsLoaded = false;
  private Vector3 touchPoint = new Vector3();
  OrthographicCamera camera = new OrthographicCamera((byte)0);

  public DiamondGameManager()
  {
    // The position is set and the camera updated here so that the combined and inverse matrices
    // are ready before create() and onTouch() read them.
    this.camera.position.set(240.0F, 400.0F, 0.0F);
    this.camera.update();
  }

  @Override
  public final void create()
  {
    // A second create() call keeps the objects already built instead of replacing them.
    if (this.batch == null)
    {
      this.batch = new SpriteBatch();
      this.batch.setProjectionMatrix(this.camera.combined);
    }
    if (this.shapeRenderer == null)
    {
      this.shapeRenderer = new ShapeRenderer();
      this.shapeRenderer.setProjection(this.camera.combined);
    }
    if (this.gameScreen == null)
      this.gameScreen = new DiamondGameScreen();
    if (this.menuScreen == null)
      this.menuScreen = new MenuScreen();
    AppGlobals.inputBridge.addListener(this);
    AppGlobals.inputBridge.addHandler(this);
    this.currentScreen = this.menuScreen;
    this.currentScreen.setCallback(this);
    this.currentScreen.setViewport(this.camera);
    // Started like every screen switchScreen makes current: the menu's intro and first frame.
    this.currentScreen.start();
  }

  @Override
  public final void switchScreen(int screenId)
  {
    // The outgoing screen is reset and stopped before any new screen is chosen or started.
    if (this.currentScreen != null)
    {
      this.currentScreen.init();
      this.currentScreen.stop();
      TaskScheduler.markFrameTasksDirty();
    }
    Stage nextScreen = null;
    // Ids 0, 6 and 8 all reuse the one game screen: 0 calls startGame(0), 6 calls startGame(1),
    // and 8 calls GameSettings.resetProgress() before startGame(1). Ids 1 and 5 both show the
    // menu, and 5 also switches on its transition.
    switch (screenId)
    {
    case 1:
      if (this.menuScreen == null)
        this.menuScreen = new MenuScreen();
      nextScreen = this.menuScreen;
      break;
    case 0:
      if (this.gameScreen == null)
        this.gameScreen = new DiamondGameScreen();
      this.gameScreen.startGame(0);
      nextScreen = this.gameScreen;
      break;
    case 6:
      if (this.gameScreen == null)
        this.gameScreen = new DiamondGameScreen();
      this.gameScreen.startGame(1);
      nextScreen = this.gameScreen;
      break;
    case 8:
      if (this.gameScreen == null)
        this.gameScreen = new DiamondGameScreen();
      GameSettings.resetProgress();
      this.gameScreen.startGame(1);
      nextScreen = this.gameScreen;
      break;
    case 5:
      if (this.menuScreen == null)
        this.menuScreen = new MenuScreen();
      this.menuScreen.setTransition(true);
      nextScreen = this.menuScreen;
      break;
    default:
      break;
    }
    this.currentScreen = nextScreen;
    this.currentScreen.setViewport(this.camera);
    if (this.currentScreen != null)
    {
      this.currentScreen.start();
      this.currentScreen.setCallback(this);
    }
  }

  @Override
  public final void update(long time)
  {
    // Sounds load here rather than in create(), waiting until AppGlobals.activity is set. The flag
    // is raised before loading, so a load that throws is not retried on later frames.
    if ((!this.soundsLoaded) && (AppGlobals.activity != null))
    {
      this.soundsLoaded = true;
      SoundManager soundManager = SoundManager.getInstance();
      // soundIds and soundFiles are parallel arrays paired by index, and the ids skip some values.
      // For example, soundIds[9] is 10, so effect id 10 gets diamond_j_explosion.ogg, and
      // soundIds[15] is 17 for ready.ogg.
      int[] soundIds = new int[22];
      soundIds[0] = 0;
      soundIds[1] = 1;
      soundIds[2] = 2;
      soundIds[3] = 3;
      soundIds[4] = 4;
      soundIds[5] = 5;
      soundIds[6] = 6;
      soundIds[7] = 7;
      soundIds[8] = 8;
      soundIds[9] = 10;
      soundIds[10] = 11;
      soundIds[11] = 12;
      soundIds[12] = 13;
      soundIds[13] = 14;
      soundIds[14] = 15;
      soundIds[15] = 17;
      soundIds[16] = 18;
      soundIds[17] = 19;
      soundIds[18] = 20;
      soundIds[19] = 21;
      soundIds[20] = 22;
      soundIds[21] = 23;
      String[] soundFiles = new String[22];
      soundFiles[0] = "button_click.ogg";
      soundFiles[1] = "combo_1.ogg";
      soundFiles[2] = "combo_2.ogg";
      soundFiles[3] = "combo_3.ogg";
      soundFiles[4] = "combo_4.ogg";
      soundFiles[5] = "combo_5.ogg";
      soundFiles[6] = "combo_6.ogg";
      soundFiles[7] = "combo_7.ogg";
      soundFiles[8] = "combo_8.ogg";
      soundFiles[9] = "diamond_j_explosion.ogg";
      soundFiles[10] = "diamond_k_lighting.ogg";
      soundFiles[11] = "diamond_l_time.ogg";
      soundFiles[12] = "fire.ogg";
      soundFiles[13] = "game_over.ogg";
      soundFiles[14] = "lvlup.ogg";
      soundFiles[15] = "ready.ogg";
      soundFiles[16] = "lighting_down.ogg";
      soundFiles[17] = "countdown.ogg";
      soundFiles[18] = "go.ogg";
      soundFiles[19] = "diamond_touch_ground.ogg";
      soundFiles[20] = "diamond_touch_onfire.ogg";
      soundFiles[21] = "diamond_yellow_lighting.ogg";
      soundManager.loadEffects(soundIds, soundFiles);
    }
    if (this.currentScreen != null)
      this.currentScreen.update(time);
  }

  @Override
  public final boolean onTouch(TouchInput event)
  {
    // Unprojects the touch position from screen space into world space.
    // Reuses one vector on each touch to avoid allocating a new one per event. The dispatch below
    // reads the result from this same field.
    Vector3 point = this.touchPoint.set(event.getX(), event.getY(), 0.0F);
    // Maps the pixel to normalized device coordinates in [-1, 1], with y flipped to point upward.
    // For example, on a 480x800 surface a touch at (240, 399) gives flippedY = 800 - 399 - 1 =
    // 400, so x and y both become 0.
    float width = AppGlobals.activity.width;
    float height = AppGlobals.activity.height;
    float x = point.x;
    float y = point.y;
    float flippedY = AppGlobals.activity.height - y - 1.0F - 0.0F;
    point.x = ((x - 0.0F) * 2.0F / width - 1.0F);
    point.y = (2.0F * flippedY / height - 1.0F);
    // z starts at 0 and becomes -1, placing the point on the near plane before the inverse
    // projection-view matrix carries it into world space.
    point.z = (point.z * 2.0F - 1.0F);
    point.project(this.camera.invProjectionView);
    if (this.currentScreen != null)
      this.currentScreen.dispatchTouch(this.touchPoint.x, this.touchPoint.y, event.getAction(), event);
    // Touches are always reported as consumed, even when no screen is current.
    return true;
  }

  @Override
  public final void render()
  {
    AppGlobals.glSurface.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    AppGlobals.glSurface.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    if (this.currentScreen != null)
      this.currentScreen.draw(this.batch);
  }

  @Override
  public final void pause()
  {
    this.currentScreen.isLocked();
  }

  public final boolean isMenuShowing()
  {
    // The null check matters when both fields are null: the equality is then true, so menuScreen
    // != null is what makes the result false. A busy menu also counts as not showing.
    return (this.currentScreen == this.menuScreen) && (this.menuScreen != null) && (!this.menuScreen.isBusy());
  }

  @Override
  public final void resume()
  {
    if (this.currentScreen != null)
      this.currentScreen.start();
  }

  @Override
  public final ShapeRenderer getSceneRenderer()
  {
    return this.shapeRenderer;
  }
}
