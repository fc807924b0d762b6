package format.epub.view;

import com.qq.reader.module.readpage.PageRenderer;

/** The text area of a page renderer: the page less its paddings. */
public class PageTextView {
    private final PageRenderer renderer;

    public PageTextView(PageRenderer renderer) {
        this.renderer = renderer;
    }

    /** Whether the point lies on the page's text area. */
    public boolean hitTest(int x, int y) {
        int left = PageRenderer.getLeftPadding();
        int top = PageRenderer.getTopPadding();
        int right = renderer.getPageWidth2() - PageRenderer.getRightPadding();
        int bottom = PageRenderer.getPageHeight2() - PageRenderer.getBottomPadding();
        return x >= left && x < right && y >= top && y < bottom;
    }
}
