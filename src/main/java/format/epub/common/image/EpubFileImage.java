/*
 * Describes an image as a byte range inside an EPUB file, given by its source, start offset and
 * length. The whole-file constructor passes offset 0 and the file size cast to int. openStream
 * wraps the file's stream in a RangeInputStream for that range, and on IOException logs it and
 * returns null.
 */
package format.epub.common.image;

import com.tencent.mars.xlog.Log;

import format.epub.common.filesystem.EpubFile;
import format.epub.common.utils.RangeInputStream;

import java.io.IOException;
import java.io.InputStream;

public class EpubFileImage extends ImageBase {
    private final EpubFile source;
    private final int offset;
    private final int length;

    public EpubFileImage(String mimeType, EpubFile source, int offset, int length) {
        super(mimeType);
        this.source = source;
        this.offset = offset;
        this.length = length;
    }

    public EpubFileImage(String mimeType, EpubFile source) {
      this(mimeType, source, 0, (int)source.getSize());
    }

    @Override
    public String getUniqueKey() {
        // NUL characters separate the path, offset and length, so two ranges of the same file get
        // different keys.
        return "imagefile://" + source.getPath() + '\0' + offset + '\0' + length;
    }

    @Override
    public String getPath() {
        return source.getPath();
    }

    @Override
    public InputStream openStream() {
        try {
            return new RangeInputStream(this.source.getInputStream(), offset, length);
        } catch (IOException e) {
            Log.printErrStackTrace("ZLFileImage", e, null, null);
            e.printStackTrace();
        }
        return null;
    }
}
