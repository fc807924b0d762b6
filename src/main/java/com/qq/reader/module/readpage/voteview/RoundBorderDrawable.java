package com.qq.reader.module.readpage.voteview;

public class RoundBorderDrawable {
}
