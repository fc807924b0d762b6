package format.epub.view;

import com.qq.reader.module.readpage.HitRegionList;
import com.qq.reader.module.readpage.PageRenderer;
import com.qq.reader.module.readpage.ReaderTextPageView;

/** The text area of a page renderer: what on the page shown answers a tap. */
public class PageTextView {
    private final PageRenderer renderer;

    public PageTextView(PageRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Whether the point lies on a click region of the page shown (what the page draws to be tapped,
     * such as a pay page's buttons); a tap elsewhere is the reader's (turn, menu).
     */
    public boolean hitTest(int x, int y) {
        ReaderTextPageView page = renderer.getPageSwitcher() == null ? null : renderer.getPageSwitcher().getTopPage();
        HitRegionList regions = page == null || page.getmPageCache() == null ? null : page.getmPageCache().getCurrentClickRegions();
        return regions != null && regions.hitTest(x, y);
    }
}
