package format.epub.view;

public class CharElement {
}
