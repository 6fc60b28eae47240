/*
 * Plays one AnimatedSprite's actions over time, holding the current action, the position in its
 * sequence and the time spent on the current frame. setAction maps a resource id to an action
 * index and restarts it. update advances time through the frames and jumps to the next action at
 * the end, and getFrame returns the resulting frame or -1.
 */
package com.alvovel.mobile.sprite;

/**
 * An animation player. Usually each AnimatedSprite tailed an AnimationPlayer
 * to provide logical operation.
 */
public final class AnimationPlayer implements Animatable 
{
  final AnimatedSprite animation;
  int sequenceIndex; // frame index in current action
  int actionIndex;
  long elapsedMs;
  /**
   * Rate in thousandths: at 1000 a 16 ms delta adds 16 ms, and at 500 it would add 8.
   */
  int speed;
  int currentFrame;
  
  protected AnimationPlayer(AnimatedSprite resource) {
    this.animation = resource;
    this.actionIndex = -1;
    this.elapsedMs = 0;
    this.speed = 1000;
    this.currentFrame = -1;
  }
  
  private void startAction(int action) {
    this.actionIndex = action;
    this.sequenceIndex = 0;
    this.elapsedMs = 0;
    if (actionIndex >= 0) {
      currentFrame = animation.actionFrames[actionIndex][sequenceIndex];
    } else {
      currentFrame = -1;
    }
  }
  
  @Override
  public final int getFrame() {
    return currentFrame;
  }

  @Override
  public final void setAction(int action) {
    if (action != -1) {
      for (int i = animation.actionIds.length - 1; i >= 0; --i) {
        if (action == animation.actionIds[i]) {
          startAction(i);
          return;
        }
      }
    }
    
    startAction(-1);
  }
  
  @Override
  public final void update(long deltaMs) {
    // A frame with a duration of 0 or less is held. Durations 100 and 100 with a delta of 250 pass
    // both frames; startAction then resets elapsedMs to 0, dropping the remaining 50.
    if (actionIndex >= 0 && animation.actionDurations[actionIndex][sequenceIndex] > 0) {
      elapsedMs += deltaMs * speed / 1000;
      while (actionIndex >= 0 && sequenceIndex >= 0 &&
          elapsedMs >= animation.actionDurations[actionIndex][sequenceIndex] &&
          animation.actionDurations[actionIndex][sequenceIndex] > 0) {
        elapsedMs -= animation.actionDurations[actionIndex][sequenceIndex];
        sequenceIndex++;
        if (sequenceIndex >= animation.actionFrames[actionIndex].length) {
          startAction(animation.nextActionIndices[actionIndex]);
        }        
      }
    }
    
    if (actionIndex >= 0 && animation.actionFrames[actionIndex].length > sequenceIndex) {
      currentFrame = animation.actionFrames[actionIndex][sequenceIndex];
    } else {
      currentFrame = -1;
    }
    
    // Frame ids from frameCount up are hidden.
    if (currentFrame >= animation.frameCount) {
      currentFrame = -1;
    }
  }

  @Override
  public final int getAction() {
    return actionIndex != -1 ? animation.actionIds[actionIndex] : -1;
  }
}
