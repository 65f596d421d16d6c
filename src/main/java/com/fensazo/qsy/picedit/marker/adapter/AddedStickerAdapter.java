/*
 * Shows stickers as thumbnails in the filter item layout, with that layout's selection mark and
 * title hidden. Each row is drawn from the sticker's stored image bytes.
 */
package com.fensazo.qsy.picedit.marker.adapter;

import android.graphics.BitmapFactory;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.qsy.R;
import com.fensazo.qsy.picedit.marker.models.Sticker;

import java.util.List;

public class AddedStickerAdapter extends BaseQuickAdapter<Sticker, BaseViewHolder> {

    public AddedStickerAdapter(List<Sticker> stickers) {
        super(R.layout.item_filter, stickers);
    }

    @Override
    protected void convert(BaseViewHolder helper, Sticker item) {
        helper.getView(R.id.iv_selected).setVisibility(View.GONE);
        helper.getView(R.id.tv_title).setVisibility(View.GONE);

        byte[] bytes = item.getPicData();
        // An empty byte array shows the default image. Otherwise the bytes are decoded into a new
        // bitmap on every bind, on the thread that binds rows.
        if(bytes.length <= 0) {
            helper.setImageResource(R.id.iv_filter, R.mipmap.img_default);
        } else {
            helper.setImageBitmap(R.id.iv_filter, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }
}
