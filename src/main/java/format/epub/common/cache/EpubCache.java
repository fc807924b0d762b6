package format.epub.common.cache;

import com.qq.reader.bookhandle.config.BookPaths;
import com.qq.reader.core.utils.FileUtils2;

import java.io.File;

/**
 * The parsed form of an EPUB book kept under BookPaths.EPUB_DIR, in a folder named by the book
 * path's hash code and the file name without its extension (as EpubInput names it).
 */
public class EpubCache {

    public static void deleteCache(String bookPath) {
        if (bookPath == null) {
            return;
        }
        String name = bookPath.substring(bookPath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot != -1) {
            name = name.substring(0, dot);
        }
        FileUtils2.deleteDirectory(new File(BookPaths.EPUB_DIR + bookPath.hashCode() + name + "/"));
    }
}
