/*
 * Change-password screen. The toolbar arrow acts like the back key, and submit reads the new
 * password and runs UpdatePasswordTask on the background executor with this activity.
 */
package com.lin.majiabao.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.task.account.UpdatePasswordTask;
import b.t.Utils;

import com.lin.linbase.base.BaseActivity;
import com.lin.wenyuan.R;

/**
 * 修改密码界面：新密码交给 UpdatePasswordTask 在后台保存，成功后由任务关闭本界面。
 */
public class ChangePasswordActivity extends BaseActivity {

    public EditText passwordView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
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
        toolbar.setTitle(getString(R.string.user_change_password_title));

        passwordView = view.findViewById(R.id.et_password);
        view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read here on the UI thread, since the background task must not touch
                // views. An empty field is passed on unchanged.
                String password = passwordView.getText().toString();
                // Each tap starts another task; nothing here stops a second submit.
                Utils.runInBackground(new UpdatePasswordTask(ChangePasswordActivity.this, password));
            }
        });
    }
}
