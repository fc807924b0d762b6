package com.qq.reader.module.bookstore.qnative.card.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qq.reader.view.IndexerSideBar;

import java.util.List;

/** The side index of a ten-year rank: one entry per year of the rank. */
public class YearsIndexerSideBar extends IndexerSideBar {

    public YearsIndexerSideBar(Context context) {
        super(context);
    }

    public YearsIndexerSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The rank's years, as the letters of the index. */
    public void setYearsletters(List<String> years) {
        setLetters(years);
    }
}
