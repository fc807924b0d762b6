package format.epub.common.utils;

/** Finds a search pattern in a run of characters. */
public class SearchUtil {
    /** The first place (relative to offset) of pattern in text[offset, offset + length), or -1. */
    public static int find(char[] text, int offset, int length, SearchPattern pattern) {
        return find(text, offset, length, pattern, 0);
    }

    /** As find, starting at pos (relative to offset). */
    public static int find(char[] text, int offset, int length, SearchPattern pattern, int pos) {
        int n = pattern.getLength();
        if (n == 0 || pos < 0) {
            return -1;
        }
        int last = length - n;
        for (int i = pos; i <= last; i++) {
            int j = 0;
            while (j < n) {
                char c = text[offset + i + j];
                if (c != pattern.lower[j] && c != pattern.upper[j]) {
                    break;
                }
                j++;
            }
            if (j == n) {
                return i;
            }
        }
        return -1;
    }
}
