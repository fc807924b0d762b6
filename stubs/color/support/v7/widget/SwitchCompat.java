/*
 * Stand-in for the ColorOS support library's SwitchCompat (color.support.v7.widget), which is not served:
 * the AppCompat switch.
 */
package color.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SwitchCompat extends androidx.appcompat.widget.SwitchCompat {

    public SwitchCompat(Context context) {
        super(context);
    }

    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
