/*
 * Holds reader state flags as public mutable fields, each false until set.
 */
package com.qq.reader.module.readpage.flags;

public class ReaderFlags {
  //阅读器是否加载过一次章节
  public boolean loaded = false;

  //阅读器目录页面是否正在展示
  public boolean showing = false;

  //阅读位置前后是否还有章节（目录与进度面板的上一章、下一章）
  public boolean hasPrevious = false;
  public boolean hasNext = false;
}
