package format.epub.view;

public class ParagraphRef {
}
