package format.epub.view;

public class StyleNode {
}
