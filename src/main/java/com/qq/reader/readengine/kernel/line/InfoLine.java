/*
 * A ReadSettings line of type 111 with spacing_xxxl height. It stores a text, a count and an
 * index, and returns the two numbers as decimal strings.
 */
package com.qq.reader.readengine.kernel.line;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.kernel.ReadSettings;

public class InfoLine extends ReadSettings {

    String text;
    private long count;
    private int index;

    public InfoLine(String path) {
        super(path);
        setType(111);
        setHeight(BaseApplication.getInstance().getResources().getDimension(ReaderResources.DimenRes.spacing_xxxl));
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setCount(long count) {
        this.count = count;
    }

    /**
     * String.valueOf gives plain decimal digits with no grouping, so 12000 becomes "12000".
     */
    public String getCountString() {
        return String.valueOf(count);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getIndexString() {
        return String.valueOf(index);
    }
}
