/*
 * Groups a book's marks by chapter and shows one list row per chapter, each row holding one entry
 * per mark in that chapter. setMarks stores the list and rebuilds a SparseArray keyed by chapter
 * id. getCount, getItem and getView all read that array, so rows follow the ascending key order
 * SparseArray keeps. removeMark and clearMarks edit the same array. Taps and long presses on an
 * entry go to the MarkActionListener. Oppo devices get a different title view, date separator and
 * dividers between groups, and night colours when night mode is on below Android 10.
 */
package com.qq.reader.module.bookchapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.UserMark;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.DarkModeUtils;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.module.bookstore.qweb.fragment.MarkActionListener;
import com.qq.reader.readengine.ReaderResources;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookmarkAdapter extends BaseAdapter {

	private Context context;
	private List<Mark> marks;
	private MarkActionListener listener;
	/**
	 * Chapter id to the marks in that chapter, in input order. It stays null until the first
	 * non-empty setMarks, and getCount treats null as zero rows.
	 */
	private SparseArray<List<Mark>> bookmarksByChapter;

	public BookmarkAdapter(Context context) {

		this.context = context;
		marks = new ArrayList<Mark>();
	}

	public void setListener(MarkActionListener listener) {
		this.listener = listener;
	}

	/**
	 * A null or empty list returns at once, leaving the previous marks and chapter groups in
	 * place. Every element is cast to UserMark, so each mark passed here must be one. Example:
	 * chapter ids 5, 2, 5 give keys [2, 5], so row 0 is chapter 2 with one mark and row 1 is
	 * chapter 5 with two.
	 */
	public void setMarks(List<Mark> marksList) {

		if (marksList == null) {
			return;
		}
		if (marksList.size() == 0) {
			return;
		}
		this.marks = marksList;

		// The map is emptied first, so calling this again rebuilds the chapters from the new list.
		if (bookmarksByChapter == null) {
			bookmarksByChapter = new SparseArray<List<Mark>>();
		} else {
			bookmarksByChapter.clear();
		}

		for (Mark mark : marksList) {
			int chapid = ((UserMark) mark).getCurChapterId();
			if (bookmarksByChapter.indexOfKey(chapid) < 0) {
				List<Mark> markList = new ArrayList<Mark>();
				markList.add(mark);
				bookmarksByChapter.put(chapid, markList);
			} else {
				List<Mark> markList = bookmarksByChapter.get(chapid);
				markList.add(mark);
				bookmarksByChapter.put(chapid, markList);
			}
		}

	}

	/**
	 * 清除标签
	 */
	public void clearMarks() {
		// The field is pointed at a new list rather than cleared, so a list passed earlier to
		// setMarks keeps its contents.
		synchronized (marks) {
			marks = new ArrayList<Mark>();
		}
		if (bookmarksByChapter != null) {
			synchronized (bookmarksByChapter) {
				bookmarksByChapter.clear();
			}
		}
	}

	public void removeMark(final Mark mark) {

		// The mark's chapter must already be a key, since its group is used without a null check.
		// An emptied group drops its key, so the row count falls by one.
		int chapid = ((UserMark) mark).getCurChapterId();
		List<Mark> markList = bookmarksByChapter.get(chapid);
		markList.remove(mark);
		if (markList.size() > 0) {
			bookmarksByChapter.put(chapid, markList);
		} else {
			bookmarksByChapter.remove(chapid);
		}

	}

	@Override
	public int getCount() {
		if (bookmarksByChapter == null) {
			return 0;
		}
		synchronized (bookmarksByChapter) {
			return bookmarksByChapter.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (position > getCount() || position < 0) {
			return null;
		}
		synchronized (bookmarksByChapter) {
			// keyAt turns the row position into the chapter id at that sorted index, and the row's
			// item is that chapter's list of marks.
			int keyAt = bookmarksByChapter.keyAt(position);
			return bookmarksByChapter.get(keyAt);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);

		convertView = inflater.inflate(ReaderResources.layout.bookmarklistgroup,
				null);
		
		LinearLayout layout = (LinearLayout) convertView;
		List<Mark> markList = (List<Mark>) getItem(position);
		
		TextView title = null;
		if(!RomUtils.isOppo()){
			convertView.findViewById(ReaderResources.id.iv_icon).setVisibility(View.GONE);
			title = (TextView) convertView.findViewById(ReaderResources.id.tv_title);
		}else {
			title = (TextView) convertView.findViewById(ReaderResources.id.title);
		}
		if (RomUtils.isOppo() && !DarkModeUtils.isAboveAndroid10() && CommonConfig.isNightMode) {
			Drawable drawable = context.getResources().getDrawable(ReaderResources.drawable.bookmark_tag_night);
			title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			title.setTextColor(context.getResources().getColor(ReaderResources.color.text_night_2));
		}
		// The header shows the chapter id, not the row position, inside the chapter label.
		title.setText("第" + bookmarksByChapter.keyAt(position) + "章");
		for (final Mark mark : markList) {
			View item = inflater
					.inflate(ReaderResources.layout.bookmarklistitem, null);
			TextView percentTime = (TextView) item
					.findViewById(ReaderResources.id.percentTime);//时间
			TextView content = (TextView) item.findViewById(ReaderResources.id.content);//内容
			TextView percent = (TextView) item.findViewById(ReaderResources.id.percent);//百分比
			// getOperateTime is read as epoch milliseconds. Oppo formats the date with slashes and
			// other devices with dashes.
			Date date = new Date(mark.getOperateTime());
			if(RomUtils.isOppo()){
				percentTime.setText(DateFormat.format("yyyy/MM/dd", date));
			}else {
				percentTime.setText(DateFormat.format("yyyy-MM-dd", date));
			}
			percent.setText(mark.getPercentStr());
			content.setText(mark.getDescriptionStr());

			//夜间模式下修改文字颜色
			if (RomUtils.isOppo() && !DarkModeUtils.isAboveAndroid10() && CommonConfig.isNightMode) {
				percentTime.setTextColor(context.getResources().getColor(ReaderResources.color.text_night_2));
				content.setTextColor(context.getResources().getColor(ReaderResources.color.text_night_1));
				percent.setTextColor(context.getResources().getColor(ReaderResources.color.text_night_2));
			}
			
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onRemarkClick(mark);
				}
			});
			item.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					listener.onRemarkLongClick(mark);
					// Returning true keeps the press from going on to the normal click handling.
					return true;
				}
			});
			layout.addView(item);
		}

		if(RomUtils.isOppo()) {
			// A divider follows every group but the last. With three groups, positions 0 and 1 get
			// one and position 2 does not.
			if (position < getCount() - 1) {
				View line = inflater.inflate(ReaderResources.layout.bookmarklist_divider, null);
				if(RomUtils.isOppo() && !DarkModeUtils.isAboveAndroid10() && CommonConfig.isNightMode){
					line.setBackgroundColor(context.getResources().getColor(ReaderResources.color.divider_night));
				}
				layout.addView(line);
			}
		}

		return layout;
	}
}
