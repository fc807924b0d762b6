package com.qq.reader.adv;

/**
 * The banner settings object that an element of the bookstore data may carry (bannerSet); the
 * app keeps it as it came and reads none of its fields.
 */
public class ExtJson {
}
