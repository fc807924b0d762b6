package format.epub.common.image;

public class NamedImage {
}
