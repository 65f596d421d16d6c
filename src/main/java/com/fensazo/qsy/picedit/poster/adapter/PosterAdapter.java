/*
 * Renders each template in the poster grid as its thumbnail, or a default image when it has none,
 * plus a VIP badge. Rows come from the list passed to the constructor.
 */
package com.fensazo.qsy.picedit.poster.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.qsy.R;
import com.fensazo.qsy.models.GroupItem;
import com.fensazo.qsy.util.CommonUtils;
import com.fensazo.qsy.util.GlideEngine;

import java.util.List;

public class PosterAdapter extends BaseQuickAdapter<GroupItem, BaseViewHolder> {

	public PosterAdapter(@Nullable List<GroupItem> data) {
		super(R.layout.item_poster, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, GroupItem item) {
		// A non-empty thumbnail path becomes a loadable URL by combining it with the bucket_all
		// string resource.
		if (CommonUtils.isEmpty(item.getThumbnail_url())) {
			helper.setImageResource(R.id.iv_poster, R.mipmap.img_default);
		} else {
			String url = item.getThumbnail_url();
			String thumbnailUrl = CommonUtils.getImgUrl(mContext.getString(R.string.bucket_all), url);
			GlideEngine.getInstance().loadPhoto(mContext, thumbnailUrl, helper.getView(R.id.iv_poster));
		}
		// The badge follows the same rule as the tap check in PosterListActivity: it shows only
		// for isvip 1. Both branches set visibility because a recycled row would otherwise keep
		// the previous item's badge.
		if (item.getIsvip() == 1) {
			helper.setVisible(R.id.iv_vip,true);
		} else {
			helper.setVisible(R.id.iv_vip,false);
		}
	}
}
