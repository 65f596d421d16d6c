/*
 * Turns a picture count into the list of layouts that the puzzle screen and its chooser show,
 * theme by theme.
 */
package com.fensazo.qsy.easyphotos.models.puzzle;

import java.util.ArrayList;
import java.util.List;

/**
 * The puzzle layouts for a number of pictures: theme 0, 1 and 2 put them in 2, 3 and 4 lines (no
 * more lines than pictures; one picture fills the square), each as columns or as rows.
 */
public class PuzzleUtils {

    public static PuzzleLayout getPuzzleLayout(int type, int pieceCount, int themeId) {
        // The line count is capped by the picture count. For example, 3 pictures with theme 2 get
        // min(3, 4) = 3 lines, not 4.
        return new PuzzleLayout(type, themeId, pieceCount, Math.min(pieceCount, themeId + 2));
    }

    /** Every layout for n pictures, each theme as columns then as rows; one picture has just one. */
    public static List<PuzzleLayout> getCurrentPuzzleLayouts(int n) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        // The bound lets theme 0 through even for one picture. So n=1 gives 1 layout, n=2 gives 2,
        // n=3 gives 4 (themes 0–1), and n=5 gives 6 (themes 0–2).
        for (int themeId = 0; themeId + 2 <= Math.max(2, Math.min(n, 4)); themeId++) {
            layouts.add(getPuzzleLayout(PuzzleLayout.TYPE_COLUMNS, n, themeId));
            if (n > 1) {
                layouts.add(getPuzzleLayout(PuzzleLayout.TYPE_ROWS, n, themeId));
            }
        }
        return layouts;
    }
}
