/*
 * Holds an inclusive index span plus a selection flag and an offset, each with plain accessors.
 */
package com.qq.reader.readengine.kernel.layout;

public class LineRange {
	private int start, end;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	

	/**
	 * 是否被选中
	 */
	private boolean selected;
	
	private int offset;


	public void setSelected(boolean selected){
		this.selected = selected;
	}
	
	public int getOffset() {
		return offset;
	}


	public void setOffset(int offset) {
		this.offset = offset;
	}


	/**
	 * Both ends count as inside: with start 3 and end 5, contains gives true for 3 and 5 but false
	 * for 6.
	 */
	public boolean contains(int idx){
		return idx>=start && idx <= end;
	}
}
