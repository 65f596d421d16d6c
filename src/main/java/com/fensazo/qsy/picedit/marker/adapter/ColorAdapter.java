/*
 * Shows a row of color swatches and puts a check mark on the current position only.
 * setCurrentPosition moves the mark by rebinding the old and new rows.
 */
package com.fensazo.qsy.picedit.marker.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.qsy.R;

import java.util.List;

public class ColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int mCurrentPosition = 0;


    public ColorAdapter(List<Integer> colors) {
        super(R.layout.item_color, colors);

    }


    /**
     * Rebinds the previous and new rows only. For example, going from 1 to 4 refreshes rows 1 and
     * 4.
     */
    public void setCurrentPosition(int position) {
        int previous = mCurrentPosition;
        mCurrentPosition = position;
        notifyItemChanged(previous);
        notifyItemChanged(mCurrentPosition);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {

        // Each Integer item is a color int and is used directly as the swatch's background.
        helper.setBackgroundColor(R.id.iv_color, item);
        if(helper.getAdapterPosition() == mCurrentPosition) {
            helper.setVisible(R.id.iv_selected, true);
        } else {
            helper.setVisible(R.id.iv_selected, false);
        }

    }
}
