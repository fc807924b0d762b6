package format.epub.options;

import com.tencent.mars.xlog.Log;

public final class IntegerRangeOption extends ConfigOption {
	public final int minValue;
	public final int maxValue;
	private final int defaultValue;
	private int value;

	public IntegerRangeOption(String paramString1, String paramString2,
			int paramInt1, int paramInt2, int paramInt3) {
		super(paramString1, paramString2);
		this.minValue = paramInt1;
		this.maxValue = paramInt2;
		// The default is clamped into the range, so with a range of 10..40 a default of 50 becomes
		// 40.
		if (paramInt3 < this.minValue)
			paramInt3 = this.minValue;
		else if (paramInt3 > this.maxValue)
			paramInt3 = this.maxValue;
		this.defaultValue = paramInt3;
		this.value = this.defaultValue;
	}

	public int getValue() {
		if (!this.isSynchronized) {
			String str = getConfigValue(null);
			if (str != null)
				try {
					int j = Integer.parseInt(str);
					// Stored values are clamped too, so an out-of-range entry such as 99 with a
					// maximum of 40 reads back as 40, not as an error.
					if (j < this.minValue)
						j = this.minValue;
					else if (j > this.maxValue)
						j = this.maxValue;
					this.value = j;
				} catch (NumberFormatException localNumberFormatException) {
					Log.printErrStackTrace("ZLIntegerRangeOption", localNumberFormatException, null,
							null);
				}
			this.isSynchronized = true;
		}
		return this.value;
	}

	public void setValue(int i) {
		if (i < this.minValue) {
			i = this.minValue;
		} else if (i > this.maxValue) {
			i = this.maxValue;
		}
		// Skips the write when the clamped value equals the cached one, so setting 99 twice with a
		// maximum of 40 writes only once.
		if (this.isSynchronized && this.value == i) {
			return;
		}
		this.value = i;

		this.isSynchronized = true;
		// A value equal to the default deletes the entry, so a missing entry reads back as the
		// default.
		if (i == this.defaultValue)
			unsetConfigValue();
		else
			setConfigValue("" + i);
	}
}
