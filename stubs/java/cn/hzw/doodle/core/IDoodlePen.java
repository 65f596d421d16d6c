package cn.hzw.doodle.core;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stand-in for a doodle library's pen: may adjust the paint of each stroke it draws.
 */
public interface IDoodlePen {
    IDoodlePen copy();

    void drawHelpers(Canvas canvas, IDoodle doodle);

    void config(IDoodleItem doodleItem, Paint paint);
}
