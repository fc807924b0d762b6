package format.epub.view;

public class FontRangeElement {
}
