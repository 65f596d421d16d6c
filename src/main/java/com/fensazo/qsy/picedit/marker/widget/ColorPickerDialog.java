/*
 * Builds a dialog whose whole content is a six-column grid of colour swatches read from a resource
 * array. The adapter and the click handler share one list, so a tapped position maps straight to
 * its colour. The listener hears the colour before the dialog dismisses itself.
 */
package com.fensazo.qsy.picedit.marker.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.picedit.marker.adapter.ColorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a colour from R.array.color_array: a tap hands it to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorPickedListener {
        void onColorPicked(int color);
    }

    public ColorPickerDialog(Context context, OnColorPickedListener listener) {
        super(context, R.style.dialog);
        // One list feeds both the adapter and the click lookup, which keeps the positions in step.
        List<Integer> colors = colors(context);
        ColorAdapter adapter = new ColorAdapter(colors);
        adapter.setOnItemClickListener((a, view, position) -> {
            listener.onColorPicked(colors.get(position));
            dismiss();
        });
        RecyclerView colorList = new RecyclerView(context);
        colorList.setBackgroundResource(R.color.colorWhite);
        // Six swatches per row.
        colorList.setLayoutManager(new GridLayoutManager(context, 6));
        colorList.setAdapter(adapter);
        setContentView(colorList);
    }

    /** The colours of R.array.color_array, in order. */
    public static List<Integer> colors(Context context) {
        List<Integer> colors = new ArrayList<>();
        for (int color : context.getResources().getIntArray(R.array.color_array)) {
            colors.add(color);
        }
        return colors;
    }
}
