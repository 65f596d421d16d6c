package VideoHandle;

/**
 * Stand-in for an ffmpeg wrapper's picture overlay: the picture at picPath drawn at (x, y) in the
 * video, scaled to width×height. Pictures are drawn as still pictures, animated or not.
 */
public class EpDraw {
    final String picPath;
    /** "width:height" and "x:y", as ffmpeg's scale and overlay filters take them. */
    final String size;
    final String position;

    public EpDraw(String picPath, int x, int y, float width, float height, boolean isAnimation) {
        this.picPath = picPath;
        size = (int) width + ":" + (int) height;
        position = x + ":" + y;
    }
}
