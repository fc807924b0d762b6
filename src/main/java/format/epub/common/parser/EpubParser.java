package format.epub.common.parser;

public class EpubParser {
}
