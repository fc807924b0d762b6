package format.epub.runtime;

public class EpubResources {
}
