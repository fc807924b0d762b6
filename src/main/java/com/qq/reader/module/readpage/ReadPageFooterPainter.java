package com.qq.reader.module.readpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineBookInfo;
import com.qq.reader.bookhandle.util.WordCountFormatter;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.readengine.R;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.readengine.util.ReadEngineViewUtils;

import java.util.List;

public class ReadPageFooterPainter {

	private Context context;
	private TextPaint paint;
	private int titleColor;
	private float density;

	private IBook book;
	private String bookName;
	private String author;
	private OnlineBookInfo bookTailInfo;
	private String rightsInfo;

	private float leftMargin;
	private float textTop;
	private float topMargin;

	private float titleTextSize;
	private float authorTextSize;
	private float rightsTextSize;
	private float infoTextSize;

	private float smallMarginTop;

	private float largeMarginTop;

	private float footerGap;

	/**
	 * When true, the rights line is not drawn but its space is still reserved, so the blocks above
	 * do not move.
	 */
	private boolean rightsHidden = false;

	private float tinyGap;
	private float lineGap;
	private float smallGap;
	private float mediumGap;
	private float blockGap;
	private float sectionGap;
	private float marginBottom;
	private float marginRight;
	private float wideMarginLeft;
	private float wideMarginTop;
	private float wideMarginRight;

	/**
	 * Static, so a value set once through `setStatusBarHeight` applies to every painter.
	 */
	private static int statusBarHeight;

	public ReadPageFooterPainter(Context context, float density) {
		this.context = context;
		this.density = density;

		// One paint serves every text block; each block sets its own size, so the last size set
		// carries into the next call.
		paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setDither(false);
		paint.setTypeface(Typeface.SANS_SERIF);
		paint.setTextSize(context.getResources().getDimensionPixelOffset(R.dimen.common_dp_17));
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.LEFT);

