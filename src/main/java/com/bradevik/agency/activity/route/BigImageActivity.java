package com.bradevik.agency.activity.route;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one house photo (extra "image_url": a server URL or a local file path) over the whole
 * screen. "删除" returns RESULT_OK with the extras "type" (the room) and "position" (the photo's
 * index in that room's list) it was started with, so the caller removes that photo. Back, or a tap
 * on the photo, returns RESULT_CANCELED.
 */
public class BigImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        final String type = getIntent().getStringExtra("type");
        final int position = getIntent().getIntExtra("position", 0);
        String imageUrl = getIntent().getStringExtra("image_url");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setBackArrowVisibility(View.VISIBLE);
        titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightButtonText("删除");
        titleBar.setRightButtonVisibility(View.VISIBLE);
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("type", type);
                data.putExtra("position", position);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                StringUtils2.dip2px(this, 50)));

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        if (imageUrl != null) {
            // Local files are given as plain absolute paths.
            if (imageUrl.startsWith("/")) {
                imageUrl = "file://" + imageUrl;
            }
            ImageLoader.getInstance().displayImage(imageUrl, imageView);
        }
    }
}
