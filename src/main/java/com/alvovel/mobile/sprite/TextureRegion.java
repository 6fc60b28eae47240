package com.alvovel.mobile.sprite;

/**
 * Texture position and size information.
 */
public final class TextureRegion {  
  protected PollableTask texture;
  protected float uLeft;
  protected float vTop;
  protected float uRight;
  protected float vBottom;
  
  /**
   * The no-argument form leaves texture null, so getWidth and getHeight would throw until the
   * fields are set.
   */
  public TextureRegion() {
  }
  
  /**
   * Create texture region.
   * 
   * @param texture
   * @param x
   * @param y
   * @param width
   * @param height
   */
  public TextureRegion(PollableTask texture, int x, int y, int width, int height) {
    this.texture = texture;

    // Converts pixels to normalized texture coordinates; for a 256 wide texture, x = 64 and width
    // = 32 give uLeft 0.25 and uRight 0.375.
    final float xScale = 1.0f / (float)this.texture.getTextureWidth();
    final float yScale = 1.0f / (float)this.texture.getTextureHeight();
    uLeft = (float)x * xScale;
    vTop = (float)y * yScale;
    uRight = (float)(x + width) * xScale;
    vBottom = (float)(y + height) * yScale;
  }
  
  public final PollableTask getTexture() {
    return texture;
  }
  
  public final float getULeft() {
    return uLeft;
  }
  
  public final float getVTop() {
    return vTop;
  }
  
  public final float getURight() {
    return uRight;
  }
  
  public final float getVBottom() {
    return vBottom;
  }
  
  /**
   * Get texture region's width related to original texture size.
   * 
   * @return Width of texture region
   */
  public final float getWidth() {
    // Uses the absolute span, so a region flipped by swapping uLeft and uRight still reports a
    // positive width.
    return uRight > uLeft ? 
        (uRight - uLeft) * texture.getTextureWidth() :
        (uLeft - uRight) * texture.getTextureWidth();
  }
  
  /**
   * Get texture region's height related to original texture size.
   * 
   * @return Height of texture region
   */
  public final float getHeight() {
    return vBottom > vTop ? (vBottom - vTop) * texture.getTextureHeight() :
        (vTop - vBottom) * texture.getTextureHeight();
  }
}
