package com.qq.reader.module.Signup.bean;

public class LuckyDrawItem{

    /**
     * Compared with SignItem.mPrize to find the winning cell, so it must match that text exactly.
     */
    public String name;

    /*类型，1000            Q点
        102             听书券
        2               体验卡
        103             解锁卡
        5               以读服书
        1001            公仔
        其他类别暂时不需要区别对待，如有需求，再增加图标配置即可*/
    public int type;

    public int prizeId;
}
