package format.epub.common.image;

public class ZLImageMap {
}
