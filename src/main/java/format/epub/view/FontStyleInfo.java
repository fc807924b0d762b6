package format.epub.view;

public class FontStyleInfo {
}
