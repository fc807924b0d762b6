package format.epub.view;

public class LineRow {
}
