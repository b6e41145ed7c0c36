/*
 * Start screen that asks for agreement to the user agreement and privacy policy and saves that
 * consent in preferences. It then fetches a startup config from the remote API. Depending on the
 * config's type, it opens H5Activity with the returned URL or opens MainActivity, finishing itself
 * either way. Once consent has been saved, later launches hide the agreement controls and fetch
 * immediately. During the fetch a spinner runs and touches on the window are blocked.
 */
package com.lin.majiabao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import b.t.Utils;

import lifecycle.ActivityTracker;
import app.net.api.ApiClient;

import com.lin.linbase.base.BaseActivity;
import com.lin.majiabao.activity.user.WebActivity;
import com.lin.majiabao.entity.JeanCloudBean;
import com.lin.wenyuan.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Its selected state serves as the consent checkbox and is toggled in onClick.
   */
  public ImageView ivSelect;
  public TextView tvInto;
  public View layoutAgreement;
  public CircularProgressDrawable progressDrawable;

  @Override
  public int getLayoutId() {
    return R.layout.activity_welcome;
  }

  /**
   * 单击事件
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_agreement://用户协议
        WebActivity.start(WelcomeActivity.this, 0);
        break;
      case R.id.tv_privacy://隐私政策
        WebActivity.start(WelcomeActivity.this, 1);
        break;
      case R.id.iv_select:
        ivSelect.setSelected(!ivSelect.isSelected());
        break;
      case R.id.tv_into://进入APP
        // The flag is saved before the fetch, so the agreement screen stays hidden on later
        // launches even if this fetch fails.
        if (ivSelect.isSelected()) {
          ActivityTracker.getInstance()
              .application
              .getSharedPreferences("QiHuoBao_preference", Context.MODE_PRIVATE)
              .edit()
              .putBoolean("key_agree", true)
              .apply();
          fetchStartupConfig();
        } else {
          Utils.showToast(WelcomeActivity.this, Toast.LENGTH_SHORT, "请同意用户协议和隐私政策");
        }
        break;
      default:
        break;
    }
  }

  /**
   * 实例化视图布局
   */
  @Override
  public void initView(View rootView, Bundle savedInstanceState) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      getWindow().setAttributes(lp);
    }
    // If another activity lies below this one in its task, this instance closes before wiring any
    // views, so it never fetches.
    if (!isTaskRoot()) {
      finish();
      return;
    }

    layoutAgreement = findViewById(R.id.layout_agreement);
    tvInto = findViewById(R.id.tv_into);
    tvInto.setOnClickListener(this);
    ivSelect = findViewById(R.id.iv_select);
    ivSelect.setOnClickListener(this);
    findViewById(R.id.tv_agreement).setOnClickListener(this);
    findViewById(R.id.tv_privacy).setOnClickListener(this);

    //设置圆形进度条的线宽、端点样式、半径和颜色
    progressDrawable = new CircularProgressDrawable(this);
    // Sizes are given in dp and converted to pixels for the current screen.
    progressDrawable.setStrokeWidth(Utils.dp2px(this, 5.0F));
    progressDrawable.setStrokeCap(Paint.Cap.ROUND);
    progressDrawable.setCenterRadius(Utils.dp2px(this, 40.0F));
    progressDrawable.setColorSchemeColors(getResources().getColor(R.color.theme));
    // The drawable sits as the view's background and animates only after fetchStartupConfig calls
    // start().
    findViewById(R.id.process_progress).setBackground(progressDrawable);

    SharedPreferences applicationSharedPreferences = ActivityTracker.getInstance()
        .application
        .getSharedPreferences("QiHuoBao_preference", Context.MODE_PRIVATE);
    boolean isAgree = applicationSharedPreferences.getBoolean("key_agree", false);
    // With saved consent, the agreement controls are hidden and the fetch starts at once.
    // Otherwise the screen waits for a tap on tv_into.
    if (isAgree) {
      layoutAgreement.setVisibility(View.GONE);
      tvInto.setVisibility(View.GONE);
      fetchStartupConfig();
    }
  }

  /**
   * 启动MainActivity
   */
  public static void startMainActivity(WelcomeActivity activity) {
    activity.startActivity(new Intent(activity, MainActivity.class));
    // Finishing here means back from MainActivity does not return to this screen.
    activity.finish();
  }

  /**
   * 启动H5Activity
   */
  public static void startH5Activity(WelcomeActivity activity, String url) {
    Intent intent = new Intent(activity, H5Activity.class);
    intent.putExtra("url", url);
    activity.startActivity(intent);
    activity.finish();
  }

  /**
   * 请求启动配置
   */
  public final void fetchStartupConfig() {
    // The touch block is never cleared here; it ends because each callback below finishes this
    // activity.
    progressDrawable.start();
    //加载期间屏蔽触摸事件
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    // Creates the shared ApiClient once, rechecking inside the lock so two threads cannot both
    // create it.
    if (ApiClient.instance == null) {
      synchronized (ApiClient.class) {
        if (ApiClient.instance == null) {
          ApiClient.instance = new ApiClient();
        }
      }
    }
    // enqueue returns at once. Retrofit on Android delivers the callbacks on the main thread,
    // where starting activities is allowed.
    ApiClient.service
        .fetchConfig()
        .enqueue(new Callback<JeanCloudBean>() {
          @Override
          public void onResponse(Call<JeanCloudBean> call, Response<JeanCloudBean> response) {
            JeanCloudBean jeanCloudBean = response.body();
            // A non-2xx answer has no body; a missing type opens MainActivity too.
            String type = jeanCloudBean == null ? null : jeanCloudBean.getType();
            // Example: type "1" opens H5Activity with the returned url, while type "0" or any
            // other value opens MainActivity.
            if ("1".equals(type)) {
              startH5Activity(WelcomeActivity.this, jeanCloudBean.getUrl());
            } else {
              startMainActivity(WelcomeActivity.this);
            }
          }

          @Override
          public void onFailure(Call<JeanCloudBean> call, Throwable t) {
            // A network or parsing failure falls back to the main screen, so startup never stalls
            // here.
            startMainActivity(WelcomeActivity.this);
          }
        });
  }
}
