package com.qq.reader.common.readertask.protocol;

public class VoteTypeQueryTask {
}
