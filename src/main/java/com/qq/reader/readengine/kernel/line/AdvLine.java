/*
 * Builds a ReadSettings line for an advertisement, sized from app dimension resources. It also
 * carries an adTime value that callers set and read.
 */
package com.qq.reader.readengine.kernel.line;

import android.content.res.Resources;

import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.kernel.ReadSettings;

public class AdvLine extends ReadSettings {
    private long adTime;

    public AdvLine(String path) {
        super(path);

        // When RomUtils.isOppo() is true, only the height is set, and type and width stay as the
        // base class leaves them. Otherwise the type is set to 104, and the width is set one unit
        // above the line-height dimension.
        if (RomUtils.isOppo()) {
            setHeight(BaseApplication.Companion.getInstance().getResources().getDimension(ReaderResources.DimenRes.readerpage_chapter_adv_line_margintop));
        } else {
            setType(104);
            final Resources resources = BaseApplication.Companion.getInstance().getResources();
            setWidth(resources.getDimension(ReaderResources.DimenRes.readerpage_chapter_adv_line_height) + 1);
            setHeight(resources.getDimension(ReaderResources.DimenRes.readerpage_chapter_adv_line_margintop));
        }
    }

    public long getAdTime() {
        return adTime;
    }

    public void setAdTime(long adTime) {
        this.adTime = adTime;
    }
}
