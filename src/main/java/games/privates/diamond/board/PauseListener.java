/*
 * Declares callbacks for resuming play and for choosing a numbered option.
 */
package games.privates.diamond.board;

public interface PauseListener
{

    public abstract void onResume();

    public abstract void onSelect(int i);
}
