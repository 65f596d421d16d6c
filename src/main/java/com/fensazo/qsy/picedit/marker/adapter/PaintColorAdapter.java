/*
 * Shows the paint color choices as swatches and marks only the current position.
 * setCurrentPosition moves the mark and refreshes the two affected rows.
 */
package com.fensazo.qsy.picedit.marker.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.qsy.R;

import java.util.List;

public class PaintColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Starts at 0, so the first color shows as chosen until another position is set.
     */
    private int mCurrentPosition = 0;

    public PaintColorAdapter(List<Integer> colors) {
        super(R.layout.item_paint_color, colors);

    }


    /**
     * Rebinds the previous and new rows. For example, going from 0 to 5 redraws rows 0 and 5.
     */
    public void setCurrentPosition(int position) {
        int previous = mCurrentPosition;
        mCurrentPosition = position;
        notifyItemChanged(previous);
        notifyItemChanged(mCurrentPosition);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {

        helper.setBackgroundColor(R.id.iv_color, item);
        if(helper.getAdapterPosition() == mCurrentPosition) {
            helper.setVisible(R.id.iv_selected, true);
        } else {
            helper.setVisible(R.id.iv_selected, false);
        }

    }
}
