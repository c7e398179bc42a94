/*
 * Holds one line's text and vertical position; the constructor keeps only text and y, and blue
 * starts at 255.
 */
package jp.selvevik.shop;

/** One line of the shop's item text: drawn centred at y, yellow while highlighted (blue 0). */
public class TextLine {
    public String text;
    public int y;
    public float blue = 255.0F;
    public boolean highlighted;

    public TextLine(String text, int style, int y, int x) {
        this.text = text;
        this.y = y;
    }
}
