package format.epub.view;

public class FontElement {
}
