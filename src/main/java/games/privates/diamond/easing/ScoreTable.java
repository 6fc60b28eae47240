/*
 * Returns the points awarded for a level index, stepping up in bands from 100 to 400 and then by
 * 100 for every further 50 levels; negative indexes fall in the first band.
 */
package games.privates.diamond.easing;

public final class ScoreTable
{
    public static final int pointsForLevel(int lvlindex)
    {
                
		if (lvlindex < 6)
        {
            return 100;
        }
        else if (lvlindex >= 6 && lvlindex < 15)
        {
            return 200;
        }
        else if (lvlindex >= 15 && lvlindex < 30)
        {
            return 300;
        }
        else if (lvlindex >= 30 && lvlindex < 50)
        {
            return 400;
        }
        else
        {
            // Integer division sets the step: 50 gives 1 * 100 + 500 = 600, and 120 gives 700.
            return (int) ((lvlindex / 50) * 100) + 500;
        }
        

    }

}
