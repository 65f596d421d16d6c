/*
 * Computes every piece once, in the constructor, as fractions from 0 to 1 of the puzzle's width
 * and height, so callers scale them to their own size. Lines split one axis evenly, and each line
 * splits the other axis evenly among its pieces. getPieces returns the list the layout holds.
 */
package com.fensazo.qsy.easyphotos.models.puzzle;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * One arrangement of a puzzle: its pieces as areas of the unit square, in the order the pictures
 * fill them. The pieces stand in lines, columns side by side ({@link #TYPE_COLUMNS}) or rows one
 * under another ({@link #TYPE_ROWS}), each line shared evenly by its pieces.
 */
public class PuzzleLayout {
    public static final int TYPE_ROWS = 0;
    public static final int TYPE_COLUMNS = 1;

    private final int type;
    private final int themeId;
    private final List<RectF> pieces = new ArrayList<>();

    /** pieceCount pieces in the given number of lines; when they don't share evenly the last lines take one more. */
    PuzzleLayout(int type, int themeId, int pieceCount, int lines) {
        this.type = type;
        this.themeId = themeId;
        for (int line = 0; line < lines; line++) {
            int count = pieceCount / lines + (line >= lines - pieceCount % lines ? 1 : 0);
            float start = (float) line / lines;
            float end = (float) (line + 1) / lines;
            for (int i = 0; i < count; i++) {
                float top = (float) i / count;
                float bottom = (float) (i + 1) / count;
                // For columns, the line spans x and its pieces split y; for rows, the two axes
                // swap.
                pieces.add(type == TYPE_COLUMNS ? new RectF(start, top, end, bottom) : new RectF(top, start, bottom, end));
            }
        }
    }

    public int getType() {
        return type;
    }

    public int getThemeId() {
        return themeId;
    }

    public List<RectF> getPieces() {
        // Returns the layout's own list, not a copy, so changes made through it reach the layout.
        return pieces;
    }
}
