/*
 * Base preference row that applies PreferenceItemHelper styling on every bind. When theme 2 is
 * active, it uses an alternate icon read from iconTheme2. Its default style comes from
 * PreferenceStyleResolver key 0, and NearJumpPreference builds on it.
 */
package com.brivozo.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.heytap.nearx.core.theme.NearThemeManager;
import com.brivozo.R;

public class NearPreference extends Preference {
    private PreferenceItemHelper styleHelper;

    private Drawable themedIcon;

    public NearPreference(Context context, AttributeSet attrs) {
        this(context, attrs, PreferenceStyleResolver.resolveStyle(0));
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The alternate icon is used only when theme 2 is active and iconTheme2 was set; otherwise
        // the normal icon stays.
        if (NearThemeManager.isTheme2() && themedIcon != null) {
            setIcon(themedIcon);
        }
        styleHelper.applyToView(view);
    }

    public NearPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NearPreference, defStyle, 0);
        themedIcon = a.getDrawable(R.styleable.NearPreference_iconTheme2);
        a.recycle();

        styleHelper = new PreferenceItemHelper(context);
        styleHelper.loadAttributes(context, attrs, defStyle, 0);

    }


}
