/*
 * Holds an image placed in text: its key, fixed layout flags, and mutable display state such as
 * selection, height, alignment and text. getImage looks the key up in the shared ZLImageMap first.
 * On a miss, it takes a path from imageUrls and wraps the whole file in an EpubFileImage. It then
 * stores that image in the map under the same key, so later lookups from any entry sharing the map
 * find it directly.
 */
package format.epub.common.text.model;

import format.epub.common.filesystem.EpubFile;
import format.epub.common.image.ImageSource;
import format.epub.common.image.ZLImageMap;
import format.epub.common.image.EpubFileImage;

import java.util.Map;

public final class ImageEntry {
    private final ZLImageMap imageMap;
    public final short shape;
    public final String imageKey;
    public String label = "";
    private boolean selected;
    private int height;
    private byte align;
    private String text;
    public final boolean wrapped;
    public int spacing = 3;
    private final Map<String, String> imageUrls;
    public final boolean fixed;
    public final boolean centered;
    public String url;
    public String title;


    /**
     * The title argument is stored in label and vOffset in shape, while the public title and url
     * fields stay null until assigned. The spacing field starts at 3.
     */
    ImageEntry(ZLImageMap imageMap, Map<String, String> imageUrls, String id, short vOffset, boolean wrapped, String title, boolean fixed, boolean centered) {
        this.imageMap = imageMap;
        this.imageUrls = imageUrls;
        this.imageKey = id;
        this.shape = vOffset;
        this.wrapped = wrapped;
        this.label = title;
        this.fixed = fixed;
        this.centered = centered;
    }


    /**
     * Returns null when the key is in neither the image map nor imageUrls. A found link is always
     * wrapped as type "image/auto" from offset 0.
     */
    public ImageSource getImage() {
        ImageSource image = imageMap.getImage(this.imageKey);
        if (image == null) {
            String imgLink = this.imageUrls.get(imageKey);
            if (imgLink != null) {
                EpubFile epubFile = EpubFile.createFileByPath(imgLink);
                EpubFileImage fileImage = new EpubFileImage("image/auto", epubFile);
                imageMap.put(imageKey, fileImage);
                image = fileImage;
            }
        }
        return image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public byte getAlign() {
        return align;
    }

    public void setAlign(byte align) {
        this.align = align;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
