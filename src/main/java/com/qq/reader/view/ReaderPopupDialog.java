package com.qq.reader.view;

/** A popup of the reader page tied to its layout; closed when the layout changes. */
public class ReaderPopupDialog extends BaseDialog {
}
