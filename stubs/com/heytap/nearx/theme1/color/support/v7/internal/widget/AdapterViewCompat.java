/*
 * Stand-in for the NearX library's AdapterViewCompat (com.heytap.nearx.theme1.color.support.v7.internal.widget),
 * the library's copy of the support library's adapter view, which is not served: only the selection listener
 * that ToolbarHelper implements.
 */
package com.heytap.nearx.theme1.color.support.v7.internal.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class AdapterViewCompat<T extends Adapter> extends ViewGroup {

    public AdapterViewCompat(Context context) {
        super(context);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(AdapterViewCompat<?> parent, View view, int position, long id);

        void onNothingSelected(AdapterViewCompat<?> parent);
    }
}
