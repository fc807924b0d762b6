package format.chm;

public class ChmReaderPage {
}
