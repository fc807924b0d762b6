package format.epub.options;

public class StringOption {
}
