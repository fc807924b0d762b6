package format.epub.view;

public class ZLRectNoteArrayList {
}
