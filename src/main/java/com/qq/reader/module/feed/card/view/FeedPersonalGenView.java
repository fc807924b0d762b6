/*
 * Relative layout whose only job is to inflate feed_personal_gen into itself; it has no binding
 * logic.
 */
package com.qq.reader.module.feed.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.oppo.book.R;

public class FeedPersonalGenView extends RelativeLayout {

	public FeedPersonalGenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.feed_personal_gen, this, true);
	}
}
