/*
 * Shows each Photo in an item_scan row by passing its path to the shared GlideEngine, with no
 * selection or click state.
 */
package com.fensazo.qsy.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.qsy.R;
import com.fensazo.qsy.easyphotos.models.album.entity.Photo;
import com.fensazo.qsy.util.GlideEngine;

import java.util.List;

public class ScanAdapter extends BaseQuickAdapter<Photo, BaseViewHolder> {

    private Context mContext;

    public ScanAdapter(Context context, List<Photo> list) {
        super(R.layout.item_scan, list);
        mContext=context;
    }


    @Override
    protected void convert(BaseViewHolder helper, Photo item) {
        // The context given to the constructor is used for every load into iv_photo_view.
        GlideEngine.getInstance().loadPhoto(mContext, item.path, helper.getView(R.id.iv_photo_view));
    }
}
