package format.epub.view;

public class LayoutContext {
}
