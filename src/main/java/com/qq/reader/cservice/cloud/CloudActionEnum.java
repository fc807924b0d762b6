package com.qq.reader.cservice.cloud;

/**
 * The state of a queued cloud action; a new action is Prepared.
 */
public enum CloudActionEnum {
    Prepared
}
