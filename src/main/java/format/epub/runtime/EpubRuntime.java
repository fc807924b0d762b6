package format.epub.runtime;

public class EpubRuntime {
}
