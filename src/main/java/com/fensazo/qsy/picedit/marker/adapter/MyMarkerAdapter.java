/*
 * Shows stickers as images in a plain image item layout, decoding each one from its stored bytes.
 */
package com.fensazo.qsy.picedit.marker.adapter;

import android.graphics.BitmapFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.qsy.R;
import com.fensazo.qsy.picedit.marker.models.Sticker;

import java.util.List;

public class MyMarkerAdapter extends BaseQuickAdapter<Sticker, BaseViewHolder> {
    public MyMarkerAdapter(List<Sticker> stickers) {
        super(R.layout.item_image, stickers);
    }

    @Override
    protected void convert(BaseViewHolder helper, Sticker item) {

        byte[] bytes = item.getPicData();
        // An empty byte array falls back to the default image. Any other array is decoded in full
        // each time the row is bound.
        if(bytes.length <= 0) {
            helper.setImageResource(R.id.iv_photo, R.mipmap.img_default);
        } else {
            helper.setImageBitmap(R.id.iv_photo, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }
}
