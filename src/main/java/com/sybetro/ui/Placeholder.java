package com.sybetro.ui;

/**
 * 占位符
 */
public class Placeholder {
}
