package cn.hzw.doodle;

/**
 * Stand-in for a doodle library's stroke shapes: free-hand strokes.
 */
public enum DoodleShape {
    /**
     * The library also has line, arrow, circle and rectangle shapes.
     */
    HAND_WRITE
}
