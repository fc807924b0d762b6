/*
 * Formats word counts as short strings: below 10,000 the exact number, otherwise a count of
 * ten-thousands with one rounded decimal. The long overload also drops the decimal from 1,000,000
 * and switches to the hundred-million unit from 99,995,000 upward. Unit suffixes come from string
 * resources.
 */
package com.qq.reader.bookhandle.util;

import com.qq.reader.bookhandle.AppResources;
import com.qq.reader.common.utils.CommonUtility;

public class WordCountFormatter {

    public static String formatCount(int wordCount){
        StringBuilder builder = new StringBuilder();
        // Negative counts also land here and are printed as they are, with the word suffix.
        if (wordCount < 10000) {
            builder.append(wordCount);
            builder.append(CommonUtility.getStringById(AppResources.StringIds.word));
        } else if (wordCount >= 10000 && wordCount < 1000000) {
            builder.append((wordCount + 500) / 10000);
            builder.append(".");
            // The integer part and the decimal are rounded together, so 19960 gives "2.0"
            // because it is nearer 2.
            builder.append(((wordCount + 500) % 10000) / 1000);
            builder.append(CommonUtility.getStringById(AppResources.StringIds.ten_thousand_word));
        }else {
            // From 1,000,000 the decimal is dropped and the count is rounded to the nearest
            // ten-thousand; e.g. 1,234,567 gives 123.
            builder.append((wordCount + 5000) / 10000);
            builder.append(CommonUtility.getStringById(AppResources.StringIds.ten_thousand_word));
        }
        return builder.toString();
    }
    public static String formatCount(long wordCount){
    	StringBuilder builder = new StringBuilder();
    	// Unlike the int overload, zero and negative counts print 0, and counts below 10,000 get
    	// no unit suffix.
    	if (wordCount <=  0) {
            builder.append(0);
        }else if (wordCount < 10000) {
    		builder.append(wordCount);
    	} else if (wordCount < 1000000) {
    		builder.append((wordCount + 500) / 10000);
    		long tmp = ((wordCount + 500) % 10000) / 1000;
    		// A zero decimal is omitted, so 20,000 prints "2", not "2.0".
    		if (tmp != 0) {
				builder.append(".").append(tmp);
			}
    		builder.append(CommonUtility.getStringById(AppResources.StringIds.ten_thousand_zh));
		}else if(wordCount < 99995000){//四舍五入最大为9999.5w
			int num = (int) ((wordCount + 5000) / 10000);
			builder.append(num);
			builder.append(CommonUtility.getStringById(AppResources.StringIds.ten_thousand_zh));
    	}else {
    		// Rounds to one decimal of hundred-millions; e.g. 150,000,000 gives "1.5", and
    		// 99,995,000 gives "1" because its decimal is 0.
    		builder.append((wordCount + 5000000) / 100000000);
    		long tmp = ((wordCount + 5000000) % 100000000) / 10000000;
    		if (tmp != 0) {
				builder.append(".").append(tmp);
			}
    		builder.append(CommonUtility.getStringById(AppResources.StringIds.million_zh));
		}
    	return builder.toString();
    }
}
