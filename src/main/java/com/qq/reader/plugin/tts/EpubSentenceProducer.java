/*
 * Reads EPUB paragraphs from the current reading mark through the last paragraph that EpubInput
 * reports. It joins each paragraph's character elements into one string and passes that string to
 * a SentenceWorkerThread as a MarkedSentence. startProducing must run first, because both produce
 * methods do nothing while worker is null. produceFromCurrentPage starts partway into a paragraph,
 * at the mark's element offset. produceFromNextPage resumes at the paragraph after lastPageIndex,
 * which both methods update as they go.
 */
package com.qq.reader.plugin.tts;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.plugin.tts.model.MarkedSentence;
import com.qq.reader.readengine.kernel.BaseKernel;
import com.qq.reader.readengine.kernel.PageCore;
import com.qq.reader.readengine.kernel.epub.EpubInput;

import format.epub.view.CharElement;
import format.epub.view.ElementType2;
import format.epub.view.TextParagraph;

/**
 *
 * 按段落把 epub 文本切成句子，交给朗读线程
 *
 */

public class EpubSentenceProducer extends BaseSentenceProducer {

	
    public EpubSentenceProducer(PageCore core)
    {
        super(core);
    }
	/**
	 * Index of the last paragraph passed to the worker; produceFromNextPage continues from the one
	 * after it.
	 */
	private int lastPageIndex = 0;

	@Override
	public boolean produceFromCurrentPage() {
		if (worker != null) {
			
			// 第一个偏移点数据
			ChapterMarkInfo chapterMarkInfo = EpubInput.getCurrentMark();
			int offset = chapterMarkInfo.getElementOffset();
			int paragraphIndex = chapterMarkInfo.getParagraphIndex();

			// 第一段
			TextParagraph para = TextParagraph.getParagraph(
					((EpubInput) input).getTocRoot(), paragraphIndex);

			int lastParagraphIndex = EpubInput.getLastParagraphIndex();
			// The first paragraph is sent before the range check, so it goes out even when its
			// index is already past lastParagraphIndex.
			do {

				int elementCount = para.getElementCount();

				StringBuffer buffer = new StringBuffer();
				// Only CharElement text is kept and other element kinds are skipped, so a
				// paragraph with no character elements yields an empty sentence.
				for (int j = offset; j < elementCount; j++) {
					ElementType2 element = para
							.getElement(j);
					if (element instanceof CharElement) {
						// 第一行能看到的数据
						buffer.append(((CharElement) element).getText());
					}
				}

				// 句子的起始：段落序号占高 32 位，元素偏移左移 8 位
				ChapterMarkInfo startChapterMarkInfo = new ChapterMarkInfo();
				// Example: paragraph 3 at element offset 5 gives (3 << 32) | (5 << 8) =
				// 12884901888 + 1280 = 12884903168, and the low 8 bits stay 0.
				long epubMark = (long) para.paragraphIndex << 32;
				epubMark |= ((long) offset << 8);
				epubMark |= 0;
				startChapterMarkInfo.setPoint(epubMark);

				// 这里计算对应的其实点和结束点
				ChapterMarkInfo endChapterMarkInfo = new ChapterMarkInfo();
				// The end mark is the start of the next paragraph at offset 0; for paragraph 3
				// that is 4 << 32 = 17179869184.
				endChapterMarkInfo.setPoint((para.paragraphIndex + 1L) << 32);

				// 分句将该份数据返回
				MarkedSentence sentence = new MarkedSentence(
						buffer.toString(), startChapterMarkInfo,
						endChapterMarkInfo);
				worker.addSentence(sentence);

				// Only the first paragraph starts partway in; every later one is read from element
				// 0.
				offset = 0;
				lastPageIndex = para.paragraphIndex;
				para = para.next();
			} while (para != null && para.paragraphIndex <= lastParagraphIndex);

		}
		return true;
	}

	@Override
	public boolean produceFromNextPage() {
		if (worker != null) {
			// 获取当前显示的段落
			int paragraphIndex = lastPageIndex + 1;
			TextParagraph para = TextParagraph.getParagraph(
					((EpubInput) input).getTocRoot(), paragraphIndex);

			int lastParagraphIndex = EpubInput.getLastParagraphIndex();
			// offset is never changed here, so every start mark points at the beginning of a
			// paragraph.
			int offset = 0;
			int elementCount;
			while (para != null && para.paragraphIndex <= lastParagraphIndex) {

				elementCount = para.getElementCount();

				StringBuffer buffer = new StringBuffer();
				for (int j = offset; j < elementCount; j++) {
					ElementType2 element = para
							.getElement(j);
					if (element instanceof CharElement) {
						// 分句需要的数据
						buffer.append(((CharElement) element).getText());
					}
				}

				// 句子的起始
				ChapterMarkInfo startChapterMarkInfo = new ChapterMarkInfo();
				long epubMark = (long) para.paragraphIndex << 32;
				epubMark |= ((long) offset << 8);
				epubMark |= 0;
				startChapterMarkInfo.setPoint(epubMark);

				// 这里计算对应的其实点和结束点
				ChapterMarkInfo endChapterMarkInfo = new ChapterMarkInfo();
				endChapterMarkInfo.setPoint((para.paragraphIndex + 1L) << 32);

				// 分句将该份数据返回
				MarkedSentence sentence = new MarkedSentence(
						buffer.toString(), startChapterMarkInfo,
						endChapterMarkInfo);
				worker.addSentence(sentence);

				lastPageIndex = para.paragraphIndex;

				para = para.next();
			}
		}
		return true;
	}


    @Override
    public void startProducing(BaseKernel baseKernel)
    {
        worker = new SentenceWorkerThread();
        // Mode 1 gives the worker a DefaultSentenceConverter, which copies the marks set on each
        // MarkedSentence into the speech item.
        worker.setMode(1);
        worker.setKernel(baseKernel);
        worker.start();
    }
}
