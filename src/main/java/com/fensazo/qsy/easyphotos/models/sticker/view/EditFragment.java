/*
 * A dialog that show() opens with the starting text and colour passed as arguments. onViewCreated
 * fills the text box from them and keeps the chosen colour in mColor, which a colour tap replaces.
 * The done button reads the text box, mColor and the opacity bar together, passes them to the
 * listener, then closes the dialog. The listener is set on the fragment that show() returns.
 */
package com.fensazo.qsy.easyphotos.models.sticker.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.fensazo.qsy.R;
import com.fensazo.qsy.picedit.marker.adapter.ColorAdapter;
import com.fensazo.qsy.picedit.marker.widget.ColorPickerDialog;

import java.util.List;

/**
 * Edits a text sticker: its text, its colour (R.array.color_array) and its opacity; "完成" hands
 * them back through the listener.
 */
public class EditFragment extends DialogFragment {
    private static final String KEY_TEXT = "text";
    private static final String KEY_COLOR = "color";

    public interface OnTextEditorListener {
        void onDone(String text, int colorCode, float alpha);
    }

    /**
     * Receives the result once per done tap; may be null.
     */
    private OnTextEditorListener mListener;
    /**
     * Colour to report. It starts as the colour passed to show() and changes only on a colour tap.
     */
    private int mColor;

    /**
     * The values travel in the arguments Bundle and are read back in onViewCreated rather than
     * kept in fields.
     */
    public static EditFragment show(AppCompatActivity activity, String text, int color) {
        EditFragment fragment = new EditFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TEXT, text);
        args.putInt(KEY_COLOR, color);
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), EditFragment.class.getSimpleName());
        return fragment;
    }

    public void setOnTextEditorListener(OnTextEditorListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_text, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        EditText editText = view.findViewById(R.id.et_text);
        SeekBar alphaBar = view.findViewById(R.id.sb_alpha);
        RecyclerView colorList = view.findViewById(R.id.rv_color);
        editText.setText(getArguments().getString(KEY_TEXT));
        mColor = getArguments().getInt(KEY_COLOR);

        // The list is captured by the click handler so that a tapped position maps back to its
        // colour value.
        List<Integer> colors = ColorPickerDialog.colors(requireContext());
        ColorAdapter adapter = new ColorAdapter(colors);
        adapter.setOnItemClickListener((a, v, position) -> {
            mColor = colors.get(position);
            adapter.setCurrentPosition(position);
        });
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorList.setAdapter(adapter);

        view.findViewById(R.id.tv_done).setOnClickListener(v -> {
            if (mListener != null) {
                // Opacity is the bar's progress over 100, so 40 becomes 0.4. With no listener the
                // edits are dropped, but the dialog still closes.
                mListener.onDone(editText.getText().toString(), mColor, alphaBar.getProgress() / 100f);
            }
            dismiss();
        });
    }
}
