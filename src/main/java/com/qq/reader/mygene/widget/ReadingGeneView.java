package com.qq.reader.mygene.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.mygene.data.GeneTagResolver;

/**
 * One bubble of the reading gene: the gene's picture, and over it its category name and its share
 * of the reading; an empty bubble only shows the picture to add a gene.
 */
public class ReadingGeneView extends FrameLayout {
    private final ImageView icon;
    private final TextView category;
    private final TextView percent;

    public ReadingGeneView(Context context) {
        this(context, null);
    }

    public ReadingGeneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        category = new TextView(context);
        category.setTextColor(0xFFFFFFFF);
        category.setTextSize(13);
        category.setGravity(Gravity.CENTER);
        percent = new TextView(context);
        percent.setTextColor(0xFFFFFFFF);
        percent.setTextSize(11);
        percent.setGravity(Gravity.CENTER);
        texts.addView(category);
        texts.addView(percent);
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setCategory(String name) {
        category.setText(name);
        category.setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
    }

    /** The name of the gene list's tag id; the id itself when the list has no such tag. */
    public void setCategoryById(String id) {
        GeneTagResolver.GeneItem tag = GeneTagResolver.findTag(id);
        setCategory(tag != null ? tag.name : id);
    }

    /** The share in percent ("40" shows "40%"); empty or null shows none. */
    public void setPercent(String value) {
        percent.setText(TextUtils.isEmpty(value) ? "" : value + "%");
        percent.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    /** The picture of a gene category, drawn at width x height. */
    public void setIconByCategoryId(String categoryId, int width, int height) {
        icon.setImageResource(R.drawable.read_gene_category_bubble);
        icon.setLayoutParams(new LayoutParams(width, height));
    }

    /** The look of a bubble without a gene: only the picture. */
    public void setEmptyStyle() {
        category.setVisibility(GONE);
        percent.setVisibility(GONE);
    }

    public void setIconOnClickListener(View.OnClickListener listener) {
        icon.setOnClickListener(listener);
    }

    public String getCategoryText() {
        return category.getText().toString();
    }
}
