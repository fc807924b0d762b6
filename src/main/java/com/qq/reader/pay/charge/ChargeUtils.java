package com.qq.reader.pay.charge;

public class ChargeUtils {
}
