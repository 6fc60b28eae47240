/*
 * Animation resource ID, held as a compile-time int constant.
 */
package games.privates.diamond;

public final class R$anim {
    public static final int dm_promo_fade_in = 0x7f040000;
}
