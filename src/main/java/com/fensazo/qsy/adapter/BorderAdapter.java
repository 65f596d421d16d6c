/*
 * Shows a list of drawable resource ids as thumbnails with one selected position, which starts at
 * 0. setCurrentPosition moves the selection mark and rebinds only the old and new rows, not the
 * whole list.
 */
package com.fensazo.qsy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.qsy.R;

import java.util.List;

public class BorderAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * 选中条目的位置
     */
    private int mCurrentPosition = 0;

    public BorderAdapter(List<Integer> data) {
        super(R.layout.item_filter, data);
    }

    /**
     * The old position is saved before it is overwritten so that both rows get rebound: the old
     * one hides iv_selected and the new one shows it. Passing the current position just rebinds
     * that row twice.
     */
    public void setCurrentPosition(int position) {

        int temp = mCurrentPosition;
        mCurrentPosition = position;
        notifyItemChanged(temp);
        notifyItemChanged(mCurrentPosition);
    }


    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Only the first row shows a title, set to "无". Every other row hides it explicitly, so a
        // recycled holder never keeps the label.
        if (helper.getAdapterPosition() == 0) {
            helper.setVisible(R.id.tv_title,true);
            helper.setText(R.id.tv_title,"无");
        }else {
            helper.setVisible(R.id.tv_title,false);

        }
        helper.setImageResource(R.id.iv_filter, item);
        if (helper.getAdapterPosition() == mCurrentPosition) {

            helper.setVisible(R.id.iv_selected,true);
        } else {
            helper.setVisible(R.id.iv_selected,false);

        }
    }

}
