package com.lin.majiabao.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import b.t.z;

import app.core.base.fragment.BaseFragment;
import lifecycle.ActivityTracker;
import app.ui.adapter.FragmentActivityAdapter;
import app.fragment.HomeFragment;
import app.fragment.InfoFragment;
import app.fragment.RankingFragment;
import app.fragment.UserFragment;
import app.task.InsertDefaultUserTask;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lin.linbase.base.BaseActivity;
import com.lin.majiabao.base.MyApplication;
import com.lin.wenyuan.R;

import g.a.a.b_2;
import g.a.a.d_2;
import g.a.a.e_2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements b_2,
    BottomNavigationView.OnNavigationItemSelectedListener {
  public ViewPager2 viewPager;
  public BottomNavigationView bottomNavigationView;
  public long lastBackPressTime;
  public final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

  @Override
  public int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override
  public void onBackPressed() {
    long current = System.currentTimeMillis();
    if (current - lastBackPressTime < 2000) {
      MyApplication myApplication = (MyApplication) getApplication();
      if (myApplication == null) {
        throw new NullPointerException();
      }
      //结束所有Activity
      ActivityTracker activityTracker = ActivityTracker.getInstance();
      LinkedList<Activity> activities;
      synchronized (activityTracker.activities) {
        activities = new LinkedList<>(activityTracker.activities);
      }
      while (!activities.isEmpty()) {
        Activity activity = activities.remove(0);
        if (activity != null) {
          try {
            activity.finish();
          } catch (Exception e) {
            Log.e("ActivityLifecycle", e.getMessage());
          }
        }
      }
      if (activityTracker.logEnabled) {
        Log.d("ActivityLifecycle", "finishAllActivities");
      }
    } else {
      z.F(this, 0, getResources().getString(R.string.exit_app_confirm));
      lastBackPressTime = System.currentTimeMillis();
    }
  }

  @Override
  public void initView(View rootView, Bundle savedInstanceState) {
    z.C(this);
    viewPager = findViewById(R.id.viewPager);
    bottomNavigationView = findViewById(R.id.nav_view);
    bottomNavigationView.setOnNavigationItemSelectedListener(this);

    ArrayList<BaseFragment> fragments = new ArrayList<>();
    fragments.add(new HomeFragment());
    fragments.add(new InfoFragment());
    fragments.add(new RankingFragment());
    fragments.add(new UserFragment());
    FragmentActivityAdapter fragmentActivityAdapter = new FragmentActivityAdapter(this, fragments);
    viewPager.setAdapter(fragmentActivityAdapter);
    //禁止手势滑动切换页面
    viewPager.setUserInputEnabled(false);
    //开启预加载
    viewPager.setOffscreenPageLimit(3);
    z.i(new InsertDefaultUserTask(MainActivity.this));

    if (!z.r(this, storagePermissions)) {
      g.a.a.j.e_2 permissionHelper = g.a.a.j.e_2.c(this);
      String rationale = permissionHelper.b().getString(R.string.permission_storage_ask);
      if (rationale == null) {
        rationale = permissionHelper.b().getString(e_2.rationale_ask);
      }
      String positiveText = permissionHelper.b().getString(android.R.string.ok);
      String negativeText = permissionHelper.b().getString(android.R.string.cancel);
      z.B(new d_2(permissionHelper, storagePermissions, 1, rationale, positiveText, negativeText, -1));
    }
  }

  @Override
  public void g(int requestCode, @NonNull List<String> perms) {
    if (!z.r(this, storagePermissions)) {
      f(requestCode, perms);
      return;
    }
  }

  @Override
  public void f(int requestCode, @NonNull List<String> perms) {
    String permissionAgain = getString(R.string.permission_storage_ask_again);
    String permissionTitle = getString(R.string.permission_open);
    AppSettingsDialog appSettingsDialog = new AppSettingsDialog(MainActivity.this, -1,
        TextUtils.isEmpty(permissionAgain) ? getString(e_2.rationale_ask_again) : permissionAgain,
        TextUtils.isEmpty(permissionTitle) ? getString(e_2.title_settings_dialog) : permissionTitle,
        TextUtils.isEmpty(null) ? getString(android.R.string.ok) : null,
        TextUtils.isEmpty(null) ? getString(android.R.string.cancel) : null,
        1,
        0);
    appSettingsDialog.show();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    //重定向为library module
    z.y(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1 && !z.r(this, storagePermissions)) {
      finish();
    }
  }


  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.navigation_home) {
      viewPager.setCurrentItem(0, false);
      return true;
    } else if (id == R.id.navigation_info) {
      viewPager.setCurrentItem(1, false);
      return true;
    } else if (id == R.id.navigation_ranking) {
      viewPager.setCurrentItem(2, false);
      return true;
    } else if (id == R.id.navigation_center) {
      viewPager.setCurrentItem(3, false);
      return true;
    }
    return false;
  }
}
