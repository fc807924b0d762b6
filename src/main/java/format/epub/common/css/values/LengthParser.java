package format.epub.common.css.values;

public class LengthParser {
}
