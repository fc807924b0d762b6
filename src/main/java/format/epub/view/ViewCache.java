package format.epub.view;

public class ViewCache {
}
