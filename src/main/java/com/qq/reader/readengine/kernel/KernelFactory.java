/*
 * Picks the kernel for a book: an EpubReadEngine for epub files and a PagePlayer for every other
 * book.
 */
package com.qq.reader.readengine.kernel;

import com.qq.reader.readengine.kernel.epub.EpubReadEngine;
import com.qq.reader.readengine.kernel.playback.PagePlayer;

public final class KernelFactory
{
  public static BaseKernel create(boolean isEpub)
  {
    if (!isEpub)
      return new PagePlayer();
    return new EpubReadEngine();
  }
}
