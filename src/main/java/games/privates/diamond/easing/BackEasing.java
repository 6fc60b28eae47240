/*
 * Maps progress t through a back curve that dips past its range before settling; mode picks in
 * (0), out (OUT, its starting value) or in-out (2), and any other mode yields 0.
 */
package games.privates.diamond.easing;

public final class BackEasing {
	private static int OUT = 1;

	private int mode = OUT;
	private float overshoot = 2.0f;

	public final float ease(float t) {
		if (mode == 0) {
			float s = overshoot == 0 ? 1.70158f : overshoot;
			return (t * t) * ((s + 1) * t - s);
		} else if (mode == OUT) {
			float s = overshoot == 0 ? 1.70158f : overshoot;
			float f = t - 1;
			// With overshoot 2 and t = 0.5: f = -0.5, 0.25 * (3 * -0.5 + 2) + 1 = 1.125, so the
			// out curve overshoots 1 before returning.
			return (f * f) * ((s + 1) * f + s) + 1;
		} else if (mode == 2) {
			float s = overshoot == 0 ? 1.70158f : overshoot;
			t *= 2.0f;
			if (t < 1) {
				return 0.5f * (t * t) * (((s *= 1.525) + 1) * t - s);
			}
			float f = t - 2;
			return 0.5f * ((f * f) * (((s *= 1.525) + 1) * f + s) + 2);
		}

		return 0.0f;

	}
}
