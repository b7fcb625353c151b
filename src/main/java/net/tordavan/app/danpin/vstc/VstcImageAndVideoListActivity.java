/*
 * Builds the list from the files of one folder, sorted by name in reverse. An empty label shows
 * when there are none or the folder can't be read. Picture rows get a thumbnail loaded from the
 * file itself, and video rows a fixed play icon.
 */
package net.tordavan.app.danpin.vstc;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.common.CommonAdapter;
import net.tordavan.app.danpin.adapter.common.ViewHolder;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * Lists what the live view VstcPlayActivity saved for the camera "uid": with "type" "Image" the
 * snapshots in Homepro/&lt;uid&gt;/takepic on external storage, otherwise the recordings in
 * Homepro/&lt;uid&gt;/video. File names start with the date, so the newest come first.
 */
public class VstcImageAndVideoListActivity extends BaseActivity {
    private static final String TYPE_IMAGE = "Image";

    private DpTopbarView topbar;
    private RecyclerView fileRv;
    private View emptyTv;
    private List<File> fileList = new ArrayList<>();
    private boolean isImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vstc_file_list_layout);
        // Any type other than exactly "Image", including a missing extra, lists videos.
        isImage = TYPE_IMAGE.equals(getIntent().getStringExtra("type"));
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(getString(isImage ? R.string.vstc_pictures : R.string.vstc_videos))
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this));
        emptyTv = findViewById(R.id.empty_tv);
        fileRv = (RecyclerView) findViewById(R.id.file_rv);
        fileRv.setLayoutManager(new LinearLayoutManager(this));
        // loadFiles refills this same list object and then notifies the adapter.
        fileRv.setAdapter(new CommonAdapter<File>(this, R.layout.vstc_file_list_item, fileList) {
            @Override
            public void setData(ViewHolder holder, File file) {
                holder.setText(R.id.name, file.getName());
                if (isImage) {
                    ac.imageLoader.displayImage("file://" + file.getAbsolutePath(), (ImageView) holder.getView(R.id.thumb));
                } else {
                    holder.setImageResource(R.id.thumb, R.drawable.play);
                }
            }
        });
        loadFiles();
    }

    private void loadFiles() {
        File dir = new File(Environment.getExternalStorageDirectory(),
                "Homepro/" + getIntent().getStringExtra("uid") + (isImage ? "/takepic" : "/video"));
        // listFiles returns null when the folder doesn't exist or can't be read. The list then
        // stays empty and the empty label shows.
        File[] files = dir.listFiles();
        fileList.clear();
        if (files != null) {
            fileList.addAll(Arrays.asList(files));
            // reverseOrder uses File's path comparison. All entries share one folder, so this is a
            // reverse name order: a_1.jpg and a_2.jpg list a_2.jpg first.
            Collections.sort(fileList, Collections.<File>reverseOrder());
        }
        fileRv.getAdapter().notifyDataSetChanged();
        // The label is recomputed on every load, so it hides again once files are found.
        emptyTv.setVisibility(fileList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
