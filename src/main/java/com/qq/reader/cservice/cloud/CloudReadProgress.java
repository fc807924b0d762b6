package com.qq.reader.cservice.cloud;

public class CloudReadProgress {
}
