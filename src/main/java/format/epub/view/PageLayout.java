/*
 * Breaks the paragraphs of an EPUB text model into rows that fill one page, then turns each row
 * into positioned drawing pieces. layoutPage uses the page's paint state to choose a path. It
 * either lays out forward from the page's start cursor, or first finds a start by measuring
 * backward from the end cursor with paginate, fillRemaining and measureHeight. layoutSection then
 * fills the page with LineRow objects from layoutRow, and buildLines places each row's TextLine
 * pieces. layoutRow is the one line breaker for every path; it changes the LayoutContext's current
 * style, and on a page it records style ranges in page.rangeNodes. The fields
 * pendingFloatableType, floatBlockWidth, pageFull and currentStyle carry float-block state from
 * one layoutRow call to the next, so rows must be laid out in order.
 */
package format.epub.view;

import android.graphics.RectF;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.readengine.measure.CharClassifier;
import com.qq.reader.readengine.kernel.OrderedKey;
import com.qq.reader.readengine.kernel.epub.LayoutPageData;
import com.qq.reader.readengine.util.ReadEngineViewUtils;

import format.epub.common.text.model.TextModel;
import format.epub.common.text.model.TextStyleRef;
import format.epub.common.text.model.mark.TextMarkType;
import format.epub.paint.ZLPaintContext;
import format.epub.view.style.CompositeStyle;
import format.epub.view.style.FontStyle;
import format.epub.view.style.ParagraphStyle;
import format.epub.view.style.StyleBlock;
import format.epub.view.style.StyleManager;

import java.util.List;

public class PageLayout {
    /**
     * Shared layout state: the current text style, page metrics and paint context. Every method
     * reads it and layoutRow changes its style, so it must be set before any layout call.
     */
    private LayoutContext layoutContext;

    /**
     * Must be called before layoutPage or paginate; none of the methods check this field for null.
     */
    public void setLayoutContext(LayoutContext layoutContext) {
        this.layoutContext = layoutContext;
    }

    /**
     * Lays out the given page unless it is already laid out at the current size. The page ends
     * with a list of LineRow objects, each holding its own TextLine pieces. Paint state 1 is
     * written at the end, so a second call with an unchanged page size returns at once.
     */
    public void layoutPage(LayoutPageData page) {
        currentPage = page;
        float pageWidth = getPageWidth(), pageHeight = getPageHeight();
        // A change in the text area invalidates any earlier layout. If the page was ever laid out
        // (state not 0), its rows are dropped. A known start cursor then forces forward layout
        // (state 2); otherwise a known end cursor forces backward layout (state 3).
        if (pageWidth != page.getWidth() || pageHeight != page.getHeight()) {
            page.setWidth(pageWidth);
            page.setHeight(pageHeight);
            if (page.getPaintState() != 0) {
                page.getLineRows().clear();
                if (!page.getStartCursor().isNull()) {
                    page.getEndCursor().reset();
                    page.setPaintState(2);
                } else {
                    if (!page.getEndCursor().isNull()) {
                        page.getStartCursor().reset();
                        page.setPaintState(3);
                    }
                }
            }
        }
        // State 0 has nothing to lay out, and state 1 means the current rows already match the
        // page size.
        if (page.getPaintState() == 0 || page.getPaintState() == 1) {
            return;
        }
        // Cleared before layout because layoutRow sets it again when it meets a centered special
        // element taller than the row.
        page.setHasFullPageImage(false);
        switch (page.getPaintState()) {
            case 2:
                layoutSection(page, page.getStartCursor(), page.getEndCursor());
                break;
            case 3:
                // Backward case: paginate measures one page height of content ending at the end
                // cursor and returns where that content begins. A result that sits at a
                // paragraph's end is moved to the next paragraph, so the page does not open on an
                // empty tail.
                TextCursor startCursor = paginate(page.getEndCursor(), 0, pageHeight);
                if (startCursor.isEndOfParagraph()) {
                    startCursor.nextParagraph();
                }
                // layoutSection reads the page's own cursors, so the computed start is copied into
                // them before the forward pass rebuilds the rows and the end cursor.
                page.getStartCursor().setCursor(startCursor);
                layoutSection(page, page.getStartCursor(), page.getEndCursor());
                break;
            default:
                break;
        }
        // 用行排版信息生成真正的TextLine
        List<LineRow> rows = page.getLineRows();
        // y is the top of the next row. offset is the bottom of the most recent float row, so a
        // clearing row can jump below it. isFirst is true for the first row and for each row after
        // a paragraph end, which makes those rows register their style block.
        int rowCount = rows.size();
        float y = 0;
        float offset = 0;
        boolean isFirst = true;
        for (int i = 0; i < rowCount; ++i) {
            LineRow row = rows.get(i);
            List<TextLine> lines = row.getTextLines();
            if (isFirst) {
                registerStyle(page, row.style);
            }
            lines.clear();
            // A float row records its bottom edge; for example y 100, height 40 and spaceAfter 5
            // give offset 145.
            if (row.floatType != 0) {
                offset = row.height + row.spaceAfter + y;
            }
            // A visible row that wraps beside a float is moved up by the height of each float or
            // invisible row directly above it, up to the nearest visible non-float row. Its text
            // then starts level with the float's top instead of below it. Two float rows of 30
            // each lower y by 60.
            if (row.visible && row.wrapFloatType != 0) {
                for (int k = i - 1; k >= 0; --k) {
                    LineRow prevRow = rows.get(k);
                    if (prevRow.visible && prevRow.floatType == 0) {
                        break;
                    } else {
                        y -= prevRow.height + prevRow.spaceAfter;
                    }
                }
            }
            // A non-float row with a clear type is pushed down to the float's bottom when that
            // bottom lies below the current y; otherwise y is kept.
            if (row.clearType != 0 && row.floatType == 0) {
                if (offset > y) {
                    y = offset;
                }
            }

            // The row's line list was cleared just above, so re-laying the same rows does not
            // duplicate pieces. y is passed as the row's top.
            buildLines(page, row, y, lines);
            y += row.height + row.spaceAfter;
            // Rows are stacked using height plus spaceAfter. The next row starts a paragraph
            // exactly when this one ends one.
            isFirst = row.isEndOfParagraph();
        }
        // State 1 marks the page as laid out, which makes the early return above skip it next
        // time.
        page.onLayoutDone();
        page.setPaintState(1);
    }

    /**
     * Adds a StyleBlock to both page lists only once; the contains check on registeredStyles keeps
     * duplicates out. Style nodes of any other kind are ignored.
     */
    private void registerStyle(LayoutPageData page, StyleNode style) {
        if (style instanceof StyleBlock) {
            StyleBlock styleBlock = (StyleBlock) style;
            if (!page.registeredStyles.contains(style)) {
                page.registeredStyles.add(styleBlock);
                page.styleBlocks.add(styleBlock);
            }
        }
    }

