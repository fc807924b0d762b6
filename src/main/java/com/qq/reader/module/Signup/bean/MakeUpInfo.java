/*
 * Plain data holder: MakeUpDialog renders each entry of items as one row, and the other fields
 * carry display texts, a jump address, book ids and the made-up weekdays.
 */
package com.qq.reader.module.Signup.bean;

import java.util.ArrayList;

/**
 * 补签信息类
 */

public class MakeUpInfo {

    public ArrayList<SignItem> items = new ArrayList<>();

    public String title;

    public String tip;

    public String remark;

    public String description;
    /**
     * 点击跳转的地址
     */
    public String jumpUrl;

    public int[] bookIds;

    /**
     * 补签成功的日期（周内第几天，从1开始）
     */
    public int[] madeUpDays;

    public String imageUrl;

}
