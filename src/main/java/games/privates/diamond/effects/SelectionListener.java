/*
 * The slider's index and whether its left side was chosen are delivered through this.
 */
package games.privates.diamond.effects;

public interface SelectionListener {
	
	public void onSlotSelected(int slot, boolean left);
}
