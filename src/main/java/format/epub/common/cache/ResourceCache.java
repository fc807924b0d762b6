package format.epub.common.cache;

public class ResourceCache {
}
