package format.epub.view;

public class PageTextView {
}
