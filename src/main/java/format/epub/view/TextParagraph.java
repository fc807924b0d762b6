package format.epub.view;

public class TextParagraph {
}
