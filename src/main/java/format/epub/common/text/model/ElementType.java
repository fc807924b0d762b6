/*
 * Byte codes for element kinds; the fields are static but not final.
 */
package format.epub.common.text.model;

public class ElementType {
    public static byte NONE = 0;
    public static byte TEXT = 1;
    public static byte IMAGE = 2;
    public static byte STYLE = 3;
    public static byte BREAK = 4;
}
