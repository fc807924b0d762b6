/*
 * Stores per-paragraph data as five parallel arrays indexed by paragraph, with a capacity fixed at
 * construction and paragraphCount rows in use. serialize builds the whole record in memory, then
 * patches a length header and writes it out. The record is a 4-byte total length that includes
 * itself, a 4-byte paragraph count, and then five ints per paragraph. deserialize reads that
 * layout back and checks it against the file's size and its own length. For example, 3 paragraphs
 * give 4 + 4 + 3*20 = 68 bytes, and reading 68 allocates a 64-byte buffer and allows at most (68 -
 * 8) / 20 = 3 paragraphs.
 */
package format.epub.common.text.model;

import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.core.utils.FileUtils2;
import com.tencent.mars.xlog.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ParagraphTable {
    int paragraphCount;
    int[] startOffsets;
    int[] lengths;
    int[] indents;
    int[] alignments;
    byte[] kinds;

    /**
     * All five arrays get the same capacity; getEntry relies on this by reading every array at the
     * same index.
     */
    ParagraphTable(int capacity) {
        startOffsets = new int[capacity];
        lengths = new int[capacity];
        indents = new int[capacity];
        alignments = new int[capacity];
        kinds = new byte[capacity];
    }

    public void serialize(DataOutputStream output) throws IOException {
        Log.e("ZLParagraphTableBlock", "serialize");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // placeholder for the package length, patched below
        FileUtils2.writeInt(out, 0);
        FileUtils2.writeInt(out, paragraphCount);
        Log.e("ZLParagraphTableBlock", "serialize paragraphNumber " + paragraphCount);
        for (int j = 0; j < paragraphCount; j++) {
            FileUtils2.writeInt(out, startOffsets[j]);
            FileUtils2.writeInt(out, lengths[j]);
            FileUtils2.writeInt(out, indents[j]);
            FileUtils2.writeInt(out, alignments[j]);
            // The byte is sign-extended to an int here, and deserialize casts it back to byte, so
            // negative kinds survive the round trip.
            FileUtils2.writeInt(out, kinds[j]);
        }
        byte[] packageContent = out.toByteArray();
        int packageLength = packageContent.length;
        // Writes the total length big-endian over the first four bytes, matching
        // DataInputStream.readInt in deserialize.
        packageContent[0] = (byte) ((packageLength >> 24) & 0xFF);
        packageContent[1] = (byte) ((packageLength >> 16) & 0xFF);
        packageContent[2] = (byte) ((packageLength >> 8) & 0xFF);
        packageContent[3] = (byte) ((packageLength >> 0) & 0xFF);

        Log.e("ZLParagraphTableBlock", "packageLength=" + packageLength
                + " packageContent[0]=" + packageContent[0] + " packageContent[1]=" + packageContent[1] + " packageContent[2]=" + packageContent[2] + " packageContent[3]=" + packageContent[3]);

        // The stream receives the record in one write only after it is fully built.
        output.write(packageContent);
    }


    /**
     * Expects input positioned at a record written by serialize; file only supplies the size used
     * for the sanity check.
     */
    public static ParagraphTable deserialize(DataInputStream input, File file) throws IOException {
        int packageLength = input.readInt();
        //增加校验
        long fileLength = file.length();
        // Rejects a length that is less than four or more than twice the file size before the
        // buffer is allocated. Both values are reported as an event before the exception is
        // thrown.
        if (packageLength > 2 * fileLength || packageLength < 4) {
            Map<String, String> params = new HashMap<>();
            params.put("packageLength", packageLength + "");
            params.put("fileLength", fileLength + "");
            UserActionReporter.onUserAction("event_epub_file_error", params);
            Log.e("ZLParagraphTableBlock", "deSerialize packageLength is " + packageLength);
            Log.e("ZLParagraphTableBlock", "deSerialize fileLength is " + fileLength);
            throw new EpubException(1, "EpubParaTableFileError");
        }
        Log.e("ZLParagraphTableBlock", "deSerialize packageLength is " + packageLength);
        // The length header counts its own four bytes, which are already consumed, so only the
        // remainder is read; readFully throws EOFException if the stream ends first.
        byte[] packageContent = new byte[packageLength - 4];
        input.readFully(packageContent);

        ByteArrayInputStream inStream = new ByteArrayInputStream(packageContent);
        DataInputStream in = new DataInputStream(inStream);

        int paragraphNumber = in.readInt();
        // After the count, each paragraph needs 20 bytes, so the buffer can hold at most
        // (packageLength - 8) / 20 rows; a larger count is rejected before any array is allocated.
        if (paragraphNumber < 0 || paragraphNumber > (packageLength - 8) / 20) {
            Log.e("ZLParagraphTableBlock", "deSerialize paragraphNumber is " + paragraphNumber);
            in.close();
            throw new EpubException(1, "EpubParaTableFileError");
        }
        ParagraphTable table = new ParagraphTable(paragraphNumber);
        // Capacity and count are equal here, so a deserialized table has no spare rows.
        table.paragraphCount = paragraphNumber;

        for (int i = 0; i < paragraphNumber; i++) {
            table.startOffsets[i] = in.readInt();
            table.lengths[i] = in.readInt();
            table.indents[i] = in.readInt();
            table.alignments[i] = in.readInt();
            table.kinds[i] = (byte) in.readInt();
        }
        in.close();
        return table;
    }

    /**
     * Copies the arrays in order: startOffsets to startChar, lengths to length, indents to
     * startParagraph, alignments to paragraphIndex, kinds to flags. The index is checked only
     * against array bounds, not paragraphCount.
     */
    public ParagraphEntry getEntry(int index) {
        ParagraphEntry entry = new ParagraphEntry();
        entry.startChar = startOffsets[index];
        entry.length = lengths[index];
        entry.startParagraph = indents[index];
        entry.paragraphIndex = alignments[index];
        entry.flags = kinds[index];
        return entry;
    }
}
