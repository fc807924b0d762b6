package format.epub.common.text.model;

public class PlainTextModel {
    public static class EntryIterator  {
    }
}
