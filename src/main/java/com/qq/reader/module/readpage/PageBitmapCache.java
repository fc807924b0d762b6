/*
 * Keeps a fixed number of rendered page bitmaps. Each slot pairs a PageIndex label with a bitmap
 * and with the text areas, note areas, click regions and PageIndexHolder captured while drawing
 * it. loadPage returns the slot already labelled with the requested index, or claims a slot
 * through findFreeSlot and has the PageRenderer draw into it; either way it then publishes that
 * slot's lists through the getCurrent* getters. Labels are compared by identity and can be moved
 * by shiftPages or movePageWindow, so a bitmap survives a page turn under its new label instead of
 * being redrawn. setPageSize must give a nonzero size before the first bitmap is created.
 */
package com.qq.reader.module.readpage;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.qq.reader.readengine.kernel.PageIndex;

import format.epub.view.ZLRectNoteArrayList;
import format.epub.view.ZLTextElementAreaArrayList;

public class PageBitmapCache {
	/**
	 * Linked both ways: the constructor registers this cache on the renderer through setPageCache.
	 */
	private final PageRenderer paintContext;
	
	/**
	 * Number of slots. Every per-slot array below has this length, and slot i of each array
	 * describes the same page.
	 */
	private int cacheSize = 2;
	private Bitmap[] bitmaps = null;
	/**
	 * Label of each slot, where null means the slot is free. loadPage, findFreeSlot and the
	 * window-moving methods all work on this array.
	 */
	private PageIndex[] pageIndexes = null;
    
	private ZLTextElementAreaArrayList[] elementAreas = null;
	/**
	 * Lists of the slot most recently returned by loadPage. currentClickRegions and currentInfo
	 * stay null until the first loadPage, and drawPage updates only the text and note lists.
	 */
	private ZLTextElementAreaArrayList currentElementAreas = null;
	
	private ZLRectNoteArrayList[] noteAreas = null;
	private ZLRectNoteArrayList currentNoteAreas = null;
	
	private HitRegionList[] clickRegions = null;
	private HitRegionList currentClickRegions = null;
	
	private PageIndexHolder[] pageInfos = null;
	private PageIndexHolder currentInfo;
	
	private int pageWidth;
	private int pageHeight;
	
	public PageBitmapCache(PageRenderer paintContext, int cacheSize) {
		this.paintContext = paintContext;
		this.paintContext.setPageCache(this);
		
		this.cacheSize = cacheSize;
		
		bitmaps = new Bitmap[this.cacheSize];
		pageIndexes = new PageIndex[this.cacheSize];
		
		this.elementAreas = new ZLTextElementAreaArrayList[this.cacheSize];
		this.noteAreas = new ZLRectNoteArrayList[this.cacheSize];
		
		this.currentElementAreas = new ZLTextElementAreaArrayList();
		this.currentNoteAreas = new ZLRectNoteArrayList();
		
		this.clickRegions = new HitRegionList[this.cacheSize];
		this.pageInfos = new PageIndexHolder[this.cacheSize];
		
		clearPageIndexes();
	}
	
	public PageRenderer getPaintContext() {
		return paintContext;
	}

	public ZLTextElementAreaArrayList getCurrentElementAreas() {
		return currentElementAreas;
	}
	
	public ZLRectNoteArrayList getCurrentNoteAreas() {
		return currentNoteAreas;
	}
	
	public HitRegionList getCurrentClickRegions() {
		return currentClickRegions;
	}
	
	public PageIndexHolder getCurrentInfo() {
		return currentInfo;
	}

	/**
	 * A size change with both sides nonzero recycles every bitmap, so loadPage allocates new ones
	 * at the new size; a zero side leaves both the size and the bitmaps alone. Example: going from
	 * 1080x1920 to 1080x2160 frees both bitmaps, while repeating 1080x1920 keeps them.
	 */
	public void setPageSize(int width, int height) {
		if (width != 0 && height != 0) {
			if (this.pageWidth != width || this.pageHeight != height) {
				this.pageWidth = width;
				this.pageHeight = height;

				for (int i = 0; i < cacheSize; i++) {
					if (bitmaps[i] != null)
						bitmaps[i].recycle();
					bitmaps[i] = null;
				}
				
				System.gc();
			}
		}
		
		// Runs on every call, so even an unchanged size makes each following loadPage render again
		// into the kept bitmaps.
		clearPageIndexes();
	}
	
