package format.epub.view;

public class ZLTextElementAreaArrayList {
}
