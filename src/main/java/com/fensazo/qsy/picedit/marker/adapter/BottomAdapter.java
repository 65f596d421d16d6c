/*
 * Lists bottom-bar functions, each with a title and an icon. The row at the current position gets
 * the subtopic text color and its selected drawable, and every other row gets white text and its
 * unselected drawable. setCurrentPosition moves the highlight by rebinding only the old and new
 * rows.
 */
package com.fensazo.qsy.picedit.marker.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.qsy.R;
import com.fensazo.qsy.models.BottomFuc;

import java.util.List;

public class BottomAdapter extends BaseQuickAdapter<BottomFuc, BaseViewHolder> {

    private Context mContext;
    /**
     * Starts at 0, so the first row shows as selected before any call. The value is not checked
     * against the item count.
     */
    private int mCurrentPosition = 0;

    public BottomAdapter(Context context, List<BottomFuc> bottoms) {
        super(R.layout.item_bottom_fuc, bottoms);
        mContext = context;
    }

    /**
     * Notifying both the previous and the new position rebinds just those two rows. For example,
     * moving from 0 to 2 redraws rows 0 and 2, and passing the current position redraws that one
     * row twice.
     */
    public void setCurrentPosition(int position) {
        int previous = mCurrentPosition;
        mCurrentPosition = position;
        notifyItemChanged(previous);
        notifyItemChanged(mCurrentPosition);
    }

    @Override
    protected void convert(BaseViewHolder helper, BottomFuc item) {
        helper.setText(R.id.tv_fuc, item.getTitle());
        // Selection is decided by the holder's adapter position, not by the item, so after the
        // list changes the highlight stays on the index.
        if(helper.getAdapterPosition() == mCurrentPosition) {
            helper.setTextColor(R.id.tv_fuc, ContextCompat.getColor(mContext, R.color.subtopic));
            helper.setImageResource(R.id.iv_fuc, item.getSelectDrawable());

        } else {
            helper.setTextColor(R.id.tv_fuc, ContextCompat.getColor(mContext, R.color.colorWhite));
            helper.setImageResource(R.id.iv_fuc, item.getUnSelectDrawable());
        }
    }
}
