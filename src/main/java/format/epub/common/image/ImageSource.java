/*
 * Gives access to an image's path and a key identifying it.
 */
package format.epub.common.image;

public interface ImageSource {
    String getPath();

    String getUniqueKey();
}
