/*
 * Mutable record of one text item's content, style and tag, kept in Constant.mTextDetailArray.
 */
package wd.watercolor.effect;

public class TextDetails {
    public int color;
    public float opacity;
    public int shadow_color;
    public float space;
    public int style;
    public String tag;
    public String text;

    public TextDetails(){

    }
}
