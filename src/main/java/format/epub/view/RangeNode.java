package format.epub.view;

public class RangeNode {
}
