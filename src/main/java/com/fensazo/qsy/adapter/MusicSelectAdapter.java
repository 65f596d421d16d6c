/*
 * Lists MusicBean items by name, each with a play button whose icon marks the one selected
 * position, where -1 means no row is selected. setmCurrentPosition rebinds the affected rows, and
 * replaceData clears the selection before the data changes.
 */
package com.fensazo.qsy.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.qsy.R;
import com.fensazo.qsy.models.MusicBean;

import java.util.Collection;
import java.util.List;

public class MusicSelectAdapter extends BaseQuickAdapter<MusicBean, BaseViewHolder> {


    /**
     * 选中条目的位置
     */
    private int mCurrentPosition = -1;

    public MusicSelectAdapter(@Nullable List<MusicBean> data) {
        super(R.layout.item_select_music, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MusicBean item) {
        helper.setText(R.id.tv_name, item.getmName());
        // Registers iv_play for the library's child-click callback, so taps on it go to the host's
        // child-click listener rather than the item click.
        helper.addOnClickListener(R.id.iv_play);

        // An item whose path equals "无" gets no play button. getmPath must not return null here.
        if (item.getmPath().equals("无")) {
            helper.setVisible(R.id.iv_play, false);
        } else {
            helper.setVisible(R.id.iv_play, true);
        }
        // The selected row gets one icon and every other row the other, so a holder reused from
        // the selected row is reset.
        if (helper.getAdapterPosition() != mCurrentPosition) {
            helper.setImageResource(R.id.iv_play, R.mipmap.zhanting);
        } else {
            helper.setImageResource(R.id.iv_play, R.mipmap.bofang);

        }

    }

    public int getmCurrentPosition() {
        return mCurrentPosition;
    }

    public void setmCurrentPosition(int mCurrentPosition) {
        int temp = this.mCurrentPosition;
        this.mCurrentPosition = mCurrentPosition;
        // Clearing to -1 rebinds only the old row, since -1 is not a row; otherwise both the old
        // and new rows are rebound.
        if (mCurrentPosition == -1) {

            notifyItemChanged(temp);
        } else {
            notifyItemChanged(temp);
            notifyItemChanged(this.mCurrentPosition);
        }
    }

    @Override
    public void replaceData(@NonNull Collection<? extends MusicBean> data) {
        // The stale index is reset before the swap so it cannot highlight a row of the new list.
        mCurrentPosition = -1;
        super.replaceData(data);

    }
}
