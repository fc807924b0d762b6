package format.epub.view;

import android.graphics.RectF;

import java.util.ArrayList;

/** The areas of the text elements drawn on one page, in drawing order. */
public class ZLTextElementAreaArrayList extends ArrayList<RectF> {
}
