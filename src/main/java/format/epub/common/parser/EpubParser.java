package format.epub.common.parser;

import format.epub.common.text.model.TextModel;

/** Reads an EPUB file into its text model (the paragraphs of all its spine documents). */
public class EpubParser {
    public TextModel textModel = new TextModel();

    /** Lets go of the book's file. */
    public void release() {
    }
}
