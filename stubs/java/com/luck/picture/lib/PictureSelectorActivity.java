package com.luck.picture.lib;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a media picker's screen: lists the device's videos or pictures (MediaStore), newest
 * first. With single choice a tap hands the file back; with multiple choice taps mark up to the
 * most allowed and "完成" hands them back.
 */
public class PictureSelectorActivity extends Activity {
    static final String MIME_TYPE = "mimeType";
    static final String MULTIPLE = "multiple";
    static final String MAX = "maxSelectNum";
    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean video = getIntent().getIntExtra(MIME_TYPE, PictureMimeType.ofImage()) == PictureMimeType.ofVideo();
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                paths.add(c.getString(0));
            }
        }
        boolean multiple = getIntent().getBooleanExtra(MULTIPLE, false);
        int max = getIntent().getIntExtra(MAX, Integer.MAX_VALUE);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, multiple ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, paths));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        if (multiple) {
            list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            list.setOnItemClickListener((parent, view, position, id) -> {
                // When a tap goes past the most allowed, this stub just unchecks that row again
                // and shows no message, whereas the library's picker warns with a toast.
                if (list.getCheckedItemCount() > max) {
                    list.setItemChecked(position, false);
                }
            });
            Button done = new Button(this);
            done.setText("完成");
            done.setOnClickListener(v -> {
                List<String> picked = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    if (list.isItemChecked(i)) {
                        picked.add(paths.get(i));
                    }
                }
                finishWith(picked);
            });
            root.addView(done);
        } else {
            list.setOnItemClickListener((parent, view, position, id) -> finishWith(paths.subList(position, position + 1)));
        }
        setContentView(root);
    }

    private void finishWith(List<String> picked) {
        List<LocalMedia> media = new ArrayList<>();
        for (String path : picked) {
            media.add(new LocalMedia(path));
        }
        setResult(RESULT_OK, PictureSelector.putIntentResult(media));
        finish();
    }
}
