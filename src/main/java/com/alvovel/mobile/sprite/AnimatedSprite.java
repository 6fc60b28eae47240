/*
 * Describes a sprite sheet laid out as a grid of equal frames, plus actions that are each a list
 * of frame numbers and durations, and draws one frame centred on a point. The constructor reads
 * the texture and grid size from the root attributes. parseActions collects every action into
 * static scratch buffers, copies exact-size arrays into the instance and turns each next-action id
 * into an array index. AnimationPlayer instances from createAnimation read those arrays to step
 * through frames.
 */
package com.alvovel.mobile.sprite;

import android.util.AttributeSet;
import android.view.InflateException;

import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.util.ArrayUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AnimatedSprite extends BitmapCache
{
  /**
   * Shared parse buffers. We use a default size and resize it when
   * insufficient occurred.
   */
  private final static int DEFAULT_SEQUENCE_SIZE = 32;
  /**
   * Static scratch arrays reused by every parse; each grows by DEFAULT_SEQUENCE_SIZE when full and
   * keeps its larger size afterwards. The four per-action buffers always grow together, so one
   * length check covers all of them.
   */
  private static int[] parsedActionIds;
  private static int[] parsedNextIds;
  private static int[][] parsedFrames;
  private static int[][] parsedDurations;
  private static int[] sequenceFrameIds;
  private static int[] sequenceDurationsMs;
  
  /**
   * Parallel per-action arrays: resource id, index of the action that follows (or -1), frame
   * numbers, and durations in milliseconds.
   */
  protected int[] actionIds;
  protected int[] nextActionIndices;
  protected int[][] actionFrames;
  protected int[][] actionDurations;
  /**
   * AnimationPlayer hides frame numbers from this value up.
   */
  protected int frameCount;
  
  private int rows;
  private int columns;
  private int frameWidth;
  private int frameHeight;

  static {
    parsedActionIds = new int[DEFAULT_SEQUENCE_SIZE];
    parsedNextIds = new int[DEFAULT_SEQUENCE_SIZE];
    parsedFrames = new int[DEFAULT_SEQUENCE_SIZE][];
    parsedDurations = new int[DEFAULT_SEQUENCE_SIZE][];
    sequenceFrameIds = new int[DEFAULT_SEQUENCE_SIZE];
    sequenceDurationsMs = new int[DEFAULT_SEQUENCE_SIZE];
  }
  
  /**
   * Create the sprite from the texture, rows, columns and count attributes.
   */
  public AnimatedSprite(AttributeSet attrs) {
	  // A missing texture attribute is rejected, since frame sizes are derived from the texture.
	  final int textureId = attrs.getAttributeResourceValue(null, "texture", 0);
	  if (textureId == 0) {
		  throw new IllegalArgumentException("texture attribute is not found in Animation xml");
	  }
	  texture = TextureCache.getInstance().getTextureById(textureId);
	  
	  rows = attrs.getAttributeIntValue(null, "rows", 1);
	  columns = attrs.getAttributeIntValue(null, "columns", 1);
	  // Defaults to every cell of the grid, so a 4 by 3 sheet gives 12.
	  frameCount = attrs.getAttributeIntValue(null, "count", rows * columns);
	  // Integer division: a 130-pixel texture with 4 columns gives 32-pixel frames, and the
	  // leftover pixels are never drawn.
	  frameWidth = texture.getWidth() / columns;
	  frameHeight = texture.getHeight() / rows;
  }
  
  protected static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
    int outerDepth = parser.getDepth();
    int type;
    while ((type=parser.next()) != XmlPullParser.END_TAG
        || parser.getDepth() > outerDepth) {
        if (type == XmlPullParser.END_DOCUMENT) {
            return;
        }
    }
  }
  
  @Override
  public final Animatable createAnimation() {
    return new AnimationPlayer(this);
  }
  
  @Override
  public void draw(SpriteBatch spriteBatch, float x, float y, int index) {
    if (index == -1) {
      return;
    }
     
    // Frames are numbered row by row: with 4 columns, frame 6 is row 1, column 2, taken from x = 2
    // * frameWidth. Index -1 means nothing to draw.
    int r = index / columns;
    int c = index % columns;
    
    spriteBatch.draw(texture, x - (frameWidth >> 1), y - (frameHeight >> 1),
        frameWidth, frameHeight, 
        c * frameWidth, r * frameHeight,
        frameWidth, frameHeight);
  }
  
  @Override
  public void drawRotated(SpriteBatch spriteBatch, float x, float y,
      int index, float angle) {
    if (index == -1) {
      return;
    }
     
    int r = index / columns;
    int c = index % columns;
    
    // Same cell lookup and centring as draw, with half the frame size and the angle also passed to
    // the batch.
    spriteBatch.draw(texture, x - (frameWidth >> 1), y - (frameHeight >> 1),
        frameWidth >> 1, frameHeight >> 1,
        frameWidth, frameHeight, angle,
        c * frameWidth, r * frameHeight,
        frameWidth, frameHeight,
        false, false);
  }
  
  /**
   * Parse the children of the animation element. Only "actions" is read,
   * other elements are skipped.
   * 
   * @param xml
   * @param attrs
   */
  @Override
  protected void inflate(XmlPullParser xml, AttributeSet attrs) {
    int depth = xml.getDepth();
    int type = 0;
    try {
      while (((type=xml.next()) != XmlPullParser.END_TAG
          || xml.getDepth() > depth)
          && type != XmlPullParser.END_DOCUMENT) {
        if (type != XmlPullParser.START_TAG) {
          continue;
        }
        
        String name = xml.getName();
        if (("actions").compareToIgnoreCase(name) == 0) {
          parseActions(xml, attrs);
        } else {
          skipElement(xml);
        }
      }      
    } catch (IOException e) {
      throw new InflateException(e);
    } catch (XmlPullParserException e) {
      throw new InflateException(e);
    }    
  }

  /**
   * Reads each action's id and next id, where repeat=true makes the next id its own id, then reads
   * its sequence children into sequenceFrameIds and sequenceDurationsMs. f defaults to frame 0 and
   * d to 100 ms, and elements with other names are skipped at both levels.
   */
  protected final void parseActions(XmlPullParser xml, AttributeSet attrs) {
    int depth = xml.getDepth();
    int type = 0;
    int sequenceSize = 0;
    int sequenceCount = 0;
    
    try {
      while (((type=xml.next()) != XmlPullParser.END_TAG 
          || xml.getDepth() > depth)
          && type != XmlPullParser.END_DOCUMENT) {
        if (type != XmlPullParser.START_TAG) {
          continue;
        }
        
        String name = xml.getName();
        if (("action").compareToIgnoreCase(name) != 0) {
          skipElement(xml);
          continue;
        }
        
        // When the 33rd action arrives, the buffers grow from 32 to 64 entries and keep the
        // existing ones.
        if (sequenceCount >= parsedActionIds.length) {
          parsedActionIds = ArrayUtils.copyOf(parsedActionIds, 
              parsedActionIds.length + DEFAULT_SEQUENCE_SIZE);
          parsedNextIds = ArrayUtils.copyOf(parsedNextIds, 
              parsedNextIds.length + DEFAULT_SEQUENCE_SIZE);
          parsedFrames = (int[][])ArrayUtils.copyOfArray(parsedFrames,
              parsedFrames.length + DEFAULT_SEQUENCE_SIZE);
          parsedDurations = (int[][])ArrayUtils.copyOfArray(parsedDurations,
              parsedDurations.length + DEFAULT_SEQUENCE_SIZE);
        }

        parsedActionIds[sequenceCount] = attrs.getAttributeResourceValue(null, "id", -1);

        boolean repeat = attrs.getAttributeBooleanValue(null, "repeat", false);
        if (repeat) {
          parsedNextIds[sequenceCount] = parsedActionIds[sequenceCount];
        } else {
          parsedNextIds[sequenceCount] = attrs.getAttributeResourceValue(null, "next", -1);
        }
        
        int depth2 = xml.getDepth();
        // Reset for each action; the sequence buffers are reused, so each action's frames are
        // copied out as soon as its children end.
        sequenceSize = 0;
        while (((type=xml.next()) != XmlPullParser.END_TAG 
            || xml.getDepth() > depth2)
            && type != XmlPullParser.END_DOCUMENT) {
          if (type != XmlPullParser.START_TAG) {
            continue;
          }
          
          name = xml.getName();
          if (("sequence").compareToIgnoreCase(name) != 0) {
            skipElement(xml);
            continue;
          }
          
          if (sequenceSize >= sequenceFrameIds.length) {
            sequenceFrameIds = ArrayUtils.copyOf(sequenceFrameIds, sequenceFrameIds.length + DEFAULT_SEQUENCE_SIZE);
            sequenceDurationsMs = ArrayUtils.copyOf(sequenceDurationsMs, sequenceDurationsMs.length + DEFAULT_SEQUENCE_SIZE);
          }
          
          sequenceFrameIds[sequenceSize] = attrs.getAttributeIntValue(null, "f", 0);
          sequenceDurationsMs[sequenceSize] = attrs.getAttributeIntValue(null, "d", 100);
          sequenceSize++;
        }
        // An action with no sequence children gets empty arrays.
        parsedFrames[sequenceCount] = ArrayUtils.copyOf(sequenceFrameIds, sequenceSize);
        parsedDurations[sequenceCount] = ArrayUtils.copyOf(sequenceDurationsMs, sequenceSize);
        sequenceCount++;
      }
    } catch (IOException e) {
      throw new InflateException(e);
    } catch (XmlPullParserException e) {
      throw new InflateException(e);
    }
    
    // Only the first sequenceCount entries are copied, leaving the rest of the scratch buffers
    // behind.
    actionIds = ArrayUtils.copyOf(parsedActionIds, sequenceCount);
    nextActionIndices = ArrayUtils.copyOf(parsedNextIds, sequenceCount);
    
    // Convert next action ids to indices into actionIds, -1 if not found.
    for (int i = 0; i < nextActionIndices.length; ++i) {
      int[] actionIds = this.actionIds;
      int nextActionId = this.nextActionIndices[i];
      int result = -1;
      for (int j = 0; j < actionIds.length; ++j) {
        if (actionIds[j] == nextActionId) {
          result = j;
          break;
        }
      }

      nextActionIndices[i] = result;
    }
    
    actionFrames = (int[][])ArrayUtils.copyOfArray(parsedFrames, sequenceCount);
    actionDurations = (int[][])ArrayUtils.copyOfArray(parsedDurations, sequenceCount);
  }
}
