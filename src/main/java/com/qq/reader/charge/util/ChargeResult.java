package com.qq.reader.charge.util;

public class ChargeResult {
}
