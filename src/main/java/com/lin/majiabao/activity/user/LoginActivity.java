/*
 * Login screen. The toolbar arrow acts like the back key. One click handler serves both buttons:
 * login sends the typed account and password to LoginTask on the background executor, and register
 * opens the registration screen on top of this one.
 */
package com.lin.majiabao.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.task.account.LoginTask;
import b.t.Utils;

import com.lin.linbase.base.BaseActivity;
import com.lin.wenyuan.R;

/**
 * 登录界面：账号和密码交给 LoginTask 在后台校验，注册入口打开 RegisterActivity。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public EditText accountView;
    public EditText passwordView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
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
        toolbar.setTitle(getString(R.string.user_login_title));

        accountView = view.findViewById(R.id.et_account);
        passwordView = view.findViewById(R.id.et_password);
        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        view.findViewById(R.id.tv_login).setOnClickListener(this);
        view.findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // 校验和提示都在 LoginTask 里
                String account = accountView.getText().toString();
                // Both fields are read on the UI thread and passed on as typed, empty strings
                // included, because this screen does no checking of its own.
                String password = passwordView.getText().toString();
                Utils.runInBackground(new LoginTask(this, account, password));
                break;
            case R.id.tv_register:
                // The registration screen opens on top of this one, so going back returns to
                // login.
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            default:
                break;
        }
    }
}
