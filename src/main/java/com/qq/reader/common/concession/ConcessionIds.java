/*
 * Fixed list of concession activity ids shared by the link cache.
 */
package com.qq.reader.common.concession;

public class ConcessionIds {

    public static final String[] activityIds = {"204317" , "204318" , "204316", "204332"};
}
