/*
 * Mutable holder for one read-day result (type, sign, increment and status), filled through
 * setters; type can be set but has no getter here.
 */
package com.qq.reader.module.readday;

public class ReadDayState {

	private int type;
	private String sign;

	private int increment;
	private int status;

	public void setType(int type) {
		this.type = type;
	}

	public int getIncrement() {
		return increment;
	}

	public void setIncrement(int increment) {
		this.increment = increment;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
