package format.epub.view;

public class EpubPageView {
}
