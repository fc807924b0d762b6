/*
 * Stand-in for the ColorOS support library's AlertDialog (color.support.v7.app), which is not served: only the
 * two keys an options list's item colour may hold instead of a colour, [0] for the theme's normal text colour
 * and [1] for the warning colour (see AlertController's OptionListAdapter).
 */
package color.support.v7.app;

public final class AlertDialog {
    public static final int[] dialogIds = {1, 2};

    private AlertDialog() {
    }
}
