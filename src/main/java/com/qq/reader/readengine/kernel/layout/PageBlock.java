/*
 * Bundles one ReadSettings source with parallel arrays of per-character widths and offsets, a
 * chapter index, the TextLine views built from it and one mark per character. PageBlockList.layout
 * fills the views and marks. It reads the characters through getText, which returns the settings'
 * path.
 */
package com.qq.reader.readengine.kernel.layout;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.readengine.kernel.ReadSettings;

import format.epub.view.TextLine;

import java.util.ArrayList;
import java.util.List;

public class PageBlock {

    public ChapterMarkInfo []marks;
    List<TextLine> views = new ArrayList<TextLine>();
    private ReadSettings page;
    public float[] widths;
    public long[] offsets;
    public int chapterIndex;

    public PageBlock(ReadSettings page, float[] widths, long []offsets, int chapterIndex) {
        this.page = page;
        this.widths = widths;
        this.offsets = offsets;
        this.chapterIndex = chapterIndex;
    }

    public List<TextLine> getViews() {
        return views;
    }
    
    public void setMarks(ChapterMarkInfo []marks) {
      this.marks = marks;
    }
    
    public ChapterMarkInfo[] getMarks(){
    	return marks;
    }
    
    /**
     * Requires setMarks to have supplied a non-null, non-empty array.
     */
    public ChapterMarkInfo getFirstMark(){
    	return marks[0];
    }
    
    public ChapterMarkInfo getLastMark(){
    	return marks[marks.length-1];
    }

    public String getText() {
        return page.getPath();
    }

    public ReadSettings getPage() {
        return page;
    }
}
