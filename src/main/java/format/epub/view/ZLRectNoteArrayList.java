package format.epub.view;

import android.graphics.RectF;

import java.util.ArrayList;

/** The areas of the note marks drawn on one page. */
public class ZLRectNoteArrayList extends ArrayList<RectF> {
}