		this.titleTextSize = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_31);
		this.authorTextSize = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_15);
		this.largeMarginTop = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_110);
		this.smallMarginTop = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_37);
		this.marginBottom = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_38);
		this.marginBottom = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_38);

		this.lineGap = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_2);
		this.tinyGap = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_5);
		this.smallGap = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_6);
		this.mediumGap = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_9);
		this.blockGap = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_16);
		this.wideMarginLeft = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_55);
		this.wideMarginTop = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_80);

		this.footerGap = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_30);
		this.marginRight = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_38);
		this.wideMarginRight = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_40);
		this.sectionGap = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_20);
		this.infoTextSize = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_18);

		this.rightsTextSize = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_14);
		this.rightsInfo = context.getResources().getString(R.string.rights_info);
	}

	public void setRightsHidden(boolean hidden) {
		this.rightsHidden = hidden;
	}

	public void setTextColor(int color) {
		paint.setColor(color);
	}

	public void setTitleColor(int color) {
		this.titleColor = color;
	}

	public void setTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
	}

	/**
	 * `context` must be a ReaderBaseActivity, since it is cast before the bottom block is drawn.
	 * Landscape is chosen only when width is strictly greater than height.
	 */
	public void drawPageFooter(int height, int width, Canvas canvas, IBook book) {

		boolean isLandscape = false;
		if (width > height) {
			isLandscape = true;
		}

		// Portrait uses `wideMarginRight` as side padding and `largeMarginTop` as the title top;
		// landscape uses `wideMarginTop` and `wideMarginLeft` instead.
		if (!isLandscape) {
			leftMargin = this.wideMarginRight;
			textTop = this.largeMarginTop;
			topMargin = this.smallMarginTop;
		} else {
			leftMargin = this.wideMarginTop;
			textTop = this.wideMarginLeft;
			topMargin = this.footerGap;
		}

		float y = 0;
		bindBook(book);

		{
			int fontSize = (int) this.titleTextSize;
			int padding = (int) leftMargin;
			paint.setTextSize(fontSize);
			// Ascent is negative, so drawing at y - ascent puts a line's top at y, and y always
			// tracks the top of the next line.
			float tmpOffset = paint.ascent();

			List<char[]> lines = ReadEngineViewUtils.splitTextIntoLines(bookName, paint, (float) width - padding * 2);
			float lineHeight = paint.descent() - tmpOffset;
			float startY = textTop;
			// Lines step by 1.4 times the line height, but the last one adds only its height. For
			// example, ascent -30 and descent 8 give height 38 and step 53.2; two lines starting
			// at 110 end at 110 + 53.2 + 38 = 201.2, before `blockGap` is added.
			float lineGap = lineHeight * 1.4F;
			y = startY;
			int textColor = paint.getColor();
			// The title colour is applied only for this block, and the body colour is restored
			// afterwards for the author and bottom text.
			paint.setColor(titleColor);
			for (int i = 0; i < lines.size(); i++) {
				char[] chars = lines.get(i);
				float offsetX = ((float) width - paint.measureText(chars, 0, chars.length)) / 2F;
				canvas.drawText(chars, 0, chars.length, offsetX, y - tmpOffset, paint);
				if (i == lines.size() - 1) {
					y += paint.descent() - tmpOffset;
				} else {
					y += lineGap;
				}
			}
			paint.setColor(textColor);
			y += this.blockGap;
		}

		{
			int authorTextSize = (int) this.authorTextSize;
			int padding = (int) leftMargin;
			paint.setTextSize(authorTextSize);
			float tmpOffset = paint.ascent();
			List<char[]> lines = ReadEngineViewUtils.splitTextIntoLines(this.author + "", paint, (float) width - padding * 2);
			float lineHeight = paint.descent() - tmpOffset;
			float startY = y;
			float lineGap = lineHeight * 1.4F;
			for (int i = 0; i < lines.size(); i++) {
				char[] chars0 = lines.get(i);
				float offset = ((float) width - paint.measureText(chars0, 0, chars0.length)) / 2F;
				canvas.drawText(lines.get(i), 0, lines.get(i).length, offset, startY - tmpOffset, paint);
				startY += lineGap;
			}
		}

		// Books of read type 0 without a net id stop after title and author, as do activities
		// reporting `isInMulti`.
		if (book.getReadType() == 0 && book.getBookNetId() <= 0)
			return;

		if (((ReaderBaseActivity) context).isInMulti())
			return;

		float padding = leftMargin;
		// The bottom block is laid out upward; `startY` begins as the top of the rights line, one
		// line height above the bottom margin and status bar.
		float startY = height - this.marginBottom - ReadPageFooterPainter.statusBarHeight;

		paint.setTextSize(this.rightsTextSize);
		float tmpOffset = paint.ascent();
		float lineHeight = paint.descent() - tmpOffset;
		startY = startY - lineHeight;
		if (!rightsHidden) {
			canvas.drawText(rightsInfo, leftMargin, startY - tmpOffset, paint);
		}
		startY -= this.lineGap;

		List<char[]> lines = ReadEngineViewUtils.splitTextIntoLines(BaseApplication.Companion.getInstance().getString(R.string.default_publish_copyright_info, BaseApplication.Companion.getInstance().getString(R.string.app_name)), paint,
				(float) width - leftMargin * 2);
		float lineStep = lineHeight + this.lineGap;
		// Moves up so the last wrapped line ends at `startY`; n lines take n × height + (n − 1) ×
		// `lineGap`. For example, 3 lines of 20 with a gap of 2 need 64.
		float tmpStartY = startY - (lines.size() > 1 ? lineStep * (lines.size() - 1) + lineHeight : lineHeight);
		startY = tmpStartY;
		for (int i = 0; i < lines.size(); i++) {
			char[] chars0 = lines.get(i);
			canvas.drawText(chars0, 0, chars0.length, padding, startY - tmpOffset, paint);
			startY += lineStep;
		}

		float infoBottomMargin = this.sectionGap;
		if (this.bookTailInfo == null) {
			return;
		} else {
			startY = tmpStartY - infoBottomMargin;
			startY -= lineHeight;
			String strValue = "";
			strValue = this.bookTailInfo.getPriceInfo();
			if (!isLandscape && !TextUtils.isEmpty(strValue) && !strValue.equals("0")) {
				{
					canvas.drawText("" + strValue, padding, startY - tmpOffset, paint);
					startY -= lineStep;
				}
			}

			strValue = this.bookTailInfo.getPublisher();
			if (!isLandscape && !TextUtils.isEmpty(strValue)) {
				{
					canvas.drawText("" + strValue, padding, startY - tmpOffset, paint);
					startY -= lineStep;
				}
			}

			strValue = this.bookTailInfo.getPublishDate();
			if (!isLandscape && !TextUtils.isEmpty(strValue)) {
				{
					canvas.drawText("" + strValue, padding, startY - tmpOffset, paint);
					startY -= lineStep;
				}
			}

			{
				int wordCount = this.bookTailInfo.getWordCount();
				if (wordCount > 0) {
					{
						canvas.drawText("" + WordCountFormatter.formatCount(wordCount), padding, startY - tmpOffset, paint);
						startY -= lineStep;
					}
				}
			}

			strValue = this.bookTailInfo.getCopyrightInfo();
			if (!TextUtils.isEmpty(strValue)) {
				{
					canvas.drawText("" + strValue, padding, startY - tmpOffset, paint);
					startY -= lineStep;
				}
			}

			{
				paint.setTextSize(this.infoTextSize);
				tmpOffset = paint.ascent();
				lineHeight = paint.descent() - tmpOffset;
				startY -= infoBottomMargin;
				canvas.drawText("", padding, startY - tmpOffset, paint);
			}
		}
	}

	/**
	 * Missing values are replaced so the text wrapping never receives null: an empty name, and the
	 * anonymity string for a null or blank author.
	 */
	private void bindBook(IBook book) {
		this.book = book;
		bookTailInfo = book.getBookTailInfo();
		bookName = book.getBookShortName();
		if (bookName == null) {
			bookName = "";
		}
		this.author = book.getAuthor();
		if (this.author == null || this.author.trim().length() == 0) {
			this.author = CommonUtility.getStringById(R.string.anonymity);
		}
	}

	public static void setStatusBarHeight(int statusBarHeight) {
		ReadPageFooterPainter.statusBarHeight = statusBarHeight;
	}
}
