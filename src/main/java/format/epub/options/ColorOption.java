package format.epub.options;

import com.tencent.mars.xlog.Log;

import format.epub.common.utils.ZLColor;

public final class ColorOption extends ConfigOption {
	private final ZLColor defaultColor;
	private ZLColor color;

	public ColorOption(String paramString1, String paramString2, ZLColor paramZLColor) {
		super(paramString1, paramString2);
		if (paramZLColor == null)
			paramZLColor = new ZLColor(0);
		this.defaultColor = paramZLColor;
		this.color = this.defaultColor;
	}

	/**
	 * Reads the stored value once, then serves the cached color until a later setColor or a reset
	 * of isSynchronized.
	 */
	public ZLColor getColor() {
		if (!this.isSynchronized) {
			String str = getConfigValue(null);
			if (str != null)
				try {
					int j = Integer.parseInt(str);
					if (this.color.getIntValue() != j)
						this.color = new ZLColor(j);
				} catch (NumberFormatException localNumberFormatException) {
					Log.printErrStackTrace("ZLColorOption", localNumberFormatException, null, null);
				}
			this.isSynchronized = true;
		}
		return this.color;
	}

	/**
	 * A null color is ignored and nothing is written.
	 */
	public void setColor(ZLColor paramZLColor) {
		if (paramZLColor != null) {
			boolean bool = this.color.equals(paramZLColor);
			if ((this.isSynchronized) && (bool))
				return;
			if (!bool)
				this.color = paramZLColor;
			this.isSynchronized = true;
			// Storing the default removes the entry instead of writing it, so a missing entry
			// always means the default color.
			if (paramZLColor.equals(this.defaultColor))
				unsetConfigValue();
			else
				setConfigValue("" + paramZLColor.getIntValue());
		}
	}
}
