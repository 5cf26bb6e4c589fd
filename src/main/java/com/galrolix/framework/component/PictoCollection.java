/*
 * Holds named one-character strings to be set as the text of a picto view. The class has no state
 * or behaviour, only these constants. A value draws the named symbol only when it is rendered with
 * the picto font, because each name describes what that font shows for the character, not the
 * character itself.
 */
package com.galrolix.framework.component;

/**
 * The characters of the picto font (assets/fonts/batch-icons-webfont.otf, the default picto font
 * of the Configuration). Each one is shown as a symbol by a PictoView given that font, through
 * setChar or a PictoConfiguration.
 */
public class PictoCollection {

    /**
     * Each constant is exactly one character, so it can be compared with or set as a view's whole
     * text.
     */
    public static final String ADD = "\uf067";
    public static final String AROBAS = "\uf1fa";
    public static final String BACK = "\uf053";
    public static final String BUILDING = "\uf1ad";
    public static final String CAMERA = "\uf030";
    public static final String CANCEL = "\uf00d";
    public static final String CATEGORY = "\uf02c";
    public static final String CHECK = "\uf00c";
    public static final String CLOCK = "\uf017";
    public static final String COMPACT_DISC = "\uf192";
    public static final String DOUBLE_BUBBLE_MESSAGE_LEFT = "\uf086";
    public static final String DOUBLE_RING = "\uf1cd";
    public static final String ENVELOPE = "\uf0e0";
    public static final String EVENT = "\uf073";
    public static final String EXCLAMATION_CIRCLE = "\uf06a";
    public static final String FAX = "\uf1ac";
    public static final String FLOPPY = "\uf0c7";
    public static final String FOLLOW = "\uf234";
    public static final String GALLERY = "\uf03e";
    /**
     * HEART, HEART_EMPTY_THIN and HEART_FILL are three different characters and draw three
     * different symbols, not one symbol styled three ways.
     */
    public static final String HEART = "\uf004";
    public static final String HEART_EMPTY_THIN = "\uf08a";
    public static final String HEART_FILL = "\uf184";
    public static final String HORIZONTAL_BARS = "\uf039";
    public static final String HORIZONTAL_BARS_ALIGN_LEFT = "\uf036";
    public static final String LINK = "\uf0c1";
    public static final String LOCATION = "\uf124";
    public static final String MAGNIFYING_GLASS_THIN = "\uf002";
    public static final String MORE = "\uf141";
    public static final String MY_FRIENDS = "\uf0c0";
    public static final String NEWSPAPER = "\uf1ea";
    public static final String NEXT = "\uf054";
    public static final String OPEN_IN_BROWSER = "\uf08e";
    public static final String PAUSE = "\uf04c";
    public static final String PENCIL = "\uf040";
    public static final String PHONE = "\uf095";
    /**
     * The PICTO_ prefix is part of the names as they stand; these values are plain characters like
     * the rest.
     */
    public static final String PICTO_AGENDA = "\uf133";
    public static final String PICTO_DISCLOSURE = "\uf105";
    public static final String PICTO_TIMELINE = "\uf0ca";
    public static final String PLACE = "\uf041";
    public static final String PLANET = "\uf0ac";
    public static final String PLAY = "\uf04b";
    public static final String PLAY_VIDEO = "\uf03d";
    public static final String PUBLISH = "\uf1d8";
    public static final String QRCODE = "\uf029";
    public static final String REFRESH = "\uf021";
    public static final String SETTINGS = "\uf013";
    public static final String SHARE = "\uf1e0";
    public static final String SIMPLE_BUBBLE_MESSAGE_LEFT = "\uf0e5";
    public static final String SLIDE_MENU = "\uf0c9";
    public static final String TRASH = "\uf1f8";
    public static final String USER = "\uf007";
    /**
     * No two constants share a value, so comparing a view's text with these strings tells every
     * symbol apart.
     */
    public static final String USER_DEFAULT = "\uf2bd";
}