	/**
	 * Frees all bitmaps and labels. The area lists are kept and are cleared when the slot is
	 * reused.
	 */
	public void recycleBitmaps() {
		for (int i = 0; i < cacheSize; i++) {
			if (bitmaps[i] != null)
				bitmaps[i].recycle();
			bitmaps[i] = null;
		}
		
		System.gc();
		
		clearPageIndexes();
	}

	public Bitmap getPageBitmap(PageIndex pageIndex) {
		return loadPage(pageIndex, 0);
	}
	
	/**
	 * Returns the info of the slot labelled with this exact index, or null when no slot has it.
	 */
	public PageIndexHolder getPageInfo(PageIndex pageIndex) {
		for (int i = 0; i < cacheSize; i++)
			if (pageIndexes[i] == pageIndex)
				return pageInfos[i];
		return null;
	}

	public Bitmap loadPage(PageIndex pageIndex, int mode) {
		// A hit returns the stored bitmap without drawing anything; it only switches the current
		// lists to that slot.
		for (int i = 0; i < cacheSize; i++)
			if (pageIndex == pageIndexes[i]) {
				currentElementAreas = elementAreas[i];
				currentNoteAreas = noteAreas[i];
				currentClickRegions = clickRegions[i];
				currentInfo = pageInfos[i];

				return bitmaps[i];
			}

		// On a miss the slot's old content is reused: an existing bitmap is kept, and the slot's
		// lists are cleared rather than replaced.
		int index = findFreeSlot(pageIndex);
		pageIndexes[index] = pageIndex;

		if (bitmaps[index] == null) {
			// Creating the bitmap requires pageWidth and pageHeight above zero, and only
			// setPageSize provides them.
			bitmaps[index] = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.RGB_565);
			System.gc();
		}

		if (elementAreas[index] == null)
			elementAreas[index] = new ZLTextElementAreaArrayList();
		else
			elementAreas[index].clear();

		if (noteAreas[index] == null)
			noteAreas[index] = new ZLRectNoteArrayList();
		else
			noteAreas[index].clear();

		if (clickRegions[index] == null)
			clickRegions[index] = new HitRegionList();
		else
			clickRegions[index].clearRegions();
		
		if (pageInfos[index] == null)
			pageInfos[index] = new PageIndexHolder();
		
		// mode is passed unchanged to PageRenderer.renderPage and from there to drawPageContent.
		paintContext.renderPage(bitmaps[index], pageIndex, elementAreas[index], noteAreas[index], clickRegions[index], pageInfos[index], mode);
		
		currentElementAreas = elementAreas[index];
		currentNoteAreas = noteAreas[index];
		currentClickRegions = clickRegions[index];
		currentInfo = pageInfos[index];
		
