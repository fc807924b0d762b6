/*
 * Enum of named share types; the constants carry no data beyond their names and declaration order.
 */
package com.qq.reader.share.wxapi;

public enum WXShareTypeEnum {

	EBookTXT,EBookEPUB,EBookPDF,EBookUMD,EBookMagazine,EBookDOC,EBookPPT,EBookXLS,EBookCHM,EBookZip,EBookKey,EBookDrmEpub,EBookHTML,EBookOnlineTXT,EBookRAR,EBookCBZ,EBookCBR,EBookDrmPDF,EBookDOCX,EBookXLSX,EBookPPTX,EBookWeixin;
}
