package com.qq.reader.common.error;

import com.qq.reader.common.utils.CommonUtility;
import com.oppo.book.R;

/** The message shown for an error id of the reader (a dialog id of a failure). */
public class ErrorMessages {
    public static String getErrorMessage(int id) {
        switch (id) {
            case 1003:
                return CommonUtility.getStringById(R.string.readpage_error_file_missing);
            case 1009:
                return CommonUtility.getStringById(R.string.lack_bookinfo_unable_read);
            default:
                return CommonUtility.getStringById(R.string.readpage_error_read_failed);
        }
    }
}
