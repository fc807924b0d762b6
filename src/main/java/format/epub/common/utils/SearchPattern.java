package format.epub.common.utils;

/**
 * A word to find in the text: matched without regard to case (unless the text is Chinese or
 * Japanese, where case does not apply and the pattern is used as given).
 */
public class SearchPattern {
    final char[] lower;
    final char[] upper;
    final boolean ignoreCase;

    public SearchPattern(String pattern, boolean chineseJapanese) {
        ignoreCase = !chineseJapanese;
        if (ignoreCase) {
            lower = pattern.toLowerCase().toCharArray();
            upper = pattern.toUpperCase().toCharArray();
        } else {
            lower = pattern.toCharArray();
            upper = lower;
        }
    }

    public int getLength() {
        return lower.length;
    }
}
