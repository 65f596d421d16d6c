package activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.View;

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
        View mine = findViewById(R.id.tab_mine);
        mine.setVisibility(View.VISIBLE);
        mine.setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
        View tabPhoto = findViewById(R.id.tab_photo);
        tabPhoto.setVisibility(View.VISIBLE);
        tabPhoto.setOnClickListener(v -> getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, new PhotoFragment()).commit());
        View tabPoster = findViewById(R.id.tab_poster);
        tabPoster.setVisibility(View.VISIBLE);
        tabPoster.setOnClickListener(v -> startActivity(new Intent(this, PosterListActivity.class)));
        View tabVideo = findViewById(R.id.tab_video);
        tabVideo.setVisibility(View.VISIBLE);
        tabVideo.setOnClickListener(v -> getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, new MainFragment()).commit());
        tabVideo.performClick();
    }

    @Override
    protected void initData() {
        // The settings and VIP screens read the app data that this request keeps.
        updataVip();
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO}, 1);
    }
}
