/*
 * Runs the membership purchase screen. initData shows the VIP state and expiry, loads the cached
 * goods list in reverse order into a horizontal list, and shows the first entry's price. Tapping
 * an item stores its gid in the static num, calls pay with it and shows its price. The two buttons
 * pay with the selected gid, or fall back to the first listed entry's gid when num is 0. The
 * WeChat button is hidden unless the cached config has a wxid and every goods entry's payway
 * contains "1".
 */
package activity;

import adapter.VipRecycleAdapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gtdev5.geetolsdk.mylibrary.beans.Config;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public class VipActivity extends BaseActivity {

    @BindView(R.id.wx_kaitong)
    TextView wx_kaitong;
    @BindView(R.id.daoqishijian)
    TextView daoqishijian;
    @BindView(R.id.bt_kaitong)
    TextView bt_kaitong;
    @BindView(R.id.jiage4)
    TextView jiage4;
    @BindView(R.id.dis)
    ImageView dis;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Static, so a gid chosen in one visit still applies when the screen is opened again in the
     * same process; 0 means nothing has been chosen.
     */
    private static int num;
    private String time;

    private List<Gds> datas;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initView() {

    }

    /**
     * Starts as an empty list, so it is never null even when getAllGds returns null and initDatass
     * leaves it unchanged.
     */
    private List<Gds> objects = new ArrayList<>();

    @Override
    protected void initData() {
        // A non-VIP user sees a placeholder; a VIP user sees the stored expiry time text.
        if (!DataSaveUtils.getInstance().isVip()) {
            daoqishijian.setText("暂未开通会员服务");
        } else {
            daoqishijian.setText(DataSaveUtils.getInstance().getVip().getTime());
        }
        initDatass();
        // After the reversal, the last stored entry shows as the default price. With no goods entry
        // the price stays empty.
        if (!objects.isEmpty()) {
            jiage4.setText(objects .get(0).getPrice());
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VipActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(new VipRecycleAdapter(R.layout.item_vip_adapter, objects, mRecyclerView));
        // The listener is registered through a static setter on the adapter. A tap pays at once,
        // before the price text is updated.
        VipRecycleAdapter.setOnNewClick(gds -> {
            num = gds.getGid();
            pay(num);
            jiage4.setText(gds.getPrice());
        });
//微信支付不显示
        UpdateBean update = DataSaveUtils.getInstance().getUpdate();
        Config config = update != null ? update.getConfig() : null;
        Log.e("ceshi", config != null ? config.getWxid() + "" : "null");
        // Example: payways "1,2" and "2" with a wxid set; the second entry lacks "1", so the
        // WeChat button is hidden. With no update, no config or an empty wxid, it is hidden too.
        if (config != null && !TextUtils.isEmpty(config.getWxid())) {
            String wxid = config.getWxid();
            if (wxid.length() > 0) {
                for (int i = 0; i < objects.size(); i++) {
                    String payway = objects.get(i).getPayway();
                    if (!payway.contains("1")) {
                        wx_kaitong.setVisibility(View.GONE);
                    }
                }
            } else {
                wx_kaitong.setVisibility(View.GONE);
            }
        } else {
            wx_kaitong.setVisibility(View.GONE);
        }
        wx_kaitong.setOnClickListener(view -> {
            // With no selection, num is 0, so objects.get(0) supplies the first listed entry's
            // gid; with no entry listed, nothing is paid.
            if (num == 0) {
                if (!objects.isEmpty()) {
                    wxPay(objects.get(num).getGid());
                }
            } else {
                wxPay(num);
            }

        });
        // Same fallback rule as the WeChat button, but it goes through pay instead of wxPay.
        bt_kaitong.setOnClickListener(view -> {
            if (num == 0) {
                if (!objects.isEmpty()) {
                    pay(objects.get(num).getGid());
                }
            } else {
                pay(num);
            }
        });

        dis.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * Reverses a new list, leaving the list returned by getAllGds in its order. objects stays
     * empty when that list is null.
     */
    private void initDatass() {
        List<Gds> allGds = DataSaveUtils.getInstance().getAllGds();
        if (allGds != null) {
            objects = new ArrayList<>();
            for (Gds data : allGds) {
                objects.add(data);
            }
            // Example: a stored order [A, B, C] becomes [C, B, A], so C is the first card and
            // supplies the default gid and price.
            Collections.reverse(objects);
        }
    }


}
