package format.chm;

import android.app.Activity;

/**
 * The reader screen of CHM books. Dialogs of the reader ask whether they stand over it; this
 * version opens no CHM book, so nothing starts it.
 */
public class ChmReaderPage extends Activity {
}
