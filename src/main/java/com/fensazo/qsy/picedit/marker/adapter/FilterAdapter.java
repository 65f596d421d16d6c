/*
 * Lists filters, each with a title and a preview image, and shows the selection mark only on the
 * row at the current position. The mark moves through setCurrentPosition, which rebinds the old
 * and new rows.
 */
package com.fensazo.qsy.picedit.marker.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.qsy.R;
import com.fensazo.qsy.picedit.marker.models.Filter;

import java.util.List;

public class FilterAdapter extends BaseQuickAdapter<Filter, BaseViewHolder> {

    /**
     * Starts at 0, so the first filter is marked before any selection is made.
     */
    private int mCurrentPosition = 0;

    public FilterAdapter(List<Filter> filters) {
        super(R.layout.item_filter, filters);
    }

    /**
     * Only the old and new rows are notified. For example, going from 3 to 0 rebinds rows 3 and 0
     * and leaves the rest untouched.
     */
    public void setCurrentPosition(int position) {
        int previous = mCurrentPosition;
        mCurrentPosition = position;
        notifyItemChanged(previous);
        notifyItemChanged(mCurrentPosition);
    }

    @Override
    protected void convert(BaseViewHolder helper, Filter item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setImageResource(R.id.iv_filter, item.getImageRes());
        // The row is matched by adapter position, not by the Filter object.
        if(helper.getAdapterPosition() == mCurrentPosition) {
            helper.setVisible(R.id.iv_selected, true);
        } else {
            helper.setVisible(R.id.iv_selected, false);
        }
    }
}
