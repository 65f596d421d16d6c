/*
 * Holds the layout list that refreshData sets and frames the item whose index equals
 * mSelectedNumber. A tap moves the frame by redrawing every item, then reports the tapped layout's
 * type, theme and new position to the listener.
 */
package com.fensazo.qsy.easyphotos.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensazo.qsy.R;
import com.fensazo.qsy.easyphotos.models.puzzle.PuzzleLayout;
import com.fensazo.qsy.easyphotos.models.puzzle.PuzzleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of puzzle layouts, each drawn small; the selected one is framed. A tap selects it and
 * reports its type, theme and position.
 */
public class PuzzleAdapter extends RecyclerView.Adapter<PuzzleAdapter.PuzzleViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int type, int themeId, int position);
    }

    /**
     * refreshData replaces this list with the caller's; it does not copy it.
     */
    private List<PuzzleLayout> mLayouts = new ArrayList<>();
    /**
     * Starts at 0, so the first layout is framed before any tap.
     */
    private int mSelectedNumber;
    private OnItemClickListener mListener;

    public void refreshData(List<PuzzleLayout> layouts) {
        mLayouts = layouts;
        notifyDataSetChanged();
    }

    public void setSelectedNumber(int selectedNumber) {
        mSelectedNumber = selectedNumber;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public PuzzleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PuzzleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_puzzle, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PuzzleViewHolder holder, int position) {
        PuzzleLayout layout = mLayouts.get(position);
        // Thumbnails get the layout only, with no pictures, so every piece draws grey.
        holder.puzzleView.setPuzzleLayout(layout);
        holder.itemView.setBackgroundResource(position == mSelectedNumber ? R.color.colorAccent : R.color.transparent);
        holder.itemView.setOnClickListener(v -> {
            // The holder's position is read at tap time, since the position passed to
            // onBindViewHolder can be outdated once the list changes.
            setSelectedNumber(holder.getAdapterPosition());
            mListener.onItemClick(layout.getType(), layout.getThemeId(), mSelectedNumber);
        });
    }

    @Override
    public int getItemCount() {
        return mLayouts.size();
    }

    static class PuzzleViewHolder extends RecyclerView.ViewHolder {
        final PuzzleView puzzleView;

        PuzzleViewHolder(View itemView) {
            super(itemView);
            puzzleView = itemView.findViewById(R.id.puzzle_item);
            // With touch off, the thumbnail's onTouchEvent returns false, so the touch falls
            // through to the item view's click listener.
            puzzleView.setTouchEnable(false);
        }
    }
}
