/*
 * Supplies an image whose real source is built on demand by createDelegate. openStream creates the
 * delegate once and caches it. If the result is null, it stays null, so the next call tries again.
 * getUniqueKey calls createDelegate on every call without caching and falls back to "image proxy"
 * when it gets null.
 */
package format.epub.common.image;

import java.io.InputStream;

public abstract class ImageProxy extends NamedImage {
    private ImageBase delegate;

    public ImageProxy(String mimeType) {
        super(mimeType);
    }

    public ImageProxy() {
        this("image/auto");
    }

    @Override
    public String getUniqueKey() {
        final ImageSource implementation = createDelegate();
        return implementation != null ? implementation.getUniqueKey() : "image proxy";
    }

    @Override
    public final InputStream openStream() {
        if (this.delegate == null) {
            this.delegate = createDelegate();
        }
        return this.delegate != null ? this.delegate.openStream() : null;
    }

    public abstract ImageBase createDelegate();
}
