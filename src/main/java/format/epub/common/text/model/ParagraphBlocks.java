/*
 * Describes a named, serializable set of paragraphs: per-index cursor, length and offset lookups,
 * position keys, and clearing.
 */
package format.epub.common.text.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;

public interface ParagraphBlocks {
    ElementCursor getCursor(int index);

    String getName();

    void readFrom(DataInputStream input);

    void writeTo(DataOutputStream output);

    int getParagraphCount();

    int getParagraphLength(int index);

    int getParagraphOffset(int index);

    List<PositionKey> getPositions();

    void clear();
}
