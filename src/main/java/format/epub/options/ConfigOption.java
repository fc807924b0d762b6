package format.epub.options;

public class ConfigOption {
}
