package com.tencent.util;

public class WeakReferenceHandler {
}
