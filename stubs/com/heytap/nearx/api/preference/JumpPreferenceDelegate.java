/*
 * Stand-in for the NearX library's JumpPreferenceDelegate (com.heytap.nearx.api.preference), the hook through
 * which a theme binds its own extra views (status text, slash, jump mark) into a jump preference row; the
 * library is not served. Implemented by the theme2 PreferenceBinder.
 */
package com.heytap.nearx.api.preference;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface JumpPreferenceDelegate {

    /** Binds the row's jump views; true when the theme has bound them and the default binding is skipped. */
    boolean bindJumpView(View preferenceLayout, Drawable jumpMark, CharSequence status, boolean hasSummary,
                         float paddingStart, float iconPadding);
}
