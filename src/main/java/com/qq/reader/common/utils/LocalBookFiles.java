package com.qq.reader.common.utils;

import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.mark.BookMarkHelper;

import java.io.File;
import java.io.FilenameFilter;

public class LocalBookFiles {

    /**
     * list the .qb and .txt files in the local book folder that have no mark
     * @return null if the folder does not exist
     */
    public static File[] listLocalBooks() {
        File file = new File(AppConfig.ebookDir);
        if (!file.exists())
            return null;
        File f[] = file.listFiles(new FilenameFilter(){

            @Override
            public boolean accept(File dir, String name) {
                // Extension matching ignores case; files that already have a bookmark are
                // excluded.
                return name != null
                        && (name.toLowerCase().endsWith(".qb") || name
                                .toLowerCase().endsWith(".txt")) && !BookMarkHelper.hasMark(dir + "/" + name);
            }});
        return f;
    }
}
