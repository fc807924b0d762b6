/*
 * An ImageView that acts as its own close-button provider by returning itself from getAdCloseView.
 * A container can therefore find it by id and cast it to AdCloseViewProvider. It also carries an
 * integer close type that starts at 0 and is only stored and returned here.
 */
package com.ixlefen.cooperate.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ixlefen.cooperate.adsdk.interfaces.AdCloseViewProvider;

public class AdCloseImageView extends ImageView implements AdCloseViewProvider {

    private int adCloseType = 0;

    public AdCloseImageView(Context context) {
        super(context);
    }

    public AdCloseImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdCloseImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getAdCloseType() {
        return adCloseType;
    }

    public void setAdCloseType(int adCloseType) {
        this.adCloseType = adCloseType;
    }

    @Override
    public ImageView getAdCloseView() {
        return this;
    }
}
