package format.epub.common.utils;

/** Knuth-Morris-Pratt matching. */
public class KmpUtil {
    /**
     * The failure table of a pattern: fails[i] is the length of the longest proper prefix of
     * pattern[0..i) that is also its suffix, and fails[0] is -1 (no shorter match: read on).
     */
    public static int[] buildFailureTable(char[] pattern) {
        int[] fails = new int[pattern.length + 1];
        fails[0] = -1;
        int k = -1;
        for (int i = 0; i < pattern.length; i++) {
            while (k >= 0 && pattern[k] != pattern[i]) {
                k = fails[k];
            }
            k++;
            fails[i + 1] = k;
        }
        return fails;
    }
}
