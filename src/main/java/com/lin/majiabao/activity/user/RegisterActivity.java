/*
 * Registration screen. The toolbar arrow acts like the back key, and submit reads the account and
 * password fields and runs RegisterTask on the background executor.
 */
package com.lin.majiabao.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.task.account.RegisterTask;
import b.t.Utils;

import com.lin.linbase.base.BaseActivity;
import com.lin.wenyuan.R;

/**
 * 注册界面：账号和密码交给 RegisterTask 在后台写入数据库。
 */
public class RegisterActivity extends BaseActivity {

    public EditText accountView;
    public EditText passwordView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        Utils.setLightStatusBar(this);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle(getString(R.string.user_register_title));

        accountView = view.findViewById(R.id.et_account);
        passwordView = view.findViewById(R.id.et_password);
        // Each tap reads the fields again and starts a new task.
        view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 结果提示在 RegisterTask 里
                String account = accountView.getText().toString();
                // Text is read on the UI thread before the work moves to the background executor,
                // and it is passed on exactly as typed.
                String password = passwordView.getText().toString();
                Utils.runInBackground(new RegisterTask(RegisterActivity.this, account, password));
            }
        });
    }
}
