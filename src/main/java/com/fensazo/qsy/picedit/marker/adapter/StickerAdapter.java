/*
 * Shows stickers that are loaded from image URLs, with a default image for stickers that have no
 * URL. The list is replaced as a whole through updateAll.
 */
package com.fensazo.qsy.picedit.marker.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.qsy.R;
import com.fensazo.qsy.picedit.marker.models.Sticker;
import com.fensazo.qsy.util.CommonUtils;
import com.fensazo.qsy.util.GlideEngine;

import java.util.List;

public class StickerAdapter extends BaseQuickAdapter<Sticker, BaseViewHolder> {
    public StickerAdapter() {
        super(R.layout.item_sticker);
    }

    public void updateAll(List<Sticker> stickerList) {
        // replaceData swaps in the new list, and notifyDataSetChanged then has every row rebound.
        replaceData(stickerList);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Sticker item) {
        // A sticker with an empty image URL shows the default image. Otherwise the image is loaded
        // through GlideEngine into the same ImageView.
        if (CommonUtils.isEmpty(item.getImageUrl())) {
            helper.setImageResource(R.id.iv_photo, R.mipmap.img_default);
        } else {
            GlideEngine.getInstance().loadPhoto(mContext, item.getImageUrl(), helper.getView(R.id.iv_photo));
        }

        // The VIP badge is hidden on every row of this list.
        helper.setVisible(R.id.iv_vip, false);
    }
}
