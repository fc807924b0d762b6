package format.epub.paint;

public class ZLPaintContext {
    public interface ScalingType  {
    }
}
