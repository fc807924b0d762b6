/*
 * A spacer line of type 110 whose height comes from a margin resource. The static spacing value is
 * a separate pixel size, read once at class load.
 */
package com.qq.reader.readengine.kernel.line;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.kernel.ReadSettings;

public class PaddingLine extends ReadSettings {

	public static final int spacing = (int)BaseApplication.Companion.getInstance().getResources().getDimensionPixelSize(ReaderResources.DimenRes.spacing_xxxl);

	public PaddingLine(String path) {
		super(path);
		this.setType(110);
		setHeight(BaseApplication.Companion.getInstance().getResources().getDimension(ReaderResources.DimenRes.readerpage_active_exposure_margin_top));
	}


}