    /**
     * Turns one LineRow into TextLine pieces: one for each char or special element, a marker for
     * whitespace that follows a word, and a trailing piece for a word split at the row end. Style
     * elements inside the row are replayed through the LayoutContext so later widths use the right
     * style. The y passed in is the row's top; every piece's bottom is the row's top plus its
     * height.
     */
    private void buildLines(LayoutPageData page, LineRow row, float y, List<TextLine> lines) {
        y += row.height;
        TextParagraph p = row.paragraph;
        // Resets the context to the style in effect at the row's start. The style elements met in
        // the loop below then rebuild the same style changes that layoutRow saw.
        layoutContext.setTextStyle(row.style);
        int markNum = row.spaceCount; // 这一行包含的空白标记个数
        boolean processHyphen = row.isEndOfParagraph(); // 本行是否为段末行
        // row.leftIndent already includes the first-line indent on a paragraph's first row,
        // because layoutRow adds it there.
        float x = (layoutContext.pageInfo.getLeftMargin() + row.leftIndent);
        // With a float on the left, the row's own indent is swapped for the float's width plus the
        // first-line indent and the style's left border, padding and outset. For example, margin
        // 20, leftIndent 10, firstLineIndent 0, floatWidth 100 and the other insets 0 give x =
        // 120.
        if (row.wrapFloatType == 1) {
            // 左侧有浮动块时，起始位置移到浮动块右侧
            final float leftBorderWidth = layoutContext.getTextStyle().getLeftBorderWidth();
            final float leftPadding = layoutContext.getTextStyle().getLeftPadding();
            final float leftOutset = layoutContext.getTextStyle().getLeftOutset();
            x = (x - row.leftIndent + row.firstLineIndent + row.floatWidth + leftBorderWidth + leftPadding + leftOutset);
        }
        final float startX = x;

        float pageWidth = getPageWidth();
        RectF lrect = new RectF();
        lrect.left = x;
        // A float on either side takes its width off the usable line length, so right and center
        // alignment below measure against the narrower space.
        if (row.wrapFloatType != 0) {
            pageWidth -= row.floatWidth;
        }
        final float end = pageWidth;
        float delta = 0f;
        // Cases 0 and 1 keep x and set the right edge at end minus the right indent. Case 2
        // right-aligns: end 600, right indent 0, width 200 and startX 30 give x = 430. Case 3
        // centers with (end - rightIndent - width) / 2 + startX. Case 4 computes the leftover
        // width to spread over gaps; a row wider than end gives a negative delta, which squeezes
        // the gaps.
        switch (layoutContext.getTextStyle().getAlignment()) {
            case 0:
            case 1:
                lrect.right = end - layoutContext.getTextStyle().getRightIndent(getTextModel());
                break;
            case 2:
                final float newx = end - layoutContext.getTextStyle().getRightIndent(getTextModel()) - row.width + startX;
                lrect.right = newx;
                x = newx;
                break;
            case 3:
                x = (end - layoutContext.getTextStyle().getRightIndent(getTextModel()) - row.width) / 2 + startX;
                lrect.right = end - layoutContext.getTextStyle().getRightIndent(getTextModel());
                break;
            case 4:
                // Spreading is skipped for a paragraph's last row and for a row that ends at a
                // LINE_END element, unless the row overflows end; those rows keep natural spacing.
                if (!processHyphen && p.getElement(row.endElementIndex) != ElementType2.LINE_END ||
                        row.width > end) {
                    delta = (end - layoutContext.getTextStyle().getRightIndent(getTextModel()) - row.width);
                }
                break;
            default:
                break;
        }

        // A float row is positioned inside its float box rather than by the alignment above. For a
        // left float, case 2 puts the text against the box's right edge less the left float gap,
        // case 3 centers it in the box, and other alignments start at startX.
        if (row.floatType == 1) { // 左浮动
            final float pwidth = row.floatWidth;
            switch (layoutContext.getTextStyle().getAlignment()) {
                case 2:
                    x = startX - row.leftIndent + pwidth - layoutContext.getTextStyle().getLeftFloatGap() - (row.width - row.leftIndent);
                    break;
                case 3:
                    final float delta2 = (pwidth - row.leftIndent - (row.width - row.leftIndent)) / 2;
                    x = startX - row.leftIndent + pwidth - delta2 - (row.width - row.leftIndent);
                    break;
                default:
                    x = startX;
                    break;
            }
        } else if (row.floatType == 2) { // 右浮动
            switch (layoutContext.getTextStyle().getAlignment()) {
                case 2:
                    x = startX - row.leftIndent + end - row.rightIndent - (row.width - row.leftIndent);
                    break;
                case 3:
                    x = startX - row.leftIndent + end - row.floatWidth
                            + (row.floatWidth - row.rightIndent - (row.width - row.leftIndent)) / 2;
                    break;
                default:
                    x = startX - row.leftIndent + end - row.floatWidth + layoutContext.getTextStyle().getRightFloatGap();
                    break;
            }
        }

        // yOffset is true for the first piece after a style change and is passed into each
        // TextLine; it is cleared once a piece has been emitted.
        boolean yOffset = true;
        TextParagraph p2 = row.paragraph;
        int paragraphIndex = p2.paragraphIndex;
        int l = row.endElementIndex;
        int k = row.startCharIndex;
        // For example, a row spanning elements 4 to 14 with 2 style elements has 10 - 1 - 2 = 7
        // gaps.
        int len = (l - row.startElementIndex) - 1 - row.styleElementCount; // 空隙数
        // A leftover of 35 over 7 gaps adds 5 after each element. When the row is not justified,
        // delta becomes 0 even if alignment case 4 computed a value.
        if (len > 0 && row.justified) { // 两端对齐时把剩余宽度平均分到每个空隙
            delta = delta / len;
        } else {
            delta = 0;
        }
        // Pieces may not extend past the text width plus the left margin; each right edge is
        // clamped to this.
        final float rightLimit = getPageWidth() + layoutContext.pageInfo.getLeftMargin();
        // A whitespace marker is held back and only emitted when a char or special element
        // follows, so whitespace at the row end gets no piece. afterWord allows one marker per run
        // of spaces.
        TextLine pendingMark = null;
        boolean afterWord = false;
        //逐个处理出每个字的宽度，填充到TextLine中
        for (int j = row.startElementIndex; j != l; j++) {
            ElementType2 element = p2.getElement(j);
            float len2 = layoutContext.getElementWidth(element, k);
            if (element == ElementType2.WHITESPACE) {
                // markNum starts at row.spaceCount, which layoutRow has already reduced by one
                // when it dropped a trailing space. Markers therefore never outnumber the counted
                // gaps.
                if (afterWord && markNum > 0) {
                    // The marker starts at x and ends at x + wordGap + width - 1 (clamped). The
                    // next x becomes x + wordGap, and the element's own width and delta are added
                    // at the loop end.
                    float r = x + layoutContext.pageInfo.getWordGap();
                    float vr = r + len2 - 1;
                    if (vr >= rightLimit) {
                        vr = rightLimit;
                    }
                    ChapterMarkInfo sm = new ChapterMarkInfo();
                    sm.setPoint(ReadEngineViewUtils.packKey(paragraphIndex, j, 0));
                    pendingMark = new TextLine(sm, 0, false, false, layoutContext.getTextStyle(), element, x, vr,
                            y - row.height + row.spaceBefore, y, ReadEngineViewUtils.packKey(paragraphIndex, j, 0));
                    pendingMark.setKind(1);
                    markNum--;
                    x = r;
                    afterWord = false;
                }
            } else {
                boolean isChar = element instanceof CharElement;
                // Elements that are neither chars nor special elements draw nothing. Only style
                // elements among them change anything: they update the context style, and a
                // ParagraphRef also registers the resulting StyleBlock for the page.
                if (!isChar && !(element instanceof SpecialElement)) {
                    if (layoutContext.isStyleElement(element)) {
                        layoutContext.applyStyleElement(element);
                        if (element instanceof ParagraphRef) {
                            StyleNode style = layoutContext.getTextStyle();
                            if (style instanceof StyleBlock) {
                                registerStyle(page, style);
                            }
                        }
                        yOffset = true;
                    }
                } else {
                    // w is the element's height, used only to place centered or full-screen
                    // special elements vertically.
                    final float w = layoutContext.getElementHeight(element);
                    // k equals row.startCharIndex only for the row's first element and is reset to
                    // 0 at the loop end. A row that starts inside a char element therefore gets a
                    // shorter first piece.
                    int charLength = isChar ? ((CharElement) element).length : 0;
                    // Emits the held whitespace marker now that a visible element follows it. The
                    // page's range tree is searched for the node covering the marker's position,
                    // and that node's StyleBlock is given the marker's rectangle. For a char, the
                    // rectangle's bottom is top - ascent + depth of the following char.
                    if (pendingMark != null) {
                        if (row.emphasized) {
                            pendingMark.setStyleFlag(1);
                        }
                        lines.add(pendingMark);
                        TextCursor c = new TextCursor();
                        c.setParagraph(p2);
                        c.moveTo(pendingMark.getElementIndex(), pendingMark.getCharIndex());
                        RangeNode kn = page.getRangeTree().searchNode(c);
                        if (kn != null && kn.style != null && kn.style instanceof StyleBlock) {
                            ((StyleBlock) kn.style).setBounds(new RectF(pendingMark.left, pendingMark.top, pendingMark.right, (isChar
                                    ? (pendingMark.top - layoutContext.getElementAscent(element) + layoutContext.getElementDepth(element)) : pendingMark.bottom)));
                        }
                        pendingMark = null;
                    }
                    boolean isSpecial = element instanceof SpecialElement;
                    // Horizontal placement of a special element. Alignment 1 snaps to the row's
                    // left edge and 2 to end - rightIndent - row.width. The centered, left-aligned
                    // and right-aligned flags are checked after that and win. For example, screen
                    // width 1080 and element width 480 give a centered x of 300.
                    if (isSpecial) {
                        SpecialElement spec = (SpecialElement) element;
                        switch (spec.alignment) {
                            case 1:
                                x = lrect.left;
                                break;
                            case 2:
                                x = end - layoutContext.getTextStyle().getRightIndent(getTextModel()) - row.width;
                                break;
                            default:
                                break;
                        }
                        if (spec.centered) {
                            x = (layoutContext.pageInfo.getScreenWidth() - len2) / 2;
                        } else if (spec.isLeftAligned()) {
                            x = 0f;
                        } else if (spec.isRightAligned()) {
                            x = layoutContext.pageInfo.getScreenWidth() - len2;
                        }
                    }

                    float ytop = y - row.height + row.spaceBefore, ybot;
                    if (isSpecial) {
                        SpecialElement spec = (SpecialElement) element;
                        // An unsized special element takes its size from the current style's start
                        // margin before it is placed.
                        if (!spec.sized) {
                            spec.setSize(layoutContext.getTextStyle().getStartMargin());
                        }
                    }
                    // In layout mode 2 a centered special element is centered vertically on the
                    // screen: screen height 1920 and element height 600 give top 660 and bottom
                    // 1260. A full-screen element then overrides this with the range 0 to its
                    // height.
                    if (isSpecial &&
                            ((SpecialElement) element).centered &&
                            layoutMode == 2) {
                        ytop = (layoutContext.pageInfo.getScreenHeight() - w) / 2;
                        ybot = ytop + w;
                    } else {
                        ybot = y;
                    }
                    if (isSpecial && ((SpecialElement) element).isFullScreen()) {
                        ybot = w;
                        ytop = 0;
                    }
                    // The right edge is inclusive (x + width - 1) and is computed from the full
                    // width, before any compression below.
                    float vr = x + len2 - 1;
                    if (vr >= rightLimit) {
                        vr = rightLimit;
                    }
                    // Chars that layoutRow marked as compressed at a row end advance less: a width
                    // of 40 becomes 30 for a quarter-compressible char or 20 for a
                    // half-compressible one. Only the advance at the loop end uses the reduced
                    // value.
                    if (isChar) {
                        CharElement ce = (CharElement) element;
                        if (ce.isCompressed()) {
                            char ch = ce.getChar();
                            if (CharClassifier.isQuarterCompressible(ch)) {
                                len2 = len2 / 4 * 3;
                            } else if (CharClassifier.isHalfCompressible(ch)) {
                                len2 /= 2;
                            }
                        }
                    }

                    ChapterMarkInfo sm = new ChapterMarkInfo();
                    sm.setPoint(ReadEngineViewUtils.packKey(paragraphIndex, j, 0));
                    // The position key carries k, so a piece that starts inside an element points
                    // at its first shown char; the mark point always uses char 0.
                    TextLine line = new TextLine(sm, charLength - k, false, yOffset, layoutContext.getTextStyle(), element, x, vr, ytop, ybot,
                            ReadEngineViewUtils.packKey(paragraphIndex, j, k));
                    line.setKind(1);
                    if (row.emphasized) {
                        line.setStyleFlag(1);
                    }
                    lines.add(line);
                    TextCursor c = new TextCursor();
                    c.setParagraph(p2);
                    c.moveTo(line.getElementIndex(), line.getCharIndex());
                    // As with the marker, the style range covering this piece receives the piece's
                    // rectangle as its bounds.
                    RangeNode kn = page.getRangeTree().searchNode(c);
                    if (kn != null && kn.style != null && kn.style instanceof StyleBlock) {
                        ((StyleBlock) kn.style).setBounds(new RectF(line.left, line.top, line.right, (
                                isChar ? (line.top - layoutContext.getElementAscent(element) + layoutContext.getElementDepth(element)) : line.bottom)));
                    }
                    // A char or special element lets the next whitespace produce a marker and ends
                    // the run after a style change.
                    afterWord = true;
                    yOffset = false;
                }
            }
            // Every element, style elements included, advances x by its measured width plus the
            // per-gap justification share.
            x = x + len2 + delta;
            k = 0;
        }
        // A row that does not end its paragraph and has a non-zero endCharIndex stopped inside the
        // element at endElementIndex. That element's first endCharIndex chars are drawn here. For
        // example, endCharIndex 3 over "abc" is drawn with a hyphen, while "ab-" is drawn without
        // an added one.
        if (!processHyphen) { //最后一个字被截断
            int l2 = row.endCharIndex;
            if (l2 > 0) {
                boolean hyphenationPossible = true;
                l = row.endElementIndex;
                // Requires the element at the row's end to be a CharElement; any other type throws
                // a ClassCastException here.
                CharElement last = (CharElement) p2.getElement(l);
                if (last.chars[last.offset + l2 - 1] == '-') {
                    hyphenationPossible = false;
                }
                final float len2 = layoutContext.getWordPartWidth(last, 0, l2, hyphenationPossible);
                final float h = row.height;
                ChapterMarkInfo sm2 = new ChapterMarkInfo();
                sm2.setPoint(ReadEngineViewUtils.packKey(paragraphIndex, l, 0));
                // This piece's top uses row.topOffset, not spaceBefore as the other pieces do.
                TextLine line = new TextLine(sm2, l2, hyphenationPossible, yOffset, layoutContext.getTextStyle(), last, x, x + len2 - 1, y - h - row.topOffset, y,
                        ReadEngineViewUtils.packKey(paragraphIndex, l, 0));
                line.setKind(1);
                if (row.emphasized) {
                    line.setStyleFlag(1);
                }
                lines.add(line);
            }
        }
        // The final piece is flagged so consumers can tell where the row ends.
        if (lines != null && lines.size() > 0) {
            lines.get(lines.size() - 1).lastInRow = true;
        }
    }


