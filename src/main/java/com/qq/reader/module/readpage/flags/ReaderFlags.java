package com.qq.reader.module.readpage.flags;

public class ReaderFlags {
  //阅读器是否加载过一次章节
  public boolean loaded = false;

  //阅读器目录页面是否正在展示
  public boolean showing = false;
}
