/*
 * Image button whose constructors all lead to the three-argument one, with the platform
 * imageButtonStyle as default. After the superclass sets itself up, that constructor passes the
 * same attributes and style attribute to ViewStyleHelper.applyStyle.
 */
package com.brivozo.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.heytap.nearx.theme1.com.color.support.util.ViewStyleHelper;

public class NearImageButton extends AppCompatImageButton {

    public NearImageButton(Context context) {
        this(context, null);
    }

    public NearImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public NearImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewStyleHelper.applyStyle(this, context, attrs, defStyleAttr);
    }

}
