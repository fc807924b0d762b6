/*
 * Declares an empty class, with no fields or methods to call.
 */
package format.epub.common.utils;

public class ColorUtils {
}
