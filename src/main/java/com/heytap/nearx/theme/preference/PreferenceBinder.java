/*
 * Binds a jump-style preference row by filling the status text and its slash from the detail text,
 * setting the row container's start padding and setting the icon's right margin. Each view is
 * looked up by id, and any view that is not found is left alone. A static map holds the row's
 * theme attribute under key 0, and getThemeAttrs returns that map itself.
 */
package com.heytap.nearx.theme.preference;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.nearx.api.preference.JumpPreferenceDelegate;
import com.brivozo.R;

public class PreferenceBinder implements JumpPreferenceDelegate {

  private static SparseIntArray themeAttrs = new SparseIntArray();

  static {
    themeAttrs.put(0, R.attr.JumpPreferenceTheme2);
  }

  public static SparseIntArray getThemeAttrs() {
    return themeAttrs;
  }

  @Override
  public boolean bindJumpView(View preferenceLayout, Drawable leftJumpDrawable, CharSequence detail,
      boolean isLabel, float space, float marginEnd) {
    TextView statusTextView = (TextView) preferenceLayout.findViewById(R.id.near_statusText);
    TextView statusTextSlash = (TextView) preferenceLayout.findViewById(R.id.slash);
    View relativeLayout = preferenceLayout.findViewById(
        R.id.theme1_preference);
    View icon = preferenceLayout.findViewById(
        android.R.id.icon);

    // Both status views must be found; if either is missing, neither one is changed.
    if (statusTextView != null && statusTextSlash != null) {
      // TextUtils.isEmpty counts null as empty, so a null or empty detail hides both the text and
      // the slash.
      if (!TextUtils.isEmpty(detail)) {
        statusTextView.setText(detail);
        statusTextView.setVisibility(View.VISIBLE);

        // The slash shows only when there is detail text and isLabel is true.
        if (isLabel) {
          statusTextSlash.setVisibility(View.VISIBLE);
        } else {
          statusTextSlash.setVisibility(View.GONE);
        }
      } else {
        statusTextView.setVisibility(View.GONE);
        statusTextSlash.setVisibility(View.GONE);
      }
    }

    if (relativeLayout != null) {
      // Only the start padding changes, and the float is truncated, so 15.7 becomes 15.
      relativeLayout.setPaddingRelative((int) space, relativeLayout.getPaddingTop(),
          relativeLayout.getPaddingEnd(), relativeLayout.getPaddingBottom());
    }

    // The margin is set only when the icon's params are LinearLayout params, and it goes on the
    // physical right side. Calling setLayoutParams again makes the new margin take effect.
    if (icon != null && icon.getLayoutParams() != null
        && icon.getLayoutParams() instanceof LinearLayout.LayoutParams) {
      LinearLayout.LayoutParams iconlayoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
      iconlayoutParams.rightMargin = (int) marginEnd;
      icon.setLayoutParams(iconlayoutParams);
    }
    return true;
  }
}