    /**
     * Fills the page forward from startCursor. endCursor starts as a copy of it and is advanced
     * after each row that is added. currPageHeight counts down from the page height. Layout stops
     * when a row does not fit, a float is taller than the space left, a full-page image is placed,
     * or a break paragraph is reached. Rows are appended to the page's row list, which is cleared
     * first.
     */
    private void layoutSection(LayoutPageData page, TextCursor startCursor, TextCursor endCursor) {
        endCursor.setCursor(startCursor);
        float currPageHeight = getPageHeight();
        page.getLineRows().clear();
        LineRow row = null;
        // pendingFloatingBlock is the float side of the latest float row. floatMaxDelta is the
        // float height that following text rows have not yet filled. currLineHeight holds the
        // float width passed to layoutRow. lineIndex counts the rows added so far.
        byte pendingFloatingBlock = 0;
        float floatMaxDelta = 0f, currLineHeight = 0f;
        int lineIndex = 0;
        while (true) {
            // 1. 段落排版初始化
            layoutContext.resetTextStyle();
            // 2. 取一个段落
            TextParagraph p = endCursor.getParagraph();
            int len = endCursor.getElementIndex();
            StyleNode style = layoutContext.getTextStyle();
            // 重建光标之前的样式区间
            for (int i = 0; i < len; ++i) {
                ElementType2 currentElement = p.getElement(i);
                if (currentElement == ElementType2.STYLE_CLOSE) {
                    style = style.parent;
                    for (int ii = page.rangeNodes.size() - 1; ii >= 0; --ii) {
                        RangeNode c = page.rangeNodes.get(ii);
                        while (c.next != null) c = c.next;
                        if (!c.isClosed()) {
                            c.close();
                            c.end.setParagraph(p);
                            c.end.moveTo(i, 0);
                            break;
                        }
                    }
                } else if (currentElement instanceof ParagraphRef) {
                    final ParagraphRef pref = (ParagraphRef) currentElement;
                    if (pref.styleRef instanceof TextMarkType) {
                        RangeNode newnode = new RangeNode();
                        newnode.start.setParagraph(p);
                        newnode.start.moveTo(i, 0);
                        final TextStyleRef ref = pref.styleRef;
                        // The new style's horizontal bounds come from the paint context and the
                        // style's own margins. For example, width 1080, paint margins 40 and 40,
                        // and style margins 20 and 20 give left 60 and right 1020.
                        style = new ParagraphStyle(style, ref);
                        ((ParagraphStyle) style).init(getTextModel());
                        style.setLeftBound((float) (layoutContext.getPaintContext().getLeftMargin() + style.getLeftMargin(getTextModel())));
                        style.setRightBound(layoutContext.getPaintContext().getWidth() -
                                layoutContext.getPaintContext().getRightMargin() -
                                style.getRightMargin(getTextModel()));
                        newnode.style = style;
                        newnode.styleRef = ref;
                        // rangeNodes is kept ordered by style id and scanned from the end. With an
                        // equal id, a closed tail gets the new node chained after it, taking the
                        // open tail of the previous entry as parent when the chain had one; an
                        // open tail just takes the new style. The first entry with a smaller id
                        // gets the new node inserted after it, parented to that entry's open tail.
                        if (page.rangeNodes.size() != 0) {
                            for (int pos = page.rangeNodes.size() - 1; pos >= 0; pos--) {
                                RangeNode c = page.rangeNodes.get(pos);
                                if (ref.id == c.getStyleRef().id) {
                                    // 同一样式：接到已关闭的节点之后，或更新未关闭的节点
                                    while (c.next != null) c = c.next;
                                    if (c.isClosed()) {
                                        RangeNode nail = c.parent;
                                        c.next = newnode;
                                        newnode.prev = c;
                                        if (nail != null && pos > 0) {
                                            RangeNode last = page.rangeNodes.get(pos - 1);
                                            while (last.next != null) last = last.next;
                                            if (last != null && !last.isClosed()) {
                                                newnode.parent = last;
                                            }
                                        }
                                    } else {
                                        c.style = style;
                                        c.styleRef = ref;
                                    }
                                    break;
                                }
                                if (ref.id > c.getStyleRef().id) {
                                    while (c.next != null) c = c.next;
                                    if (c != null && !c.isClosed()) {
                                        newnode.parent = c;
                                    }
                                    page.rangeNodes.add(pos + 1, newnode);
                                    break;
                                }
                            }
                        } else {
                            page.rangeNodes.add(newnode);
                        }
                        continue;
                    }
                } else if (currentElement instanceof FontElement) {
                    final FontElement fe = ((FontElement) currentElement);
                    if (!fe.isStart) {
                        style = style.parent;
                    } else {
                        // The shared FontStyle for this kind has its font id set in place. It
                        // takes the default style's font when the configured font is the system
                        // font, and the configured font otherwise. A missing FontStyle leaves the
                        // style chain unchanged.
                        final FontStyle fontStyle = StyleManager.getInstance().getFontStyle(fe.kind);
                        if (fontStyle != null && CommonConfig.SystemFont.equals(CommonConfig.mUsedFontId)) {
                            fontStyle.font.setFontId(StyleManager.getInstance().getDefaultStyle().font.getFontId());
                        } else if (fontStyle != null) {
                            fontStyle.font.setFontId(CommonConfig.mUsedFontId);
                        }
                        FontStyleInfo fsinfo = (currentElement instanceof FontRangeElement)
                                ? ((FontRangeElement) currentElement).fontInfo : null;
                        style = fontStyle != null ? new CompositeStyle(style, fontStyle, fsinfo) : style;
                    }
                }
            }

            LineRow prevRow = row;
            // The local style chain above only feeds range nodes; this call moves the context's
            // own style to the cursor position.
            layoutContext.applyStyleChanges(p, 0, len);
            // A page that starts inside a float block must keep floating. The last float-typed
            // mark before the cursor sets the pending float type that layoutRow reads.
            for (int i = 0; i < len; i++) {
                if (p.getElement(i) instanceof ParagraphRef
                        && ((ParagraphRef) p.getElement(i)).styleRef instanceof TextMarkType) {
                    TextStyleRef ref = ((ParagraphRef) p.getElement(i)).styleRef;
                    if (ref.getFloatType() != 0 && ref.getFloatType() != pendingFloatableType) {
                        pendingFloatableType = ref.getFloatType();
                    }
                }
            }
            layoutContext.refreshTextStyle();
            // The seed row supplies the paragraph length and the end position from which the first
            // layoutRow call starts.
            row = new LineRow(p, len, endCursor.getCharIndex(), layoutContext.getTextStyle());
            int paragraphLength = row.paragraphLength;
            // 直到排满这一页或者用完这个段落的所有elements
            while (row.endElementIndex != paragraphLength) {
                // Recorded before layoutRow replaces row: true when the next row starts the
                // paragraph.
                boolean postWordWrap = (row.endElementIndex == 0 && row.endCharIndex == 0);
                // 排版一行
                row = layoutRow(page, p, row.endElementIndex, row.endCharIndex, paragraphLength, prevRow, true, currLineHeight);
                // A float row with no text while a float type is pending ends that float block's
                // state. The loop then walks back over the visible float rows just above and makes
                // all of them share the largest float width. For example, earlier rows at 120 and
                // a new row at 90 give the new row 120, while a new row at 150 raises the earlier
                // ones to 150.
                if (row.floatType != 0) {
                    if (pendingFloatableType != 0 && !row.hasText) {
                        pendingFloatableType = 0;
                        floatBlockWidth = 0f;
                    }
                    float width = row.floatWidth;
                    for (int i = page.getLineRows().size() - 1; i >= 0; i--) {
                        LineRow mCurline = page.getLineRows().get(i);
                        if (mCurline.visible) {
                            if (mCurline.floatType != 0) {
                                if (width > mCurline.floatWidth) {
                                    mCurline.floatWidth = width;
                                } else {
                                    width = mCurline.floatWidth;
                                    row.floatWidth = mCurline.floatWidth;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    // Float rows do not reduce currPageHeight; their height accumulates in
                    // floatMaxDelta and is paid off by the text rows that wrap beside them. For
                    // example, two float rows of 40 + 5 make it 90.
                    currLineHeight = width;
                    pendingFloatingBlock = row.floatType;
                    floatMaxDelta += row.height + row.spaceAfter;
                    // 浮动块宽度超过屏宽的八成时按整行处理
                    if ((currLineHeight / layoutContext.pageInfo.getScreenWidth()) > 0.8) {
                        pageFull = true;
                        currPageHeight -= floatMaxDelta;
                    }
                    if (pageFull) {
                        currLineHeight = floatMaxDelta = 0;
                    }
                    // If the float does not fit in what is left of the page, the page ends without
                    // adding it, and it starts the next page.
                    if (currPageHeight - floatMaxDelta < 0) {
                        pageFull = false;
                        break;
                    }
                } else {
                    // A text row pays its own height. While float height remains, the row is
                    // marked to wrap beside that float. A row that ends the float subtracts its
                    // height, plus spaceAfter when it has text, from the remaining float height.
                    if (pageFull) {
                        pageFull = false;
                    }
                    currPageHeight -= row.height;
                    if (floatMaxDelta > 0) {
                        row.wrapFloatType = pendingFloatingBlock;
                    }
                    if (row.isFloatEnd()) {
                        floatMaxDelta -= row.height + (row.hasText ? row.spaceAfter : 0);
                    }
                    // A row that clears both sides (3) or the float's own side makes the page pay
                    // the float height not yet used, then starts at full width. For example, 90
                    // left over takes 90 off currPageHeight.
                    if ((row.clearType != 0) &&
                            (row.clearType == 3 ||
                                    row.clearType == pendingFloatingBlock)) {
                        if (floatMaxDelta > 0) {
                            currPageHeight -= floatMaxDelta;
                        }
                        row.wrapFloatType = 0;
                        currLineHeight = 0f;
                        floatMaxDelta = 0f;
                    }
                    // Once the float height is used up, the float state is reset so following rows
                    // span the full width.
                    if (floatMaxDelta <= 0) {
                        pendingFloatingBlock = 0;
                        currLineHeight = 0f;
                        floatMaxDelta = 0f;
                    }
                }
                // On a paragraph's first row after a float row, the spaceBefore of the nearest
                // ParagraphStyle with a collapsed margin is added. This is the margin layoutRow's
                // own walk stops at, and it is added to both spaceBefore and height.
                if (prevRow != null && prevRow.floatType != 0 &&
                        postWordWrap &&
                        row.floatType == 0) {
                    StyleNode st = row.style;
                    while (true) {
                        if (st instanceof ParagraphStyle &&
                                ((ParagraphStyle) st).hasCollapsedMargin()) {
                            int num = ((StyleBlock) st).getSpaceBefore(getTextModel());
                            row.spaceBefore += num;
                            row.height += (float) num;
                            break;
                        }
                        StyleNode p2 = st.parent;
                        if (st != p2 && p2 != null) {
                            st = p2;
                        } else break;
                    }
                }

                // A row that overflows is not added, and it becomes the next page's first row. The
                // lineIndex check means the first row is always added even if it is taller than
                // the page, so each page takes at least one row.
                if (currPageHeight < 0 && lineIndex > 0) {
                    int size = page.getLineRows().size();
                    int innerLinesCount = size;
                    for (int i = 0; i < size; ++i) {
                        if (!page.getLineRows().get(i).visible) {
                            --innerLinesCount;
                        }
                    }
                    if (innerLinesCount > 1) {
                        float prevHeight = row.height;
                    }
                    int layoutM = layoutMode;
                    break;
                }
                // spaceAfter is charged only after the fit test. A fitting row can still drive the
                // height negative through its spacing, and the page then ends after adding it.
                if (row.floatType == 0) {
                    currPageHeight -= row.spaceAfter;
                }
                // The end cursor and the row's end position both point just past this row, so the
                // page end is always the end of its last added row.
                endCursor.moveTo(row.endElementIndex, row.endCharIndex);
                row.endPosition.setCursor(endCursor);
                page.getLineRows().add(row);
                // A full-page image fills the page; forcing a negative height ends the page right
                // after it.
                if (row.fullPageImage) {
                    currPageHeight = -1;
                }
                if (!(currPageHeight < 0)) {
                    lineIndex++;
                    prevRow = row;
                    continue;
                }
                break;
            }

            // nextParagraph is called as part of this test, so the cursor may advance even when
            // the page then stops. Layout continues only if the next paragraph exists, is not a
            // break paragraph, and space is left.
            if (endCursor.isEndOfParagraph() && endCursor.nextParagraph()
                    && !endCursor.getParagraph().isBreakParagraph() && currPageHeight >= 0) {
                continue;
            }
            // Steps past any run of break paragraphs, so the next page's start lies after them.
            while (endCursor.getParagraph().isBreakParagraph() && endCursor.nextParagraph()) {
                ;
            }
            layoutContext.resetTextStyle(); //已经排完这一页
            // On the last page the final row is flagged as the last on the page.
            if (page.isLastPage()) {
                int count = page.getLineRows().size();
                if (count > 0)
                    page.getLineRows().get(count - 1).lastOnPage = true;
            }
            return;
        }
    }

    /**
     * Corrects the overshoot left by paginate's backward walk. The rows of the cursor's paragraph
     * are laid out from the cursor, and the cursor moves past them until the excess is used up.
     * For example, a 300-high paragraph with only 220 left before it gives an excess of 80; two
     * 40-high rows are skipped, and the remaining 220 fit. A zero or negative excess leaves the
     * cursor where it is.
     */
    private void fillRemaining(TextCursor cursor, int mode, float remainingSpace) {
        TextParagraph paragraph = cursor.getParagraph();
        if (paragraph == null) {
            return;
        }
        final int len = paragraph.getElementCount();
        layoutContext.resetTextStyle();
        // Brings the context style to the cursor, so the first row is measured with the style in
        // effect there.
        layoutContext.applyStyleChanges(paragraph, 0, cursor.getElementIndex());
        LineRow row = null;
        // Float rows are tracked as in measureHeight: a float row narrows the rows after it until
        // its height is used up, and it takes none of the excess itself.
        float accumulatedFloatWidth = 0, maxFloatHeight = 0;

        while (!cursor.isEndOfParagraph() && remainingSpace > 0) {
            row = layoutRow(
                    null, paragraph,
                    cursor.getElementIndex(), cursor.getCharIndex(),
                    len, row, false, accumulatedFloatWidth
            );
            cursor.moveTo(row.endElementIndex, row.endCharIndex);
            if (row.floatType != 0) {
                accumulatedFloatWidth = row.width;
                maxFloatHeight = row.height;
            } else {
                remainingSpace -= lineSize(row, mode);
                maxFloatHeight -= row.height;
                if (maxFloatHeight <= 0) {
                    accumulatedFloatWidth = maxFloatHeight = 0;
                }
            }
        }
    }

    /**
     * Walks backward from startCursor to find where content of availableSpace ending at
     * startCursor begins. Mode 0 measures in pixels (height plus spaceAfter); other modes count
     * visible rows. First the part of the current paragraph before the cursor is subtracted, then
     * whole previous paragraphs, and fillRemaining trims the overshoot inside the paragraph where
     * the space ran out.
     */
    public TextCursor paginate(TextCursor startCursor,
                               int mode,
                               float availableSpace) {
        TextCursor endCursor = new TextCursor(startCursor);
        float remainingSpace = availableSpace -
                measureHeight(endCursor, true, mode);
        // neverClear stops the walk at a break paragraph. It starts true when the cursor is inside
        // a paragraph and turns true once a non-break paragraph has been taken in, so the page
        // never reaches back across a break paragraph after real content.
        boolean neverClear = !endCursor.isStartOfParagraph();
        endCursor.moveToParagraphStart();
        while (remainingSpace >= 0 && (neverClear == false || !endCursor.getParagraph().isBreakParagraph()) && endCursor
                .previousParagraph()) {
            if (!endCursor.getParagraph().isBreakParagraph()) {
                neverClear = true;
            }
            float size = this.measureHeight(endCursor, false, mode);
            // Space left over is reduced by each paragraph. When exactly 0 is left, a paragraph of
            // non-zero size is excluded by stepping forward again, while zero-size paragraphs are
            // passed over. For example, 800 available and 800 used leaves the next 50-high
            // paragraph out.
            if (remainingSpace != 0) {
                remainingSpace -= size;
                continue;
            }
            if (size != 0) {
                endCursor.nextParagraph();
                break;
            }
            remainingSpace -= size;
        }

        // 尝试把半行塞满
        this.fillRemaining(endCursor, mode, -remainingSpace);

        // In mode 0 a result equal to startCursor means no content fits before it; so does an
        // end-of-paragraph result just before a start cursor at a paragraph start. The search is
        // then rerun counting visible rows with room for one. A previous paragraph of 5 rows
        // overshoots by 4, fillRemaining skips 4, and the start backs up by its last row.
        boolean same_h = mode == 0;
        if (same_h) {
            same_h = endCursor.samePositionAs((OrderedKey) startCursor);
            if (!same_h && endCursor.isEndOfParagraph() && startCursor.isStartOfParagraph()) {
                endCursor.nextParagraph();
                same_h = endCursor.samePositionAs((OrderedKey) startCursor);
            }
            if (same_h) {
                TextCursor pg_size_h_Skip = paginate(startCursor, 1, 1);
                endCursor.setCursor(pg_size_h_Skip);
            }
        }
        return endCursor;
    }


    /**
     * Sums row sizes for one paragraph from element 0, either to the cursor's element (notReset)
     * or to the paragraph's end. Chars inside the cursor's element are not counted. Float rows add
     * nothing; their width narrows the following rows until their height is used. For example,
     * three visible rows of 40 + 10 give 150 in mode 0 and 3 in mode 1. A null paragraph gives 0.
     */
    private float measureHeight(TextCursor textCursor, boolean notReset, int mode) {
        TextParagraph p = textCursor.getParagraph();
        if (p == null) {
            return 0;
        }
        int len = notReset ? textCursor.getElementIndex() : p.getElementCount();
        layoutContext.resetTextStyle();
        int index = 0, indexInP = 0;
        float leftLine = 0, leftPage = 0, total = 0;
        LineRow row = null;
        while (index != len) {
            row = layoutRow(
                    null,
                    p, index, indexInP, len, row, false, leftLine
            );
            index = row.endElementIndex;
            indexInP = row.endCharIndex;
            if (row.floatType != 0) {
                leftLine = row.width;
                leftPage = row.height;
            } else {
                total += lineSize(row, mode);
                leftPage -= row.height;
                if (leftPage <= 0) {
                    leftLine = leftPage = 0;
                }
            }
        }
        return total;
    }

    /**
     * Mode 0 gives pixel height with spacing; any other mode counts one for each visible row and
     * zero for each invisible row.
     */
    private float lineSize(LineRow row, int mode) {
        return mode == 0 ? row.height + row.spaceAfter : (row.visible ? 1 : 0);
    }

    /**
     * Lays out one row of paragraph p from the given start position, without passing
     * endElementIndex. It returns a LineRow with the end position of the last valid break point,
     * plus width, height, ascent, descent, spacing, space count and float data. isPageBreak
     * requires a non-null page; it enables range-node recording and the page-start checks. The
     * context style is left at the style where the row ends, ready for the next call.
     */
    private LineRow layoutRow(LayoutPageData mCurPage,
                              TextParagraph p,
                              int startElementIndex,
                              int startCharIndex,
                              int endElementIndex,
                              LineRow prevRow,
                              boolean isPageBreak,
                              float currentFloatingBlockWidth) {
        ZLPaintContext paintCtx = layoutContext.getPaintContext();
        LineRow row = new LineRow(p, startElementIndex, startCharIndex, layoutContext.getTextStyle());

        boolean postWordWrap =
                (startElementIndex == 0 && startCharIndex == 0);

        // 1. 准备top level style
        StyleNode topStyle = layoutContext.getTextStyle();

        // pendingFloatBlock is true when the row is the page's first, or when a float is active
        // and the previous row was the page's first. The row then takes the space before every
        // enclosing block, even in mid-paragraph.
        boolean pendingFloatBlock = false;
        if (isPageBreak) {
            if (mCurPage.getStartCursor().comparePosition(row.getStartPosition()) == 0) {
                pendingFloatBlock = true;
            } else if (currentFloatingBlockWidth > 0 && prevRow != null) {
                if (mCurPage.getStartCursor().comparePosition(prevRow.getStartPosition()) == 0) {
                    pendingFloatBlock = true;
                }
            }
        }

        boolean pendingFloatClear = false;
        boolean positionChanged = false;
        boolean floatTypeChanged = false;
        int rowStartIndex = startElementIndex;
        // 段首：跳过空白和样式元素
        if (postWordWrap) {
            ElementType2 element = p.getElement(rowStartIndex);
            while (true) {
                if (!layoutContext.isStyleElement(element) && element != ElementType2.WHITESPACE) {
                    if (!(element instanceof CharElement)) {
                        break;
                    }
                    CharElement ce = (CharElement) element;
                    if ((ce.getChar() != 0xe5e5) &&
                            (ce.getChar() != 0xe5f1) &&
                            (ce.getChar() != 0x3000)) {
                        break;
                    }
                }
                if (layoutContext.isStyleElement(element)) {
                    final boolean isPrevStyle = layoutContext.getTextStyle() instanceof ParagraphStyle;
                    layoutContext.applyStyleElement(element);
                    if (isPageBreak && mCurPage != null) {
                        // Closing a style while a float is pending checks whether a ParagraphStyle
                        // of that float type still encloses the position. The walk starts at the
                        // new style, or at its parent when the style before the close was not a
                        // ParagraphStyle. If no such style is found, the float block has ended,
                        // and the row is cut at the first scanned element below.
                        if (element == ElementType2.STYLE_CLOSE) {
                            if (pendingFloatableType != 0) {
                                StyleNode cc = layoutContext.getTextStyle();
                                if (!isPrevStyle) {
                                    cc = cc.parent;
                                }
                                while (true) {
                                    if (cc instanceof ParagraphStyle
                                            && ((ParagraphStyle) cc).getStyleRef().getFloatType() == pendingFloatableType) {
                                        pendingFloatClear = false;
                                        break;
                                    }
                                    final StyleNode s2 = cc.parent;
                                    if (cc == s2 || s2 == null) {
                                        pendingFloatClear = true;
                                        break;
                                    }
                                    cc = s2;
                                }
                            }
                            topStyle = topStyle.parent;//上一个style
                            for (int ii1 = mCurPage.rangeNodes.size() - 1; ii1 >= 0; --ii1) {
                                RangeNode c1 = mCurPage.rangeNodes.get(ii1);
                                while (c1.next != null) c1 = c1.next;
                                if (!c1.isClosed()) {
                                    c1.close();
                                    c1.end.setParagraph(p);
                                    c1.end.moveTo(rowStartIndex, 0);
                                    break;
                                }
                            }
                        } else if (element instanceof ParagraphRef
                                && ((ParagraphRef) element).styleRef instanceof TextMarkType) {
                            ParagraphRef element2 = ((ParagraphRef) element);
                            TextStyleRef ref = element2.styleRef;
                            if (ref.getFloatType() != 0 && ref.getFloatType() != pendingFloatableType) {
                                pendingFloatableType = ref.getFloatType();
                                floatTypeChanged = true;
                            }
                            if (ref.getClearType() != 0) {
                                row.clearType = ref.getClearType();
                            }
                            RangeNode n2 = new RangeNode();
                            n2.start.setParagraph(p);
                            n2.start.moveTo(rowStartIndex, 0);
                            final TextStyleRef ref1 = element2.styleRef;
                            topStyle = new ParagraphStyle(topStyle, ref1);
                            ((ParagraphStyle) topStyle).init(getTextModel());
                            topStyle.setLeftBound((float) (layoutContext.getPaintContext().getLeftMargin() + topStyle.getLeftMargin(getTextModel())));
                            topStyle.setRightBound(layoutContext.getPaintContext().getWidth() -
                                    layoutContext.getPaintContext().getRightMargin() -
                                    topStyle.getRightMargin(getTextModel()));
                            n2.style = topStyle;
                            n2.styleRef = ref1;
                            if (mCurPage.rangeNodes.size() != 0) {
                                for (int pos = mCurPage.rangeNodes.size() - 1; pos >= 0; pos--) {
                                    RangeNode c = mCurPage.rangeNodes.get(pos);
                                    if (ref1.id == c.getStyleRef().id) {
                                        while (c.next != null) c = c.next;
                                        if (c.isClosed()) {
                                            RangeNode nail = c.parent;
                                            c.next = n2;
                                            n2.prev = c;
                                            if (nail != null && pos > 0) {
                                                RangeNode last = mCurPage.rangeNodes.get(pos - 1);
                                                while (last.next != null) last = last.next;
                                                if (last != null && !last.isClosed()) {
                                                    n2.parent = last;
                                                }
                                            }
                                        } else {
                                            c.style = topStyle;
                                            c.styleRef = ref1;
                                        }
                                        break;
                                    }
                                    if (ref1.id > c.getStyleRef().id) {
                                        while (c.next != null) c = c.next;
                                        if (c != null && !c.isClosed()) {
                                            n2.parent = c;
                                        }
                                        mCurPage.rangeNodes.add(pos + 1, n2);
                                        break;
                                    }
                                }
                            } else {
                                mCurPage.rangeNodes.add(n2);
                            }
                        } else if (element instanceof FontElement) {
                            final FontElement fe = ((FontElement) element);
                            if (!fe.isStart) {
                                topStyle = topStyle.parent;
                            } else {
                                // Font kind 9 sets positionChanged, which marks the row as
                                // emphasized further down.
                                if (fe.kind == 9) {
                                    positionChanged = true;
                                }
                                final FontStyle fontStyle = StyleManager.getInstance().getFontStyle(fe.kind);
                                if (fontStyle != null && CommonConfig.SystemFont.equals(CommonConfig.mUsedFontId)) {
                                    fontStyle.font.setFontId(StyleManager.getInstance().getDefaultStyle().font.getFontId());
                                } else if (fontStyle != null) {
                                    fontStyle.font.setFontId(CommonConfig.mUsedFontId);
                                }
                                FontStyleInfo fsinfo = (element instanceof FontRangeElement)
                                        ? ((FontRangeElement) element).fontInfo : null;
                                if (fontStyle != null) {
                                    topStyle = new CompositeStyle(topStyle, fontStyle, fsinfo);
                                }
                            }
                        }
                    }
                }
                // Reaching the limit ends the skipping. startCharIndex is zeroed because skipped
                // elements are consumed whole.
                if (++rowStartIndex == endElementIndex) {
                    startCharIndex = 0;
                    break;
                }
                element = p.getElement(rowStartIndex);
                startCharIndex = 0;
            }
            // The row now starts after the skipped elements and uses the style in effect there.
            row.style = layoutContext.getTextStyle();
            row.startElementIndex = rowStartIndex;
            row.startCharIndex = startCharIndex;
        }

        // 设置段前空白
        if (pendingFloatBlock) {
            StyleNode st1 = row.style;
            while (true) {
                if (st1 instanceof StyleBlock) {
                    row.spaceBefore += ((StyleBlock) st1).getSpaceBefore(getTextModel());
                }
                final StyleNode s2 = st1.parent;
                if (st1 == s2 || s2 == null) break;
                st1 = s2;
            }
        } else if (postWordWrap) {
            StyleNode st1 = row.style;
            int nodeId = 0;
            while (true) {
                if (st1 instanceof ParagraphStyle) {
                    ParagraphStyle ps = (ParagraphStyle) st1;
                    if (ps.hasCollapsedMargin()) {
                        break;
                    }
                    row.spaceBefore += ((StyleBlock) st1).getSpaceBefore(getTextModel());
                    nodeId = ps.getNodeId();
                }
                final StyleNode s2 = st1.parent;
                if (st1 == s2 || s2 == null) break;
                st1 = s2;
            }
            // The added space is then adjusted against the adjacent earlier range node that shares
            // a parent, skipping one float-typed node in between. With a = that node's start
            // margin and b = this node's end margin: both negative gives -(a+b), one negative
            // gives minus that one, neither gives -min(a,b). So a=20, b=30 removes 20 and a=-10,
            // b=-5 adds 15. Without such a sibling the walk climbs parents until one at level 1,
            // and the adjustment is 0.
            if (row.spaceBefore > 0 && mCurPage != null && nodeId > 0) {
                // 与左侧相邻节点的边距合并
                RangeNode m1 = mCurPage.getRangeTree().getRightNode(nodeId);
                int diff2;
                while (true) {
                    if (m1 != null) {
                        RangeNode lNode = m1.prev;
                        if (lNode != null && lNode.styleRef != null &&
                                lNode.styleRef.getFloatType() != 0) {
                            lNode = lNode.prev;
                        }
                        if (lNode != null && lNode.parent == m1.parent) {
                            int diff_len = lNode.style.getStartMargin();
                            int diff_rlen = m1.style.getEndMargin();
                            if (diff_len < 0) {
                                if (diff_rlen < 0) {
                                    diff2 = -(diff_len + diff_rlen);
                                } else {
                                    diff2 = -diff_len;
                                }
                            } else if (diff_rlen < 0) {
                                diff2 = -diff_rlen;
                            } else {
                                diff2 = -Math.min(diff_len, diff_rlen);
                            }
                            break;
                        }
                        RangeNode onode = m1.parent;
                        if (onode != m1 && (onode == null || onode.getStyleRef() == null
                                || onode.getStyleRef().getLevel() != 1)) {
                            m1 = onode;
                            continue;
                        }
                    }
                    diff2 = 0;
                    break;
                }
                row.spaceBefore += diff2;
            }
        }
        StyleNode lineStyle = layoutContext.getTextStyle();
        float end;

        // end is the right limit that the measured width is tested against. Inside a float block
        // it is the fixed width, or the page width less the right indent. Otherwise a clearing row
        // drops any float, and a float alongside reduces the limit by its width. For example, page
        // 1000 and right indent 20 give 980 with no float and 680 beside a 300-wide float.
        if (pendingFloatableType != 0) {
            if (lineStyle.getFixedWidth() > 0) {
                end = lineStyle.getFixedWidth();
            } else {
                end = getPageWidth() - lineStyle.getRightIndent(getTextModel());
            }
        } else {
            if (row.clearType != 0) {
                currentFloatingBlockWidth = 0;
            }
            row.floatWidth = currentFloatingBlockWidth;
            if (currentFloatingBlockWidth > 0) {
                if (lineStyle.getFixedWidth() > 0) {
                    end = lineStyle.getFixedWidth() + lineStyle.parent.getLeftIndent(getTextModel()) - currentFloatingBlockWidth;
                } else {
                    end = getPageWidth() - currentFloatingBlockWidth;
                }
            } else {
                if (lineStyle.getFixedWidth() > 0) {
                    end = lineStyle.getFixedWidth() + lineStyle.getLeftIndent(getTextModel()) - currentFloatingBlockWidth;
                } else {
                    end = getPageWidth() - lineStyle.getRightIndent(getTextModel()) - currentFloatingBlockWidth;
                }
            }
        }
        if (positionChanged) {
            row.emphasized = true;
        }

        // 设置起点
        row.leftIndent = lineStyle.getLeftIndent(getTextModel());
        row.rightIndent = lineStyle.getRightIndent(getTextModel());
        // A paragraph's first row gets the first-line indent unless a float is pending. If it
        // starts with a special element, that element's float type becomes the row's and the
        // pending one. Its box is its fixed width or measured width plus the side indent and float
        // gap: a 300-wide image with 0 indent and gap 16 gives 316.
        if (postWordWrap) {
            ElementType2 elem = p.getElement(row.startElementIndex);
            if (!(elem instanceof SpecialElement)) {
                if (pendingFloatableType == 0) {
                    row.firstLineIndent = lineStyle.getFirstLineIndent(getTextModel());
                    row.leftIndent += row.firstLineIndent;
                }
            } else {
                pendingFloatableType = ((SpecialElement) elem).getFloatType();
                row.floatType = pendingFloatableType;
                if (pendingFloatableType != 0) {
                    if (row.floatType == 1) {
                        floatBlockWidth = (lineStyle.getFixedWidth() > 0
                                ? lineStyle.getFixedWidth() + row.leftIndent
                                : layoutContext.getElementWidth(elem, 0) + row.leftIndent) + lineStyle.getLeftFloatGap();
                    } else {
                        floatBlockWidth = (lineStyle.getFixedWidth() > 0
                                ? lineStyle.getFixedWidth() + row.rightIndent
                                : layoutContext.getElementWidth(elem, 0) + row.rightIndent) + lineStyle.getRightFloatGap();
                    }
                    row.floatWidth = floatBlockWidth;
                }
            }
        }
        // An indent that leaves under 20 before end is cut to three quarters of end; for example,
        // end 400 and indent 390 become 300.
        if (row.leftIndent > end - 20) {
            row.leftIndent = (((int) end) * 3 / 4);
        }
        // Width is measured from the left margin, so it includes the indent.
        row.width = row.leftIndent;

        // A row that starts at the limit is returned empty. If it is also invisible, it ends any
        // float state, so an empty float does not affect later rows.
        if (row.startElementIndex == endElementIndex) {
            row.endElementIndex = row.startElementIndex;
            row.endCharIndex = row.startCharIndex;
            if (!row.visible) {
                row.floatType = 0;
                pendingFloatableType = 0;
                floatBlockWidth = 0f;
            }
            return row;
        }
        // Locals track the running scan and may go past the limit; they are copied into the row
        // only at break opportunities. The row therefore always describes the last break point
        // that fit.
        float width = row.width;
        float height = row.height;
        float descent = row.descent;
        float ascent = row.ascent;
        int spaceCount = 0;
        boolean visible = false;
        float white_width = 0;
        boolean dropTrailingSpace = false;
        boolean wordwrap = false;
        int elementIndex = rowStartIndex;

        scan:
        while (true) {
            ElementType2 element = p.getElement(elementIndex);
            float len = layoutContext.getElementWidth(element, startCharIndex);
            width += len;
            float elementHeight = layoutContext.getElementHeight(element);
            boolean isChar = element instanceof CharElement;
            if (isChar) {
                // A char's ascent is its height minus its descent; the row keeps the largest
                // ascent.
                float elementAscent = elementHeight - layoutContext.getElementDescent(element);
                if (ascent < elementAscent) {
                    ascent = elementAscent;
                }
            }
            if (height < elementHeight) {
                // A centered special element taller than anything before it in the row makes this
                // a full-page image row: visible, screen-wide, and excluded from the overflow test
                // below. The page is also flagged.
                if ((element instanceof SpecialElement) &&
                        ((SpecialElement) element).centered) {
                    row.visible = true;
                    row.width = layoutContext.pageInfo.getScreenWidth();
                    if (row.height < height)
                        row.height = height;
                    if (row.descent < descent)
                        row.descent = descent;
                    row.fullPageImage = true;
                    if (mCurPage != null) mCurPage.setHasFullPageImage(true);
                }
                height = elementHeight;
            }
            float depth = layoutContext.getElementDepth(element);
            if (descent < depth)
                descent = depth;
            // Whitespace counts as a gap only after a word, and it adds the paint context's space
            // width on top of its element width. A run of spaces counts once, and white_width is
            // kept in case a trailing space is dropped.
            if (element == ElementType2.WHITESPACE) {
                if (wordwrap) {
                    ++spaceCount;
                    white_width = paintCtx.getSpaceWidth();
                    width += white_width;
                    wordwrap = false;
                }
            } else if (isChar) {
                row.hasText = true;
                visible = true;
                wordwrap = true;
            } else if (layoutContext.isStyleElement(element)) {
                final boolean isPrevStyle = layoutContext.getTextStyle() instanceof ParagraphStyle;
                layoutContext.applyStyleElement(element);
                if (isPageBreak && mCurPage != null) {
                    if (element == ElementType2.STYLE_CLOSE) {
                        if (pendingFloatableType != 0) {
                            StyleNode cc2 = layoutContext.getTextStyle();
                            if (!isPrevStyle) {
                                cc2 = cc2.parent;
                            }
                            while (true) {
                                if (cc2 instanceof ParagraphStyle
                                        && ((ParagraphStyle) cc2).getStyleRef().getFloatType() == pendingFloatableType) {
                                    pendingFloatClear = false;
                                    break;
                                }
                                final StyleNode s2 = cc2.parent;
                                if (cc2 == s2 || s2 == null) {
                                    pendingFloatClear = true;
                                    break;
                                }
                                cc2 = s2;
                            }
                        }
                        topStyle = topStyle.parent;//上一个style
                        for (int ii1 = mCurPage.rangeNodes.size() - 1; ii1 >= 0; --ii1) {
                            RangeNode c1 = mCurPage.rangeNodes.get(ii1);
                            while (c1.next != null) c1 = c1.next;
                            if (!c1.isClosed()) {
                                c1.close();
                                c1.end.setParagraph(p);
                                c1.end.moveTo(elementIndex, 0);
                                break;
                            }
                        }
                    } else if (element instanceof ParagraphRef
                            && ((ParagraphRef) element).styleRef instanceof TextMarkType) {
                        ParagraphRef element2 = ((ParagraphRef) element);
                        if (topStyle instanceof ParagraphStyle) {
                            TextStyleRef prevRef = ((ParagraphStyle) topStyle).getStyleRef();
                            if (prevRef.getFloatType() != 0 && prevRef.getFloatType() != pendingFloatableType) {
                                pendingFloatableType = prevRef.getFloatType();
                                floatTypeChanged = true;
                            }
                        }
                        RangeNode n2 = new RangeNode();
                        n2.start.setParagraph(p);
                        n2.start.moveTo(elementIndex, 0);
                        final TextStyleRef ref1 = element2.styleRef;
                        topStyle = new ParagraphStyle(topStyle, ref1);
                        ((ParagraphStyle) topStyle).init(getTextModel());
                        n2.style = topStyle;
                        n2.styleRef = ref1;
                        if (mCurPage.rangeNodes.size() != 0) {
                            for (int pos = mCurPage.rangeNodes.size() - 1; pos >= 0; pos--) {
                                RangeNode c = mCurPage.rangeNodes.get(pos);
                                if (ref1.id == c.getStyleRef().id) {
                                    while (c.next != null) c = c.next;
                                    if (c.isClosed()) {
                                        RangeNode nail = c.parent;
                                        c.next = n2;
                                        n2.prev = c;
                                        if (nail != null && pos > 0) {
                                            RangeNode last = mCurPage.rangeNodes.get(pos - 1);
                                            while (last.next != null) last = last.next;
                                            if (last != null && !last.isClosed()) {
                                                n2.parent = last;
                                            }
                                        }
                                    }
                                    break;
                                }
                                if (ref1.id > c.getStyleRef().id) {
                                    while (c.next != null) c = c.next;
                                    if (c != null && !c.isClosed()) {
                                        n2.parent = c;
                                    }
                                    mCurPage.rangeNodes.add(pos + 1, n2);
                                    break;
                                }
                            }
                        } else {
                            mCurPage.rangeNodes.add(n2);
                        }
                    } else if (element instanceof FontElement) {
                        final FontElement fe = ((FontElement) element);
                        if (!fe.isStart) {
                            topStyle = topStyle.parent;
                        } else {
                            final FontStyle fontStyle = StyleManager.getInstance().getFontStyle(fe.kind);
                            if (fontStyle != null && CommonConfig.SystemFont.equals(CommonConfig.mUsedFontId)) {
                                fontStyle.font.setFontId(StyleManager.getInstance().getDefaultStyle().font.getFontId());
                            } else if (fontStyle != null) {
                                fontStyle.font.setFontId(CommonConfig.mUsedFontId);
                            }
                            FontStyleInfo fsinfo = (element instanceof FontRangeElement)
                                    ? ((FontRangeElement) element).fontInfo : null;
                            if (fontStyle != null) {
                                topStyle = new CompositeStyle(topStyle, fontStyle, fsinfo);
                            }
                        }
                    }
                }
                ++row.styleElementCount;
            } else if (element instanceof SpecialElement) {
                SpecialElement se = (SpecialElement) element;
                // A special element flagged both left- and right-aligned resets the measured width
                // to 0; every special element is visible and allows a break.
                if (se.isLeftAligned() && se.isRightAligned()) {
                    visible = true;
                    wordwrap = true;
                    width = 0;
                } else {
                    visible = true;
                    wordwrap = true;
                }
            }

            // On the row's first element the current style is saved for float-width sums, and a
            // float change seen before it is dropped. A float that begins later in the row ends
            // the row just after that element.
            if (row.startElementIndex == elementIndex) {
                currentStyle = layoutContext.getTextStyle();
                floatTypeChanged = false;
            }
            p.getElement(row.startElementIndex);
            if (floatTypeChanged) {
                row.endElementIndex = elementIndex + 1;
                lineStyle = layoutContext.getTextStyle();
                currentStyle = layoutContext.getTextStyle();
                break;
            }
            // With pendingFloatClear set, the float block ends here and the row becomes its last
            // row. A left float's width is the fixed width plus leftIndent, or row.width, plus the
            // left gap. A right float's is the fixed width plus rightIndent, or row.width -
            // leftIndent + rightIndent, plus the right gap. For example, width 260, leftIndent 20,
            // rightIndent 10 and gap 16 give 266.
            if (pendingFloatClear) {
                // 浮动块在这里结束
                row.endElementIndex = elementIndex + 1;
                lineStyle = layoutContext.getTextStyle();
                row.floatType = pendingFloatableType;
                if (row.floatType == 1) {
                    floatBlockWidth = (currentStyle.getFixedWidth() > 0
                            ? currentStyle.getFixedWidth() + row.leftIndent : row.width) + currentStyle.getLeftFloatGap();
                } else {
                    floatBlockWidth = (currentStyle.getFixedWidth() > 0
                            ? currentStyle.getFixedWidth() + row.rightIndent
                            : row.width - row.leftIndent + row.rightIndent) + currentStyle.getRightFloatGap();
                }
                row.floatWidth = floatBlockWidth;
                row.justified = false;
                pendingFloatableType = 0;
                floatBlockWidth = 0f;
                currentStyle = null;
                break;
            }

            breakCheck:
            {
                int breakIndex;
                // Overflow requires the row to have already recorded a break point past its start,
                // so a single element wider than the line is still placed. Full-page image and
                // emphasized rows never overflow.
                if (width > end && row.endElementIndex != startElementIndex && !row.fullPageImage &&
                        !row.emphasized) {
                    // An overflowing row inside a float block ends it, with the float width taken
                    // from the row's last break point.
                    row.floatType = pendingFloatableType;
                    if (row.floatType != 0) {
                        if (row.floatType == 1) {
                            floatBlockWidth = row.width + currentStyle.getLeftFloatGap();
                        } else {
                            floatBlockWidth = row.width - row.leftIndent + row.rightIndent + currentStyle.getRightFloatGap();
                        }
                        row.floatWidth = floatBlockWidth;
                        row.justified = false;
                    }
                    // The wrapped flag is not set when the style has a fixed width or the row
                    // starts with a special element.
                    if (layoutContext.getTextStyle().getFixedWidth() <= 0
                            && !(p.getElement(row.startElementIndex) instanceof SpecialElement)) {
                        row.wrapped = true;
                    }
                    if (isChar) {
                        char ca = ((CharElement) element).getChar();
                        boolean backtracked;
                        // For a printable ASCII char, the break moves back over the whole run of
                        // such chars before it, and row.width loses each one's width. If the run
                        // reaches the row start, the width is restored and the break stays at this
                        // char. If the element before the run is whitespace, the row is not
                        // justified.
                        if (ca > ' ' && ca < '\u007f') {
                            // 英文单词整体移到下一行
                            final float ww = row.width;
                            breakIndex = elementIndex - 1;
                            ElementType2 t = null;
                            while (true) {
                                if (breakIndex > startElementIndex) {
                                    t = p.getElement(breakIndex);
                                    if (t instanceof CharElement) {
                                        ca = ((CharElement) t).getChar();
                                        if (ca > ' ' && ca < '\u007f') {
                                            row.width -= layoutContext.getElementWidth(t, startCharIndex);
                                            width = row.width;
                                            breakIndex--;
                                            continue;
                                        }
                                    }
                                    breakIndex++;
                                    row.endElementIndex = breakIndex;
                                    backtracked = true;
                                } else {
                                    breakIndex = elementIndex;
                                    backtracked = false;
                                }
                                break;
                            }
                            if (!backtracked) {
                                row.width = ww;
                                width = row.width;
                            } else if (t == ElementType2.WHITESPACE) {
                                row.justified = false;
                            }
                        } else {
                            breakIndex = elementIndex;
                            backtracked = false;
                        }
                        // After backtracking, the check below uses the first char of the moved
                        // word and adds its width back.
                        if (backtracked) {
                            element = p.getElement(breakIndex);
                            width += layoutContext.getElementWidth(element, startCharIndex);
                            if (element instanceof CharElement) {
                                ca = ((CharElement) element).getChar();
                            } else {
                                ca = (char) 0xffff;
                            }
                        }
                        // 非英文字符在行尾被挤压
                        if (CharClassifier.isCjk(ca) && width > end) {
                            CharElement y1 = (CharElement) element;
                            y1.setCompressed(true);
                            row.wordBroken = true;
                            final float a2 = layoutContext.getElementWidth(element, startCharIndex);
                            float ktd;
                            if (CharClassifier.isQuarterCompressible(ca)) ktd = a2 / 4;
                            else if (CharClassifier.isHalfCompressible(ca)) ktd = a2 / 2;
                            else ktd = 0;

                            // lineEnds tests whether the row may end after this char, using the
                            // same rule as canBreak below; the paragraph's limit always allows it.
                            boolean lineEnds = ++breakIndex == endElementIndex;
                            ElementType2 nt;
                            if (!lineEnds) {
                                nt = p.getElement(breakIndex);
                                lineEnds = !((nt instanceof CharElement) && !(element instanceof CharElement) ||
                                        (nt instanceof SpecialElement) && ((SpecialElement) nt).sized);
                            } else {
                                nt = element;
                            }
                            boolean shifted;
                            if (lineEnds) {
                                row.visible = visible;
                                // If the next element is a char and is CJK, or the overflow is
                                // more than half the scanned element's width, compression is not
                                // used. The scan walks back over CJK chars and style elements to
                                // the nearest other non-ASCII-printable element, such as
                                // whitespace, and breaks there with ktd set to the widths passed.
                                // Within 5 elements of the row start it gives up and keeps the
                                // last recorded break.
                                if (element != nt && nt instanceof CharElement
                                        && (CharClassifier.isCjk(((CharElement) nt).getChar()) || width - end > len / 2)) {
                                    int back = breakIndex - 1;
                                    y1.setCompressed(false);
                                    boolean passedWord = false;
                                    while (true) {
                                        back--;
                                        ElementType2 prev = p.getElement(back);
                                        boolean prevIsChar = prev instanceof CharElement;
                                        if (prevIsChar) {
                                            ((CharElement) prev).setCompressed(false);
                                        }
                                        len += layoutContext.getElementWidth(prev, 0);
                                        if (!prevIsChar || !CharClassifier.isCjk(((CharElement) prev).getChar())) {
                                            if (!layoutContext.isStyleElement(prev)) {
                                                char c3;
                                                if (!prevIsChar || (c3 = ((CharElement) prev).getChar()) <= ' ' || c3 >= '\u007f') {
                                                    if (passedWord && prev == ElementType2.WHITESPACE) {
                                                        row.justified = false;
                                                    }
                                                    breakIndex = back;
                                                    ktd = len;
                                                    shifted = true;
                                                    break;
                                                }
                                                passedWord = true;
                                            } else {
                                                row.styleElementCount--;
                                            }
                                        }
                                        if (back <= startElementIndex + 5) {
                                            shifted = false;
                                            break;
                                        }
                                    }
                                    if (!shifted) {
                                        break scan;
                                    }
                                } else {
                                    shifted = false;
                                }
                                // With the compressed char kept, or after the shift back, the row
                                // ends at breakIndex with its width reduced by ktd.
                                row.width = width - ktd;
                                width = row.width;
                                if (row.height < height) {
                                    row.height = height;
                                }
                                if (row.descent < descent) {
                                    row.descent = descent;
                                }
                                if (row.ascent < ascent) {
                                    row.ascent = ascent;
                                }
                                row.endElementIndex = breakIndex;
                                row.endCharIndex = 0;
                                row.spaceCount = spaceCount;
                                lineStyle = layoutContext.getTextStyle();
                                dropTrailingSpace = !wordwrap && spaceCount > 0;
                            } else {
                                shifted = false;
                            }
                            // Without a shift, scanning resumes at breakIndex rather than ending
                            // the row.
                            if (!shifted) {
                                elementIndex = breakIndex;
                                break breakCheck;
                            }
                            element = nt;
                        }
                    } else {
                        breakIndex = elementIndex;
                    }
                    if (breakIndex > startElementIndex) {
                        // 不能出现在行尾的标点移到下一行
                        int prevIndex = breakIndex - 1;
                        // If the element just before the break is a style element, the char before
                        // it is tested instead. When chars are then moved, that style element
                        // moves too and is removed from styleElementCount.
                        ElementType2 t = p.getElement(prevIndex);
                        boolean skippedStyle;
                        if (layoutContext.isStyleElement(t) && prevIndex > startElementIndex) {
                            t = p.getElement(breakIndex - 2);
                            skippedStyle = true;
                        } else {
                            skippedStyle = false;
                        }
                        if (t instanceof CharElement) {
                            for (char tc = ((CharElement) t).getChar(); CharClassifier.isLineEndForbidden(tc); tc = ((CharElement) t).getChar()) {
                                if (skippedStyle) {
                                    row.styleElementCount--;
                                    breakIndex--;
                                    skippedStyle = false;
                                }
                                breakIndex--;
                                row.width -= layoutContext.getElementWidth(t, 0);
                                row.endElementIndex = breakIndex;
                                if (breakIndex <= startElementIndex) {
                                    break;
                                }
                                t = p.getElement(breakIndex - 1);
                                if (!(t instanceof CharElement)) {
                                    break;
                                }
                            }
                        }
                    }
                    // After an overflow the row ends unless the current element is a style
                    // element, which may still be taken into the row.
                    if (!layoutContext.isStyleElement(element)) {
                        break scan;
                    }
                } else {
                    breakIndex = elementIndex;
                }
                elementIndex = breakIndex + 1;
                // A break may follow an element unless a char comes after a non-char, or a sized
                // special element comes next. Adjacent chars can therefore split anywhere, which
                // suits CJK text; ASCII words are kept whole by the backtracking above.
                boolean canBreak = elementIndex == endElementIndex;
                if (!canBreak) {
                    ElementType2 next = p.getElement(elementIndex);
                    canBreak = !(next instanceof CharElement && !(element instanceof CharElement) ||
                            next instanceof SpecialElement && ((SpecialElement) next).sized);
                }
                // Saves this break point into the row: the float data if a float is pending, plus
                // visibility, width, the largest heights, end position, space count and the style
                // in effect. A trailing space is marked to drop when the last counted element was
                // whitespace.
                if (canBreak) {
                    // 记录可断行的位置
                    row.floatType = pendingFloatableType;
                    if (row.floatType != 0) {
                        if (row.floatType == 1) {
                            floatBlockWidth = (currentStyle.getFixedWidth() > 0
                                    ? currentStyle.getFixedWidth() + row.leftIndent : row.width) + currentStyle.getLeftFloatGap();
                        } else {
                            floatBlockWidth = (currentStyle.getFixedWidth() > 0
                                    ? currentStyle.getFixedWidth() + row.rightIndent
                                    : row.width - row.leftIndent + row.rightIndent) + currentStyle.getRightFloatGap();
                        }
                        row.floatWidth = floatBlockWidth;
                        row.justified = false;
                    }
                    row.visible = visible;
                    row.width = width;
                    if (row.height < height) {
                        row.height = height;
                    }
                    if (row.descent < descent) {
                        row.descent = descent;
                    }
                    if (row.ascent < ascent) {
                        row.ascent = ascent;
                    }
                    row.endElementIndex = elementIndex;
                    row.endCharIndex = 0;
                    row.spaceCount = spaceCount;
                    lineStyle = layoutContext.getTextStyle();
                    dropTrailingSpace = !wordwrap && spaceCount > 0;
                }
            }
            // Reaching the limit ends the scan; after the first element, widths are measured from
            // char 0.
            if (elementIndex == endElementIndex) {
                break;
            }
            startCharIndex = 0;
        }
        // Removing the trailing space's width and count keeps it out of justification and out of
        // buildLines' whitespace markers.
        if (dropTrailingSpace) {
            row.width -= white_width;
            row.spaceCount--;
        }

        // Rolls the context back to the style at the chosen break, so the next row continues from
        // there.
        layoutContext.setTextStyle(lineStyle);
        // Rows that start a paragraph or a page include their spaceBefore in their height; the int
        // cast truncates (12.7 becomes 12), and the result is capped at the page height.
        if (postWordWrap || pendingFloatBlock) {
            row.height += (int) row.spaceBefore;
            row.height = Math.min(row.height, (int) getPageHeight());
        }

        //添加右侧style margin
        if (row.isEndOfParagraph()) {
            boolean last_skip = false;
            if (mCurPage != null) {
                StyleNode stod = row.style;
                while (!(stod instanceof ParagraphStyle)) {
                    final StyleNode sk = stod.parent;
                    if (stod == sk || sk == null) {
                        stod = sk;
                        break;
                    }
                    stod = sk;
                }
                int clear = 0;
                if (stod instanceof ParagraphStyle) {
                    clear = ((ParagraphStyle) stod).getNodeId();
                }
                if (clear != 0) {
                    RangeNode fdr = mCurPage.getRangeTree().getRightNode(clear);
                    if (fdr != null && fdr.isClosed()) {
                        row.spaceAfter = (fdr.style.getSpaceAfter(layoutContext.getTextModel()));
                        if (fdr.style.hasFlag(6)) {
                            last_skip = true;
                        }
                    }
                    while (fdr != null && fdr.parent != null && fdr.parent.isClosed()) {
                        row.spaceAfter += (float) fdr.parent.style.getSpaceAfter(getTextModel());
                        if (fdr.parent.style.hasFlag(6)) {
                            last_skip = true;
                        }
                        if (fdr == fdr.parent) break;
                        fdr = fdr.parent;
                    }
                }
            }
            if (!last_skip) {
                row.spaceAfter += layoutContext.getPaintContext().getStringHeight() * 0.3f;
            }
        }

        return row;
    }


    /**
     * The page height is the text area's height, as an int.
     */
    private int getPageHeight() {
        return layoutContext.pageInfo.getTextHeight();
    }

    /**
     * The page width is the text area's width, as an int; both values come from the context's page
     * info.
     */
    private int getPageWidth() {
        return layoutContext.pageInfo.getTextWidth();
    }

    public TextModel getTextModel() {
        return layoutContext.getTextModel();
    }

    private LayoutPageData currentPage;

    // 当前待处理的浮动类型
    private byte pendingFloatableType;
    /**
     * Width of the float box being built, including its indent and gap; it is set when a float row
     * ends and reset once the float is over.
     */
    private float floatBlockWidth;
    /**
     * Set in layoutSection when a float is wider than 80% of the screen, and cleared by the next
     * non-float row.
     */
    private boolean pageFull;
    /**
     * Only the value 2 is checked in this class: it turns on vertical centering of centered
     * special elements.
     */
    private int layoutMode;

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * The style at the first element of the row being scanned; float-width sums in layoutRow read
     * it, and it is cleared when a float block ends.
     */
    StyleNode currentStyle = null;
}
