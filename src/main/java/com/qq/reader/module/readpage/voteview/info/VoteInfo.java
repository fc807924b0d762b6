/*
 * Holds the three text fields shown on a vote page.
 */
package com.qq.reader.module.readpage.voteview.info;

public class VoteInfo {
    //投票页面的标题
    public String title;
    //书籍的标题
    public String subtitle;
    //投票的描述
    public String description;
}
