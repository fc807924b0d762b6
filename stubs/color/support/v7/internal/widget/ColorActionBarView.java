/*
 * Stand-in for the ColorOS support library's action bar view (color.support.v7.internal.widget), which is not
 * served: only what the action bar's up-button container asks of its parent, whether it is the screen's main
 * action bar (the stand-in always is).
 */
package color.support.v7.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ColorActionBarView extends FrameLayout {
    public ColorActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getMainActionBar() {
        return true;
    }
}
