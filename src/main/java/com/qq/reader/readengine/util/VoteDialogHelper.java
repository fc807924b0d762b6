package com.qq.reader.readengine.util;

public class VoteDialogHelper {
}
