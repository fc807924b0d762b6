package format.epub.view;

import android.content.Context;

import com.qq.reader.module.readpage.PageMarkHelper;
import com.qq.reader.readengine.kernel.BaseKernel;

/** The page renderer of EPUB books; they are shown as their text, laid out like text books. */
public class EpubPageView extends PageMarkHelper {
    public EpubPageView(Context context, BaseKernel kernel) {
        super(context, kernel, false);
    }
}
