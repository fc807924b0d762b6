/*
 * Keeps an ordered list of PageBlocks, laying out each one as it is appended or prepended. Layout
 * turns each character of a block's text into a TextLine with a ChapterMarkInfo. Positions start
 * at the block's first offset and grow by each character's encoded length in the shared charset.
 * The index, flipped and offset fields are plain state for callers.
 */
package com.qq.reader.readengine.kernel.layout;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.readengine.kernel.ReaderBase;

import format.epub.view.ElementType2;
import format.epub.view.TextLine;
import format.epub.view.CharElement;

import java.util.ArrayList;
import java.util.List;

public class PageBlockList extends ReaderBase {

	private static String charset = "utf-8";
	public float offsetX = 0;
	public float offsetY = 0;
	private int index;
	private int zoom = 1;
	private boolean flipped = false;
	private ArrayList<PageBlock> pageBlocks = new ArrayList<PageBlock>();

	public static void setCharset(String charset){
		if(charset != null)
			PageBlockList.charset = new String(charset);
	}

	public boolean hasBlocks() {
		return pageBlocks.size() > 0;
	}

	public void append(PageBlock block) {
		layout(block);
		pageBlocks.add(block);
	}

	public void layout(PageBlock block) {
		// Only simple settings are laid out; any other block keeps whatever views and marks it
		// already had.
		if (!block.getPage().isSimple()) return;
		List<TextLine> views = block.getViews();
		views.clear();

		long total = 0;
		ElementType2 type = null;

		// widths holds two entries per character
		ChapterMarkInfo []marks = new ChapterMarkInfo[block.widths.length / 2];

		for (int i = 0; i < block.widths.length; i+=2) {
			String s = block.getText().substring(i/2, i/2+1);
			if(s.equals(" "))
				type = ElementType2.SPACE;
			else
				type = new CharElement(s.toCharArray(), 0, 1, 0);
			// The first character takes its position from offsets[0]; each later one gets the
			// running byte total written back into offsets. With offsets[0] = 100 and text "ab" in
			// UTF-8, the positions are 100 and 101.
			if (i/2 != 0) {
				block.offsets[i/2] = total;
			} else {
				total = block.offsets[0];
			}

			ChapterMarkInfo cmi = new ChapterMarkInfo();
			// A positive chapter index gives a chapter-relative point; zero or a negative index
			// gives a plain point.
			if(block.chapterIndex > 0)
				cmi.setChapterPoint(block.chapterIndex, total);
			else
				cmi.setPoint(total);

			views.add(new  TextLine(cmi, 0, false, false, null,type, 0, 0, 0, 0, total));

			marks[i/2] = cmi;
			// Advances by the character's encoded byte length, so in UTF-8 a CJK character adds 3.
			total += NetworkUtil.getBytes(s, charset).length;
		}
		block.setMarks(marks);
	}

	public void prepend(PageBlock block) {

		layout(block);

		pageBlocks.add(0, block);
	}

	public void removeLast() {
		pageBlocks.remove(this.blockCount() - 1);
	}

	public void removeFirst() {
		pageBlocks.remove(0);
	}

	public void clearBlocks() {
		pageBlocks.clear();
	}

	public int blockCount() {
		return pageBlocks.size();
	}

	public float[] getBlockWidths(int index) {
		return pageBlocks.get(index).widths;
	}

	public PageBlock getBlock(int index) {
		return pageBlocks.get(index);
	}

	public boolean isFlipped() {
		return flipped;
	}

	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
