/*
 * Wraps an epub file as a BookContainer. The constructor builds the book from the path and length;
 * once a parser is attached, its text model supplies the page count and offsets. Parse results are
 * cached in a directory under the epub dir, named from the path's hash and the file name without
 * its extension; hasCache and clearCache both build that name the same way. close only marks the
 * input closed, while release drops the parser and clears the epub caches and the shared runtime
 * state.
 */
package com.qq.reader.readengine.kernel.epub;

import com.qq.reader.bookhandle.config.BookPaths;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.util.ReadEngineUtils;
import com.tencent.mars.xlog.Log;

import format.epub.common.book.BookEPub;
import format.epub.common.cache.FileCache;
import format.epub.common.cache.ResourceCache;
import format.epub.common.parser.EpubParser;
import format.epub.common.text.model.TextModel;
import format.epub.runtime.EpubResources;
import format.epub.runtime.EpubRuntime;
import format.epub.view.FontElement;
import format.epub.view.ViewCache;
import format.epub.view.style.StyleManager;

import java.io.File;

public class EpubInput extends BookContainer
{
  boolean closed;
  EpubParser epubParser;

  public EpubInput(String path, long length)
  {
    this.closed = false;
    this.book = BookEPub.createBookForFile(path, length);
  }

  public BookContainer asInput()
  {
    return this;
  }

  public void clearCache(String path)
  {
    // With no slash the whole path is the name; e.g. for a path ending in /a.epub, the name is
    // a.epub and the cache name is the path's hashCode followed by what stripExtension returns for
    // a.epub.
    int slash = path.lastIndexOf('/');
    String name = path;
    if (slash != -1)
      name = path.substring(slash + 1);
    String cacheName = path.hashCode() + ReadEngineUtils.stripExtension(name);
    String dir = BookPaths.EPUB_DIR + cacheName + "/";
    if (dir != null)
      FileUtils2.delete(new File(dir));
  }

  public long getLastPageOffset()
  {
    // Offset of the last entry in the text model, at index count - 1; this needs epubParser to be
    // set, as getPageCount does.
    return this.epubParser.textModel.getOffset(-1 + this.epubParser.textModel.getCount());
  }

  public int getPageCount()
  {
    return this.epubParser.textModel.getCount();
  }

  public TextModel getTocRoot()
  {
    if (this.epubParser != null)
      return this.epubParser.textModel;
    return null;
  }

  public long getTotalLength()
  {
    return this.book.getLength();
  }

  public boolean hasCache(String path)
  {
    int slash = path.lastIndexOf('/');
    String name = path;
    if (slash != -1)
      name = path.substring(slash + 1);
    String cacheName = path.hashCode() + ReadEngineUtils.stripExtension(name);
    // The cache counts as present only when the newmodel.t file inside that directory exists.
    File file = FileUtils2.getFile(BookPaths.EPUB_DIR + cacheName + "/newmodel.t");
    return (file != null) && (file.exists());
  }

  public boolean isFixedLayout()
  {
    return false;
  }

  public boolean isLoaded()
  {
    // Returns true until the input is closed; the constructor sets the closed flag to false.
    return !this.closed;
  }

  @Override
  public void close()
  {
    this.closed = true;
  }

  @Override
  public void release()
  {
    Log.e("EPubInput", "release");
    // The text model is cleared after the parser is released, and the field is then set to null,
    // so a second release skips this block; the static caches below are cleared on every call.
    if (this.epubParser != null)
    {
      this.epubParser.release();
      this.epubParser.textModel.clear();
      this.epubParser = null;
    }
    ResourceCache.clear();
    FileCache.clear();
    EpubRuntime runtime = (EpubRuntime)EpubRuntime.getInstance();
    if (runtime != null)
      runtime.release();
    ViewCache.clear();
    StyleManager.reset();
    EpubResources.clear();
    FontElement.clearCache();
  }

  public boolean supportsPaging()
  {
    return true;
  }
}
