/*
 * Shows a picker of watermarks, image stickers or labels, chosen by the "code" extra, and hands
 * the chosen item back to the editor. initView reads the extras and wires a horizontal list of
 * group titles and a three-column grid of stickers. initData starts the chain: getGroupData loads
 * the titles, then getGroupInfo loads one group's stickers and caches them per group id. Tapping a
 * watermark opens WaterEditActivity with its decoded config. Any other sticker is taken from the
 * LitePal database or downloaded and saved by BitmapSaveTask, then posted as an "add_sticker"
 * event, and that same event closes this screen.
 */
package com.fensazo.qsy.picedit.marker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.adapter.TitleAdapter;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.easyphotos.utils.bitmap.BitmapUtils;
import com.fensazo.qsy.http.HttpsUtils;
import com.fensazo.qsy.models.BasePageDataBean;
import com.fensazo.qsy.models.EventStrings;
import com.fensazo.qsy.models.GroupItem;
import com.fensazo.qsy.models.PicInfos;
import com.fensazo.qsy.models.TitleBean;
import com.fensazo.qsy.picedit.marker.adapter.StickerAdapter;
import com.fensazo.qsy.picedit.marker.models.Sticker;
import com.fensazo.qsy.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class AddStickerActivity extends BaseActivity {

    @BindView(R.id.sticker_recycler)
    RecyclerView mStickerRecyclerView;
    @BindView(R.id.title_recycler)
    RecyclerView mTitleRecyclerView;
    @BindView(R.id.tv_title)
    TextView mTitleText;
    private String mImgPath;
    private String mGroupCode;
    /**
     * Set at the start of every getGroupInfo call, whether or not the cache answers, so it always
     * names the group most recently asked for.
     */
    private String mGroupId; //显示的分组
    /**
     * Shared with mTitleAdapter, so list indexes match the adapter positions passed to the title
     * click listener.
     */
    private List<TitleBean> mTitles = new ArrayList<>();
    private StickerAdapter mStickerAdapter;
    private TitleAdapter mTitleAdapter;
    /**
     * Backs the sticker grid: click positions index into it, so it must hold exactly what the
     * adapter shows.
     */
    private List<Sticker> mImages = new ArrayList<>();
    /**
     * Cache of each group's stickers by group id; each value is a separate copy, so clearing
     * mImages for another group leaves it intact.
     */
    private Map<String, List<Sticker>> mStickers = new HashMap<>();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_add_sticker;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_done).setVisibility(View.GONE);
        // EventBus throws if the same subscriber registers twice, so registration only happens
        // when it is missing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // mGroupCode must not be null, since the equals calls below would throw; a code other than
        // the first two takes the label branch.
        mGroupCode = getIntent().getStringExtra("code");
        mImgPath = getIntent().getStringExtra("imgPath");
        if (mGroupCode.equals("water.group")) {
            mTitleText.setText("添加水印");
        } else if (mGroupCode.equals("water.sticker")) {
            mTitleText.setText("添加贴纸");
        } else {
            mTitleText.setText("添加标签");
            // Labels have no group tabs; getGroupData loads one fixed group for them instead.
            mTitleRecyclerView.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mTitleAdapter = new TitleAdapter(this, mTitles);
        mTitleRecyclerView.setLayoutManager(layoutManager);
        mTitleRecyclerView.setAdapter(mTitleAdapter);
        // The tapped title is highlighted first; a group already in mStickers then shows at once
        // without a request.
        mTitleAdapter.setOnItemClickListener((adapter, view, position) -> {
            mTitleAdapter.setCurrentPosition(position);
            getGroupInfo(mTitles.get(position).getValue());
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mStickerAdapter = new StickerAdapter();
        mStickerRecyclerView.setLayoutManager(gridLayoutManager);
        mStickerRecyclerView.setAdapter(mStickerAdapter);
        mStickerAdapter.setOnItemClickListener((adapter, view, position) -> {
            Sticker sticker = mImages.get(position);
            if (mGroupCode.equals("water.group")) {
                if (!CommonUtils.isEmpty(sticker.getConfig())) {
                    // The config is Base64, and the decoded text has &quot; entities turned back
                    // into quotes before it is parsed as PicInfos. A sticker with an empty config
                    // does nothing when clicked.
                    String config = new String(Base64.decode(sticker.getConfig(), 0)).replace("&quot;", "\"");
                    Log.e("config", config);
                    PicInfos picInfos = GsonUtils.getFromClass(config, PicInfos.class);
                    Intent intent = new Intent(AddStickerActivity.this, WaterEditActivity.class);
                    intent.putExtra("picInfo", picInfos);
                    intent.putExtra("imgPath", mImgPath);
                    intent.putExtra("oriPath", sticker.getOrigiUrl());
                    intent.putExtra("thumPath", sticker.getImageUrl());
                    startActivity(intent);
                }
            } else {
                // Stickers are matched by imageUrl, so one that was saved earlier is reused from
                // the database without downloading it again.
                List<Sticker> stickerList = DataSupport.where("imageUrl = ?", sticker.getImageUrl()).find(Sticker.class);
                if (stickerList != null && stickerList.size() > 0) {
                    EventBus.getDefault().post(new EventStrings("add_sticker", stickerList.get(0)));
                    // The posted event also reaches onEventMainThread here, which calls finish as
                    // well.
                    finish();
                } else {
                    showProgress(true, "加载中...");
                    // The progress shown here is hidden when BitmapSaveTask ends.
                    new BitmapSaveTask(this, sticker).execute();
                }
            }
        });
    }

    @Override
    protected void initData() {
        getGroupData(mGroupCode);
    }

    /**
     * "water.tag" skips the title request and uses a string resource as its only group id; other
     * codes fetch their titles from the server first.
     */
    private void getGroupData(String code) {
        if (code.equals("water.tag")) {
            getGroupInfo(getString(R.string.water_lable));
        } else {
            HttpsUtils.getGroup(code, new BaseCallback<DataResultBean<List<TitleBean>>>() {
                @Override
                public void onSuccess(Response response, DataResultBean<List<TitleBean>> titleBeans) {
                    // The first title's group loads only for a successful, non-empty answer; on
                    // errors or failures the grid stays empty and nothing is shown.
                    if (titleBeans != null && titleBeans.getIssucc() && titleBeans.getData() != null && titleBeans.getData().size() > 0) {
                        // addAll appends, so this relies on the title request being made once per
                        // screen, as initData does.
                        mTitles.addAll(titleBeans.getData());
                        mTitleAdapter.replaceData(mTitles);
                        getGroupInfo(mTitles.get(0).getValue());
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {

                }

                @Override
                public void onFailure(Request request, Exception exception) {

                }

                @Override
                public void onRequestBefore() {

                }
            });
        }
    }

    /**
     * A cache hit needs a non-empty list, so a group that came back with zero items is requested
     * again each time it is tapped.
     */
    private void getGroupInfo(String id) {
        mGroupId = id;
        if (mStickers != null && mStickers.get(id) != null && mStickers.get(id).size() > 0) {
            mImages.clear();
            mImages.addAll(mStickers.get(id));
            mStickerAdapter.replaceData(mImages);
        } else {
            HttpsUtils.getGroupInfo(id, 1, 999, new BaseCallback<BasePageDataBean<List<GroupItem>>>() {
                @Override
                public void onRequestBefore() {
                    // showProgress can throw once the activity is gone; the error is only logged.
                    try {
                        showProgress(true, "加载中...");
                    } catch (Exception e) {
                        Log.e("Exception", "当前Activity已销毁");
                    }
                }

                @Override
                public void onFailure(Request request, Exception exception) {
                    showProgress(false, null);
                }

                @Override
                public void onSuccess(Response response, BasePageDataBean<List<GroupItem>> pageBean) {
                    // A group tapped since this request is shown instead: this late answer is
                    // dropped.
                    if (!id.equals(mGroupId)) {
                        showProgress(false, null);
                        return;
                    }
                    // Only a successful answer replaces mImages; on failure the grid keeps the
                    // previous group's stickers.
                    if (pageBean != null && pageBean.isIssucc()) {
                        mImages.clear();
                        if (pageBean.getItems() != null && pageBean.getItems().size() > 0)
                            for (int i = 0; i < pageBean.getItems().size(); i++) {
                                Sticker sticker = new Sticker();
                                sticker.setIsvip(pageBean.getItems().get(i).getIsvip());
                                if (!CommonUtils.isEmpty(pageBean.getItems().get(i).getConfig())) {
                                    sticker.setConfig(pageBean.getItems().get(i).getConfig());
                                }
                                // The sticker type follows the screen's code, not the group; any
                                // other code leaves the type unset.
                                switch (mGroupCode) {
                                    case "water.group":
                                        sticker.setStickerType(Sticker.STICKER_WATER_MARKER);
                                        break;
                                    case "water.sticker":
                                        sticker.setStickerType(Sticker.STICKER_IMAGE);
                                        break;
                                    case "water.tag":
                                        sticker.setStickerType(Sticker.STICKER_LABEL);
                                        break;
                                }
                                String imgUrl = CommonUtils.getImgUrl(BUCKET_ALL, pageBean.getItems().get(i).getThumbnail_url(), 300, 300);
                                // The original image is used for both the preview and the sticker itself
                                imgUrl = CommonUtils.getImgUrl(BUCKET_ALL, pageBean.getItems().get(i).getOriginal_url());
                                // The same URL serves as the database lookup key at the click
                                // handler and as the image BitmapSaveTask downloads.
                                sticker.setImageUrl(imgUrl);
                                sticker.setOrigiUrl(imgUrl);
                                mImages.add(sticker);
                                mStickerAdapter.updateAll(mImages);
                                // A copy is cached rather than mImages itself, because mImages is
                                // cleared when another group loads.
                                List<Sticker> stickers = new ArrayList<>();
                                stickers.addAll(mImages);
                                mStickers.put(id, stickers);
                                showProgress(false, null);
                            }
                        else {
                            // An empty group still updates the grid and caches an empty list,
                            // which the size check above treats as a miss.
                            mStickerAdapter.updateAll(mImages);
                            List<Sticker> stickers = new ArrayList<>();
                            stickers.addAll(mImages);
                            mStickers.put(id, stickers);
                            showProgress(false, null);
                        }
                    } else {
                        // The server's message, if it has one, is shown as a toast.
                        if (pageBean != null && !CommonUtils.isEmpty(pageBean.getMsg()))
                            ToastUtils.showShortToast(pageBean.getMsg());
                        showProgress(false, null);
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    showProgress(false, null);
                }
            });
        }
    }


    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any "add_sticker" event closes this picker, including the ones this activity posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventStrings event) {
        if (event.getEvent().equals("add_sticker")) {
            finish();
        }
    }

    /**
     * Downloads the tapped sticker's image off the UI thread, stores its bytes in the sticker and
     * saves it to the database. It holds the activity only through a WeakReference, so a pending
     * task does not keep a closed screen in memory.
     */
    private static class BitmapSaveTask extends AsyncTask<Void, Void, Bitmap> {

        private WeakReference<AddStickerActivity> activityWeakReference;
        private Sticker sticker;

        BitmapSaveTask(AddStickerActivity activity, Sticker sticker) {
            activityWeakReference = new WeakReference<>(activity);
            this.sticker = sticker;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            AddStickerActivity activity = activityWeakReference.get();
            // Skips the download when the activity is gone or finishing, returning a null bitmap.
            if (activity == null || activity.isFinishing())
                return null;
            Bitmap resource = null;
            try {
                // submit(300, 300).get() blocks until Glide has decoded the bitmap, which is
                // allowed here because this runs on a background thread; any failure leaves
                // resource null.
                resource = Glide.with(activity)
                        .asBitmap()
                        .load(sticker.getImageUrl())
                        .submit(300, 300).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resource;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            AddStickerActivity activity = activityWeakReference.get();
            // Nothing is done when the activity is gone or finishing, so there is no progress to
            // hide and no toast.
            if (activity == null || activity.isFinishing())
                return;
            if (bitmap != null) {
                byte[] pic = BitmapUtils.bmpToByte(bitmap);
                sticker.setPicData(pic);
                // save() returns false when LitePal fails to write, which falls through to the
                // error toast below.
                if (sticker.save()) {
                    activity.showProgress(false, null);
                    EventBus.getDefault().post(new EventStrings("add_sticker", sticker));
                    activity.finish();
                    return;
                }
            }
            // The download or the save failed: the user stays here and can tap it again.
            activity.showProgress(false, null);
            ToastUtils.showShortToast("加载失败，请重试");
        }
    }
}
