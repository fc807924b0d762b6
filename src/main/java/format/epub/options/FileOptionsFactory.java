/*
 * Creates a new fonts-directory string option under group Files, defaulting to the reader style
 * path.
 */
package format.epub.options;

import com.qq.reader.readengine.layout.ReadEngineConfig;

public abstract class FileOptionsFactory {
	public static StringOption getFontsDirectoryOption() {
		return new StringOption("Files", "FontsDirectory", ReadEngineConfig.TXT_STYLE_PATH);
	}
}
