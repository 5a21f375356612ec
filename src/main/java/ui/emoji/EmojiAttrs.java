/*
 * Holds styleable attribute arrays and index fields; the unset index fields default to 0.
 */
package ui.emoji;

public abstract class EmojiAttrs {
    public static int EmojiEditText_maxEmojiCount;
    public static int[] EmojiEditText = {2130969448};
    public static int EmojiExtractTextLayout_emojiReplaceStrategy;
    public static int[] EmojiExtractTextLayout = {2130969057};
}
