/*
 * Shows one info item passed in an Intent: its title in the toolbar and body, its description, its
 * time and an optional icon. start stores the InfoEntity under key_info, and initView reads it
 * back and fills the views once.
 */
package com.lin.majiabao.activity.data;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import b.t.Utils;

import com.lin.linbase.base.BaseActivity;
import com.lin.linbase.view.textview.FocusTextView;
import com.lin.majiabao.entity.InfoEntity;
import com.lin.wenyuan.R;

public class InfoDetailsActivity extends BaseActivity {

    public FocusTextView toolbarTitle;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public TextView timeView;
    public InfoEntity info;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_details;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        Utils.setLightStatusBar(this);

        // Must match the key used in start; a missing extra or a different key leaves info null.
        info = getIntent().getParcelableExtra("key_info");
        // Without an entity the activity finishes before any view lookup, so the later calls never
        // see a null info.
        if (info == null) {
            finish();
            return;
        }

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbarTitle = view.findViewById(R.id.toolbar_title);
        iconView = view.findViewById(R.id.iv_icon);
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_desc);
        timeView = view.findViewById(R.id.tv_time);

        toolbarTitle.setText(info.getTitle());
        titleView.setText(info.getTitle());
        descView.setText(info.getDesc());
        timeView.setText(info.getTime());

        // A null icon hides the image view entirely; any non-null value is handed to
        // Utils.loadImage.
        if (info.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            Utils.loadImage(iconView, info.getIcon());
        }
    }

    public static void start(BaseActivity activity, InfoEntity info) {
        Intent intent = new Intent(activity, InfoDetailsActivity.class);
        intent.putExtra("key_info", info);
        activity.startActivity(intent);
    }
}
