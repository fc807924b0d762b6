/*
 * Keeps an integer setting clamped to the range minValue to maxValue, backed by the inherited
 * config store. The default, any stored value and any set value are all clamped. getValue reads
 * storage only until the option is synchronized, and setValue removes the stored entry when the
 * value equals the default.
 */
package format.epub.options;

import com.tencent.mars.xlog.Log;

public final class IntegerRangeOption extends ConfigOption {
	public final int minValue;
	public final int maxValue;
	private final int defaultValue;
	private int value;

	public IntegerRangeOption(String group, String optionName,
			int minValue, int maxValue, int defaultValue) {
		super(group, optionName);
		this.minValue = minValue;
		this.maxValue = maxValue;
		if (defaultValue < this.minValue)
			defaultValue = this.minValue;
		else if (defaultValue > this.maxValue)
			defaultValue = this.maxValue;
		this.defaultValue = defaultValue;
		this.value = this.defaultValue;
	}

	public int getValue() {
		if (!this.isSynchronized) {
			String stored = getConfigValue(null);
			if (stored != null)
				try {
					int storedValue = Integer.parseInt(stored);
					// Out-of-range stored text is clamped rather than rejected; for example, range
					// 10..40 with stored "55" yields 40.
					if (storedValue < this.minValue)
						storedValue = this.minValue;
					else if (storedValue > this.maxValue)
						storedValue = this.maxValue;
					this.value = storedValue;
				} catch (NumberFormatException e) {
					Log.printErrStackTrace("ZLIntegerRangeOption", e, null,
							null);
				}
			this.isSynchronized = true;
		}
		return this.value;
	}

	public void setValue(int value) {
		if (value < this.minValue) {
			value = this.minValue;
		} else if (value > this.maxValue) {
			value = this.maxValue;
		}
		if (this.isSynchronized && this.value == value) {
			return;
		}
		this.value = value;

		this.isSynchronized = true;
		// The default is kept by removing the stored entry rather than by writing its number.
		if (value == this.defaultValue)
			unsetConfigValue();
		else
			setConfigValue("" + value);
	}
}
