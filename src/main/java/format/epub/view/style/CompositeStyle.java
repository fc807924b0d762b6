package format.epub.view.style;

public class CompositeStyle {
}
