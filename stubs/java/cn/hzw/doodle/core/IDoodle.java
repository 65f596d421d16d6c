package cn.hzw.doodle.core;

/**
 * Stand-in for a doodle library's board: the brush size, in picture pixels.
 */
public interface IDoodle {
    /** Picture pixels per screen pixel. */
    float getUnitSize();

    void setSize(float size);
}
