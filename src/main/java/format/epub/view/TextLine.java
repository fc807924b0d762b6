package format.epub.view;

public class TextLine {
}
