package VideoHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an ffmpeg wrapper's input video with the pictures to draw over it.
 */
public class EpVideo {
    final String videoPath;
    /**
     * Only pictures are kept here; the library's EpVideo can also clip, crop, rotate and add text.
     */
    final List<EpDraw> draws = new ArrayList<>();

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public EpVideo addDraw(EpDraw draw) {
        draws.add(draw);
        return this;
    }

    @Override
    public String toString() {
        return "EpVideo{" + videoPath + ", " + draws.size() + " draws}";
    }
}
