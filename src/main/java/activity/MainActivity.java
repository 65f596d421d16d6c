/*
 * The home screen swaps tab content into R.id.fl_content, while the poster and mine tabs open
 * activities of their own. initView wires the four tabs and shows a fresh MainFragment at start.
 * initData then calls BaseActivity's updataVip and asks for the storage, camera and microphone
 * permissions in one request.
 */
package activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.fragment.PhotoFragment;
import com.fensazo.qsy.fragment.MainFragment;
import com.fensazo.qsy.picedit.poster.PosterListActivity;

/**
 * Home screen: a fragment container and a bottom bar of the tool groups. Asks for the
 * permissions that the tools need.
 */
public class MainActivity extends BaseActivity {
    /** The bundled user agreement and privacy policy pages. */
    public static final String XY_USER = "file:///android_asset/agreement/user.html";
    public static final String XY_POLICY = "file:///android_asset/agreement/policy.html";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Every tap builds a new fragment, so a tab's state is not kept when the user switches
        // away and back.
        findViewById(R.id.tab_video).setOnClickListener(v -> show(new MainFragment()));
        findViewById(R.id.tab_photo).setOnClickListener(v -> show(new PhotoFragment()));
        // These two tabs start separate activities, so the fragment in the container stays as it
        // was underneath them.
        findViewById(R.id.tab_poster).setOnClickListener(v -> startActivity(new Intent(this, PosterListActivity.class)));
        findViewById(R.id.tab_mine).setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
        show(new MainFragment());
    }

    /**
     * replace, not add, so the container holds one fragment at a time and repeated taps don't
     * stack copies.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    protected void initData() {
        // The settings and VIP screens read the app data that this request keeps.
        updataVip();
        // The four permissions are asked for together under request code 1, which is the code that
        // marks this request in any permission-result callback.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO}, 1);
    }
}
