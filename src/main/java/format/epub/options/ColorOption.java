/*
 * Holds a color setting backed by the inherited config store. getColor loads the stored integer
 * only once until the option is synchronized, and keeps the current color if the stored text is
 * not a number. setColor writes the new color through, and removes the stored entry when the color
 * equals the default.
 */
package format.epub.options;

import com.tencent.mars.xlog.Log;

import format.epub.common.utils.ZLColor;

public final class ColorOption extends ConfigOption {
	private final ZLColor defaultColor;
	private ZLColor color;

	public ColorOption(String group, String optionName, ZLColor defaultColor) {
		super(group, optionName);
		// A null default becomes ZLColor(0), so color is never null and setColor can safely call
		// equals on it.
		if (defaultColor == null)
			defaultColor = new ZLColor(0);
		this.defaultColor = defaultColor;
		this.color = this.defaultColor;
	}

	public ZLColor getColor() {
		if (!this.isSynchronized) {
			String stored = getConfigValue(null);
			if (stored != null)
				try {
					int storedValue = Integer.parseInt(stored);
					if (this.color.getIntValue() != storedValue)
						this.color = new ZLColor(storedValue);
				} catch (NumberFormatException e) {
					Log.printErrStackTrace("ZLColorOption", e, null, null);
				}
			this.isSynchronized = true;
		}
		return this.color;
	}

	public void setColor(ZLColor color) {
		if (color != null) {
			boolean sameColor = this.color.equals(color);
			if ((this.isSynchronized) && (sameColor))
				return;
			if (!sameColor)
				this.color = color;
			this.isSynchronized = true;
			if (color.equals(this.defaultColor))
				unsetConfigValue();
			else
				setConfigValue("" + color.getIntValue());
		}
	}
}
