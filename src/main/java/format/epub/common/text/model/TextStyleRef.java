package format.epub.common.text.model;

public class TextStyleRef {
    public static class FixedValue  {
    }
}
