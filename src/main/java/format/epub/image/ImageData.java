package format.epub.image;

public class ImageData {
}
