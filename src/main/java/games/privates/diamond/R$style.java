/*
 * Style resource IDs; TabWidget is declared third but holds the lowest value.
 */
package games.privates.diamond;

public final class R$style {
    public static final int DM_PROGRESSBAR = 0x7f070001;
    public static final int NobackDialog = 0x7f070002;
    public static final int TabWidget = 0x7f070000;
    public static final int Theme_CustomDialog = 0x7f070003;
}
