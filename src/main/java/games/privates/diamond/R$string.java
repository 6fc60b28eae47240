/*
 * String resource IDs as static final int constants. Because they are compile-time constants, Java
 * copies their values into each class that reads them, so a changed value only takes effect in
 * classes recompiled against it. Fields are listed by name, not by value.
 */
package games.privates.diamond;

public final class R$string {
    /**
     * Declared first, yet app_name below holds the lower value; nothing here depends on
     * declaration order.
     */
    public static final int app_id = 0x7f060001;
    public static final int app_name = 0x7f060000;
    public static final int dm_addPicture = 0x7f060017;
    /**
     * Each title/msg or title/text pair sits on consecutive values with the title one below. For
     * example, dm_add_friend_title is 0x7f060021 and dm_add_friend_msg is 0x7f060022.
     */
    public static final int dm_add_friend_msg = 0x7f060022;
    public static final int dm_add_friend_title = 0x7f060021;
    public static final int dm_allgame = 0x7f06000d;
    public static final int dm_attachToContact = 0x7f06001b;
    public static final int dm_changePicture = 0x7f06001a;
    public static final int dm_change_headicon_text = 0x7f060030;
    public static final int dm_change_headicon_title = 0x7f06002f;
    public static final int dm_change_icon = 0x7f060014;
    public static final int dm_change_username = 0x7f06002c;
    public static final int dm_change_username_text = 0x7f06002e;
    public static final int dm_change_username_title = 0x7f06002d;
    /**
     * The picture choices from dm_choose_from_device through dm_attachToContact occupy one
     * consecutive run of values, 0x7f060015 to 0x7f06001b.
     */
    public static final int dm_choose_from_device = 0x7f060015;
    public static final int dm_commit_facebookid_text = 0x7f060032;
    public static final int dm_commit_facebookid_title = 0x7f060031;
    /**
     * dm_dialog_close is declared before dm_dialog_download but holds the next value up:
     * 0x7f06003a against 0x7f060039.
     */
    public static final int dm_dialog_close = 0x7f06003a;
    public static final int dm_dialog_download = 0x7f060039;
    public static final int dm_everyone = 0x7f060008;
    public static final int dm_facebook_alreadybind = 0x7f060011;
    public static final int dm_facebook_friend_desc = 0x7f060010;
    public static final int dm_facebook_friend_title = 0x7f06000f;
    public static final int dm_featured_games = 0x7f060002;
    public static final int dm_first_open_text = 0x7f06002b;
    public static final int dm_first_open_title = 0x7f06002a;
    public static final int dm_friends = 0x7f060020;
    public static final int dm_friendsIconLabel = 0x7f060006;
    /**
     * The same name also appears in R$layout with a different value. Each nested class scopes its
     * own fields, so the two never clash.
     */
    public static final int dm_friends_not_play_the_same_game_title = 0x7f06001e;
    public static final int dm_games_played = 0x7f06001f;
    public static final int dm_get_start = 0x7f060026;
    public static final int dm_getting_start = 0x7f060027;
    public static final int dm_help_text = 0x7f060038;
    public static final int dm_home = 0x7f060013;
    public static final int dm_leaderboardIconLabel = 0x7f060004;
    public static final int dm_love_doodle_mobile = 0x7f060025;
    public static final int dm_manageraccount = 0x7f060012;
    public static final int dm_moregamesIconLabel = 0x7f060005;
    public static final int dm_myscore = 0x7f060007;
    public static final int dm_nickname = 0x7f06000a;
    public static final int dm_noIntentHandleCamera = 0x7f06001c;
    public static final int dm_noIntentHandleGallery = 0x7f06001d;
    public static final int dm_notavabilenetwork = 0x7f060037;
    public static final int dm_onlinetime = 0x7f06000c;
    public static final int dm_photoPickerNotFoundText = 0x7f06000e;
    public static final int dm_profileIconLabel = 0x7f060003;
    public static final int dm_removePicture = 0x7f060019;
    public static final int dm_remove_friend_msg = 0x7f060024;
    public static final int dm_remove_friend_title = 0x7f060023;
    /**
     * dm_score likewise shares its name with a layout ID in R$layout, which is 0x7f030018 there
     * against 0x7f06000b here.
     */
    public static final int dm_score = 0x7f06000b;
    public static final int dm_submit_score_text = 0x7f060029;
    public static final int dm_submit_score_title = 0x7f060028;
    public static final int dm_takePicture = 0x7f060016;
    public static final int dm_update_facebookfriends_text = 0x7f060034;
    public static final int dm_update_facebookfriends_title = 0x7f060033;
    public static final int dm_usePicture = 0x7f060018;
    public static final int dm_username = 0x7f060009;
    public static final int facebook_logout_text = 0x7f060036;
    public static final int facebook_logout_title = 0x7f060035;
}