		return bitmaps[index];
	}
	
	public Bitmap drawPage(Canvas canvas, PageIndex pageIndex) {
		// Removing slot 0's label stops loadPage from pairing its bitmap with the text and note
		// lists refilled below for this direct draw onto canvas. Slot 0's click regions and info
		// are left as they were.
		pageIndexes[0] = null;
		if (elementAreas[0] == null)
			elementAreas[0] = new ZLTextElementAreaArrayList();
		else
			elementAreas[0].clear();

		if (noteAreas[0] == null)
			noteAreas[0] = new ZLRectNoteArrayList();
		else
			noteAreas[0].clear();
		
		paintContext.drawPage(canvas, pageIndex, elementAreas[0], noteAreas[0]);
		
		currentElementAreas = elementAreas[0];
		currentNoteAreas = noteAreas[0];
		
		return bitmaps[0];
	}
	
	public Bitmap renderPage(PageIndex pageIndex) {
		// Claims a slot and draws only the background into it. That slot's area lists, click
		// regions and info are left untouched.
		int index = findFreeSlot(pageIndex);
		pageIndexes[index] = pageIndex;
			
		if (bitmaps[index] == null)
			bitmaps[index] = Bitmap.createBitmap(pageWidth,
					pageHeight, Bitmap.Config.RGB_565);
		
		paintContext.renderPageBackground(bitmaps[index], pageIndex);
		
		return bitmaps[index];
	}
	
	public boolean containsPage(PageIndex pageIndex) {
		for (int i = 0; i < cacheSize; i++)
			if (pageIndex == pageIndexes[i])
				return true;
		
		return false;
	}

	/**
	 * An empty slot is chosen first; otherwise the first slot not labelled PageIndex.current is
	 * evicted. Example: with two slots labelled current and next, this returns 1. It throws only
	 * when every slot holds PageIndex.current.
	 */
	private int findFreeSlot(PageIndex pageIndex) {
		for (int i = 0; i < cacheSize; i++)
			if (pageIndexes[i] == null)
				return i;

		for (int i = 0; i < cacheSize; i++)
			if (pageIndexes[i] != PageIndex.current)
				return i;

		throw new RuntimeException("That's impossible");
	}

	public void clearPageIndexes() {
		for (int i = 0; i < cacheSize; i++)
			pageIndexes[i] = null;
	}
	
	/**
	 * Only the labels move; bitmaps and lists stay in their slots, so a following loadPage for a
	 * shifted label returns the existing bitmap. Empty slots stay empty.
	 */
	public void shiftPages(boolean backward) {
		for (int i = 0; i < cacheSize; i++) {
			if (pageIndexes[i] != null) {
				pageIndexes[i] = backward ? pageIndexes[i].getPrevious() : pageIndexes[i].getNext();
			}
		}
	}
	
	/**
	 * Same identity test as containsPage.
	 */
	public boolean hasPage(PageIndex pageIndex) {
		for (int i = 0; i < cacheSize; i++)
			if (pageIndex == pageIndexes[i])
				return true;
		
		return false;
	}
	
	/**
	 * Frees only the first matching slot. Its bitmap stays allocated and is reused when
	 * findFreeSlot picks that slot.
	 */
	public void removePage(PageIndex pageIndex) {
		for (int i = 0; i < cacheSize; i++)
			if (pageIndexes[i] == pageIndex) {
				pageIndexes[i] = null;
				
				break;
			}
	}
	
	/**
	 * 整体移动窗口
	 * @param down 是否向下移动
	 */
	public void movePageWindow(boolean down) {
		// Moving down drops previous_left and previous_right, turns current_* into previous_*, and
		// turns next_* into current_*. Moving up is the mirror image and drops next_*. Labels
		// outside these six stay unchanged, and the bitmaps stay where they are.
		for (int i = 0; i < cacheSize; i++) {
			if (pageIndexes[i] != null) {
				if (down) {
					if (pageIndexes[i] == PageIndex.previous_left)
						pageIndexes[i] = null;
					else if (pageIndexes[i] == PageIndex.previous_right)
						pageIndexes[i] = null;
					else if (pageIndexes[i] == PageIndex.current_left)
						pageIndexes[i] = PageIndex.previous_left;
					else if (pageIndexes[i] == PageIndex.current_right)
						pageIndexes[i] = PageIndex.previous_right;
					else if (pageIndexes[i] == PageIndex.next_left)
						pageIndexes[i] = PageIndex.current_left;
					else if (pageIndexes[i] == PageIndex.next_right)
						pageIndexes[i] = PageIndex.current_right;

				} else {
					if (pageIndexes[i] == PageIndex.previous_left)
						pageIndexes[i] = PageIndex.current_left;
					else if (pageIndexes[i] == PageIndex.previous_right)
						pageIndexes[i] = PageIndex.current_right;
					else if (pageIndexes[i] == PageIndex.current_left)
						pageIndexes[i] = PageIndex.next_left;
					else if (pageIndexes[i] == PageIndex.current_right)
						pageIndexes[i] = PageIndex.next_right;
					else if (pageIndexes[i] == PageIndex.next_left)
						pageIndexes[i] = null;
					else if (pageIndexes[i] == PageIndex.next_right)
						pageIndexes[i] = null;
				}
			}

		}
	}
}
