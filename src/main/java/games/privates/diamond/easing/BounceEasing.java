/*
 * Computes a bouncing curve from four parabola pieces: bounceOut does the work, bounceIn mirrors
 * it as 1 - bounceOut(1 - t), and ease chooses among them by mode, which the constructor sets to
 * OUT.
 */
package games.privates.diamond.easing;

public final class BounceEasing
{
        
    private static float bounceOut(float t)
    {
        // Each branch shares the 7.5625 factor; at t = 0.5 the second branch gives f = -0.04545
        // and 7.5625 * 0.002066 + 0.75 = 0.765625, while t = 1 falls in the last branch and lands
        // on exactly 1.
        if(t < 0.36363636363636365D)
        {
            return 7.5625F * t * t;
        }
        if(t < 0.72727272727272729D)
        {
            float f = (float)(t - 0.54545454545454541D);
            return 7.5625F * f * f + 0.75F;
        }
        if(t < 0.90909090909090906D)
        {
            float f = (float)(t - 0.81818181818181812D);
            return 7.5625F * f * f + 0.9375F;
        } else
        {
            float f = (float)(t - 0.95454545454545459D);
            return 7.5625F * f * f + 0.984375F;
        }
    }

    private static float bounceIn(float t)
    {
        return 1.0F - bounceOut(1.0F - t);
    }

    
    private static int OUT = 1;
    private int mode;
    public BounceEasing()
    {
        mode = OUT;
    }
    
    public final float ease(float t)
    {
        if(mode == 0)
            return bounceIn(t);
        if(mode == OUT)
            return bounceOut(t);
        if(mode == 2)
        {
            // Time is doubled into each half, and the halves meet at 0.5 because bounceIn(1) * 0.5
            // and bounceOut(0) * 0.5 + 0.5 both give 0.5.
            if(t < 0.5F)
                return bounceIn(t * 2.0F) * 0.5F;
            else
                return bounceOut(t * 2.0F - 1.0F) * 0.5F + 0.5F;
        } else
        {
            return 0.0F;
        }
    }
    
}
