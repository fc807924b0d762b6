package format.epub.view;

public class ElementType2 {
}
