/*
 * Shows poster templates in two lists: a horizontal row of group titles and a three-column grid of
 * the selected group's templates. On start the titles are fetched and the first title's group is
 * loaded, and tapping a title reloads the grid for that group. Tapping a template that is not
 * VIP-only decodes its config into mPicInfo. It then either opens a photo album whose result comes
 * back through onActivityResult, or goes straight to PosterActivity. mPicInfo and mGroupItem carry
 * the tapped template across that album round trip.
 */
package com.fensazo.qsy.picedit.poster;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.adapter.TitleAdapter;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.easyphotos.EasyPhotos;
import com.fensazo.qsy.http.HttpsUtils;
import com.fensazo.qsy.models.BasePageDataBean;
import com.fensazo.qsy.models.GroupItem;
import com.fensazo.qsy.models.PicInfos;
import com.fensazo.qsy.models.TitleBean;
import com.fensazo.qsy.picedit.poster.adapter.PosterAdapter;
import com.fensazo.qsy.util.CommonUtils;
import com.fensazo.qsy.util.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class PosterListActivity extends BaseActivity {
	@BindView(R.id.tv_title)
	TextView    mTitleText;
	@BindView(R.id.title_recycler)
	RecyclerView mTitleRecyclerView;
	@BindView(R.id.sticker_recycler)
	RecyclerView mPosterRecyclerView;

	private TitleAdapter mTitleAdapter;
	private PosterAdapter mAdapter;

	/**
	 * Backing list of the title row, filled by getGroupData.
	 */
	private List<TitleBean> mTitles = new ArrayList<>();
	/**
	 * Backing list of the grid, handed to PosterAdapter. Click positions index into it, so it must
	 * be refilled before each replaceData call.
	 */
	private List<GroupItem> mLists = new ArrayList<>();
	/**
	 * Set on each template tap and read again in onActivityResult, so they always describe the
	 * last template tapped.
	 */
	private PicInfos mPicInfo;
	private GroupItem mGroupItem;
	private String mGroupId; //显示的分组

	@Override
	protected int getLayoutID() {
		return R.layout.activity_add_sticker;
	}

	@Override
	protected void initView() {
		mTitleText.setText("产品海报");
		findViewById(R.id.tv_done).setVisibility(View.GONE);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		mTitleAdapter = new TitleAdapter(this, mTitles);
		mTitleRecyclerView.setLayoutManager(layoutManager);
		mTitleRecyclerView.setAdapter(mTitleAdapter);
		// The tapped title is highlighted before its group loads. The grid keeps the old items
		// until a successful response arrives.
		mTitleAdapter.setOnItemClickListener((adapter, view, position) -> {
			mTitleAdapter.setCurrentPosition(position);
			getGroupInfo(mTitles.get(position).getValue());
		});

		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
		mAdapter = new PosterAdapter(mLists);
		mPosterRecyclerView.setLayoutManager(gridLayoutManager);
		mPosterRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener((adapter, view, position) -> {
			mGroupItem = mLists.get(position);
			// Only an isvip value of exactly 1 blocks the tap; 0 or any other value continues.
			if (mGroupItem.getIsvip() == 1) {
				ToastUtils.showShortToast("需要开通会员才能使用vip贴纸");
				return;
			}
			// A template with an empty config does nothing on tap.
			if (!CommonUtils.isEmpty(mGroupItem.getConfig())) {
				// The config is Base64-encoded JSON with HTML-escaped quotes
				mPicInfo = GsonUtils.getFromClass(new String(Base64.decode(mGroupItem.getConfig(), Base64.DEFAULT)).replace("&quot;","\""), PicInfos.class);
				// A config with image slots needs the user's photos. For example, three imgInfos
				// open the album with a count of three under request code 101, which
				// onActivityResult handles. A config with no slots opens the template as it is.
				if (mPicInfo.getImgInfos()!=null && mPicInfo.getImgInfos().size()>0) {
					EasyPhotos.createAlbum(PosterListActivity.this, true, GlideEngine.getInstance())
							.setFileProviderAuthority("com.hb.cytx.watermark.fileprovider")
							.setCount(mPicInfo.getImgInfos().size())
							.setPuzzleMenu(false)
							.setNeedCount(true)
							.start(101);
				} else {
					// Without photos, PosterActivity gets only the decoded template and the
					// original image URL.
					Intent intent = new Intent(mActivity, PosterActivity.class);
					intent.putExtra("picInfo", mPicInfo);
					intent.putExtra("imgUrl", mGroupItem.getOriginal_url());
					startActivity(intent);
				}
				Log.e("海报信息", mPicInfo.toString());
			}
		});
	}

	@Override
	protected void initData() {
		getGroupData();
	}

	/**
	 * Fetches the group titles. Only a successful, non-empty answer appends them and loads the
	 * first title's group. Failures and empty answers leave both lists empty and show no message.
	 */
	private void getGroupData() {
		HttpsUtils.getGroup("water.poster", new BaseCallback<DataResultBean<List<TitleBean>>>() {
			@Override
			public void onRequestBefore() {

			}

			@Override
			public void onFailure(Request request, Exception e) {

			}

			@Override
			public void onSuccess(Response response, DataResultBean<List<TitleBean>> titleBeans) {
				if (titleBeans != null && titleBeans.getIssucc() && titleBeans.getData() != null
						&& titleBeans.getData().size() > 0) {
					mTitles.addAll(titleBeans.getData());
					mTitleAdapter.replaceData(mTitles);
					getGroupInfo(mTitles.get(0).getValue());
				}
			}

			@Override
			public void onError(Response response, int code, Exception e) {

			}
		});
	}

	private void getGroupInfo(String id) {
		// Recorded before the request is sent, so onSuccess can tell whether this id is still the
		// latest one asked for.
		mGroupId = id;
		HttpsUtils.getGroupInfo(id, 1, 999, new BaseCallback<BasePageDataBean<List<GroupItem>>>() {
			@Override
			public void onRequestBefore() {
				// The spinner is shown per request and hidden again in each of the outcome
				// callbacks below.
				showProgress(true, null);
			}

			@Override
			public void onFailure(Request request, Exception e) {
				showProgress(false, null);
			}

			@Override
			public void onSuccess(Response response, BasePageDataBean<List<GroupItem>> pageBean) {
				showProgress(false, null);
				// A title tapped since this request is shown instead: this late answer is dropped.
				if (!id.equals(mGroupId)) {
					return;
				}
				if (pageBean != null && pageBean.isIssucc()) {
					// A successful response replaces the previous group's items instead of
					// appending to them, and an empty one empties the grid.
					mLists.clear();
					if (pageBean.getItems() != null && pageBean.getItems().size() > 0) {
						mLists.addAll(pageBean.getItems());
					}
					mAdapter.replaceData(mLists);
				} else if (pageBean != null && !CommonUtils.isEmpty(pageBean.getMsg())) {
					ToastUtils.showShortToast(pageBean.getMsg());
				}
			}

			@Override
			public void onError(Response response, int code, Exception e) {
				showProgress(false, null);
			}
		});
	}

	@OnClick({R.id.iv_back})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 matches the request code the grid click handler passes to the album. A cancelled
		// pick does nothing.
		if (resultCode == RESULT_OK && requestCode == 101) {
			ArrayList<Parcelable> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
			// The photos are forwarded together with mPicInfo and mGroupItem, which still hold the
			// template tapped before the album opened.
			if (photos.size() > 0) {
				Intent intent = new Intent(mActivity, PosterActivity.class);
				intent.putParcelableArrayListExtra("photos", photos);
				intent.putExtra("picInfo",mPicInfo);
				intent.putExtra("imgUrl", mGroupItem.getOriginal_url());
				startActivity(intent);
			}
		}
	}
}
