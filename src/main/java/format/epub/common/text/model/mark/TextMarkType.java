package format.epub.common.text.model.mark;

public class TextMarkType {
}
