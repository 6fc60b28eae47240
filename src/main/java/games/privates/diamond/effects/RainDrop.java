/*
 * State for one pooled drop of a RainEffect: position, velocity, size and tint, starting white and
 * opaque at size 1.
 */
package games.privates.diamond.effects;

public final class RainDrop {
	final RainEffect system;
	float x, y, vx, vy, size;
	float red, green, blue, alpha;
	public RainDrop(RainEffect system) {
		this.system = system;
		vx = vy = 0;
		size = 1;
		red = green = blue = alpha = 1;
	}
}
