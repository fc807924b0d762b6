/*
 * An empty FileProvider subclass; all of its behavior is inherited unchanged from AndroidX
 * FileProvider.
 */
package com.ixlefen.cooperate.adsdk.gdt.provider;

import androidx.core.content.FileProvider;

public class GDTFileProvider extends FileProvider {
}
