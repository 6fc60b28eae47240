/*
 * Color resource IDs as static final ints, which Java inlines into each class that reads them.
 */
package games.privates.diamond;

public final class R$color {
    public static final int dm_black = 0x7f050001;
    public static final int dm_blue = 0x7f050002;
    public static final int dm_divider = 0x7f050007;
    public static final int dm_drak_blue = 0x7f050003;
    public static final int dm_frame1 = 0x7f050005;
    public static final int dm_frame2 = 0x7f050006;
    public static final int dm_gray = 0x7f050004;
    public static final int dm_little_gray = 0x7f050008;
    public static final int dm_me = 0x7f050009;
    public static final int dm_no_back = 0x7f05000a;
    /**
     * Declared last though its value is the lowest; fields here follow name order, not value
     * order.
     */
    public static final int dm_white = 0x7f050000;
}
