package format.epub.view;

public class TextCursor {
}
