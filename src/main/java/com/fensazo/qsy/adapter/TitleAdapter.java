/*
 * Title strip with exactly one selected position, which starts at the first row. The selected row
 * uses color text1 and shows iv_index, while the others use text2 and hide it. setCurrentPosition
 * moves the selection by rebinding just the old and new rows.
 */
package com.fensazo.qsy.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.qsy.R;
import com.fensazo.qsy.models.TitleBean;

import java.util.List;

public class TitleAdapter extends BaseQuickAdapter<TitleBean, BaseViewHolder> {
    /**
     * 选中条目的位置
     */
    private int mCurrentPosition = 0;
    private Context mContext;

    public TitleAdapter(Context context, List<TitleBean> data) {
        super(R.layout.item_title, data);
        mContext = context;

    }

    /**
     * The old position is saved first so both rows rebind. If position equals the current one,
     * that row is simply rebound twice.
     */
    public void setCurrentPosition(int position) {

        int temp = mCurrentPosition;
        mCurrentPosition = position;
        notifyItemChanged(temp);
        notifyItemChanged(mCurrentPosition);
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleBean item) {
        helper.setText(R.id.tv_title, item.getName());

        // Both branches set the color and the visibility of iv_index, so a recycled holder never
        // carries over the previous row's look.
        if (helper.getAdapterPosition() == mCurrentPosition) {

            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext,R.color.text1));
            helper.getView(R.id.iv_index).setVisibility(View.VISIBLE);
        } else {
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext,R.color.text2));
            helper.getView(R.id.iv_index).setVisibility(View.GONE);

        }

    }

}
