package format.epub.common.filesystem;

public class EpubFile {
}
