package format.epub.view;

public class SpecialElement {
}
