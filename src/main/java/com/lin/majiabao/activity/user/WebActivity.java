/*
 * Shows either the user agreement or the privacy policy as text under a toolbar. One int extra
 * chooses both the title and the body, and start builds that intent for callers.
 */
package com.lin.majiabao.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import b.t.Utils;

import com.lin.linbase.base.BaseActivity;
import com.lin.wenyuan.R;

/**
 * 用户协议和隐私政策界面，文字随应用打包在字符串资源里。
 */
public class WebActivity extends BaseActivity {

    /**
     * 0（缺省）显示用户协议，其它值显示隐私政策。
     */
    public static final String KEY_TYPE = "type";

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        Utils.setLightStatusBar(this);

        // A missing extra gives 0, so the agreement is shown. Any other value, for example 1,
        // shows the privacy policy.
        int type = getIntent().getIntExtra(KEY_TYPE, 0);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle(getString(type == 0 ? R.string.user_agreement_title : R.string.user_privacy_title));

        TextView contentView = view.findViewById(R.id.tv_content);
        // This setText overload takes a string resource id and resolves it to text.
        contentView.setText(type == 0 ? R.string.user_agreement_content : R.string.user_privacy_content);
    }

    /**
     * Callers should pass one of the two values that initView tests.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }
}
