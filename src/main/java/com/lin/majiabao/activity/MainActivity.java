/*
 * Main screen with four tab fragments in a ViewPager2, which are switched only through the bottom
 * navigation bar. Setup happens in initView: the pager, a background task that inserts a default
 * user, and a request for storage permission when it is missing. A denial opens a settings dialog
 * under request code 1, and returning from it without the permission closes the activity. Back
 * must be pressed twice within two seconds, and the second press finishes every activity known to
 * ActivityTracker.
 */
package com.lin.majiabao.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import b.t.Utils;

import lib.base.BaseFragment;
import lifecycle.ActivityTracker;
import app.ui.adapter.FragmentActivityAdapter;
import app.fragment.HomeFragment;
import app.fragment.InfoFragment;
import app.fragment.RankingFragment;
import app.fragment.UserFragment;
import app.task.InsertDefaultUserTask;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lin.linbase.base.BaseActivity;
import com.lin.wenyuan.R;


import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import pub.devrel.easypermissions.helper.PermissionHelper;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
    BottomNavigationView.OnNavigationItemSelectedListener {
  public ViewPager2 viewPager;
  public BottomNavigationView bottomNavigationView;
  /**
   * Time of the last back press that only showed the toast. It starts at 0, so the first press
   * always shows the toast.
   */
  public long lastBackPressTime;
  /**
   * Handled under request code 1 in the request, the settings dialog and onActivityResult.
   */
  public final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

  @Override
  public int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override
  public void onBackPressed() {
    long current = System.currentTimeMillis();
    // Example: a press at 10,000 ms shows the toast and records 10,000. A second press at 11,500
    // ms (1,500 < 2,000) finishes all activities. A press at 12,500 ms instead shows the toast
    // again and restarts the window.
    if (current - lastBackPressTime < 2000) {
      //结束所有Activity
      ActivityTracker activityTracker = ActivityTracker.getInstance();
      LinkedList<Activity> activities;
      // Copies the shared list while holding its lock, then finishes from the copy, so the loop
      // never walks the tracker's list while other code changes it.
      synchronized (activityTracker.activities) {
        activities = new LinkedList<>(activityTracker.activities);
      }
      while (!activities.isEmpty()) {
        Activity activity = activities.remove(0);
        if (activity != null) {
          try {
            activity.finish();
          } catch (Exception e) {
            // Logs the exception and continues, so one failing finish does not stop the remaining
            // activities.
            Log.e("ActivityLifecycle", e.getMessage());
          }
        }
      }
      if (activityTracker.debug) {
        Log.d("ActivityLifecycle", "finishAllActivities");
      }
    } else {
      Utils.showToast(this, Toast.LENGTH_SHORT, getResources().getString(R.string.exit_app_confirm));
      lastBackPressTime = System.currentTimeMillis();
    }
  }

  @Override
  public void initView(View rootView, Bundle savedInstanceState) {
    Utils.setLightStatusBar(this);
    viewPager = findViewById(R.id.viewPager);
    bottomNavigationView = findViewById(R.id.nav_view);
    bottomNavigationView.setOnNavigationItemSelectedListener(this);

    // The list order must match the indexes in onNavigationItemSelected: home 0, info 1, ranking
    // 2, user 3.
    ArrayList<BaseFragment> fragments = new ArrayList<>();
    fragments.add(new HomeFragment());
    fragments.add(new InfoFragment());
    fragments.add(new RankingFragment());
    fragments.add(new UserFragment());
    FragmentActivityAdapter fragmentActivityAdapter = new FragmentActivityAdapter(this, fragments);
    // Swiping is disabled below, leaving the nav bar as the only way to switch pages. An offscreen
    // limit of 3 with four pages keeps every page alive, because no page is more than 3 away from
    // another.
    viewPager.setAdapter(fragmentActivityAdapter);
    //禁止手势滑动切换页面
    viewPager.setUserInputEnabled(false);
    //开启预加载
    viewPager.setOffscreenPageLimit(3);
    // Started on each initView call, so it runs again if the activity is recreated.
    Utils.runInBackground(new InsertDefaultUserTask(MainActivity.this));

    if (!EasyPermissions.hasPermissions(this, storagePermissions)) {
      PermissionHelper permissionHelper = PermissionHelper.newInstance(this);
      // Only storage is requested here, so there is a single rationale text.
      String rationale = permissionHelper.getContext().getString(R.string.permission_storage_ask);
      if (rationale == null) {
        rationale = permissionHelper.getContext().getString(pub.devrel.easypermissions.R.string.rationale_ask);
      }
      String positiveText = permissionHelper.getContext().getString(android.R.string.ok);
      String negativeText = permissionHelper.getContext().getString(android.R.string.cancel);
      EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 1, storagePermissions)
          .setRationale(rationale)
          .setPositiveButtonText(positiveText)
          .setNegativeButtonText(negativeText)
          .setTheme(-1)
          .build());
    }
  }

  @Override
  public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    // Rechecks the full set and treats a partial grant as a denial.
    if (!EasyPermissions.hasPermissions(this, storagePermissions)) {
      onPermissionsDenied(requestCode, perms);
      return;
    }
  }

  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    String permissionAgain = getString(R.string.permission_storage_ask_again);
    String permissionTitle = getString(R.string.permission_open);
    // Code 1 routes the return from settings into onActivityResult.
    AppSettingsDialog appSettingsDialog = new AppSettingsDialog.Builder(MainActivity.this)
        .setThemeResId(-1)
        .setRationale(TextUtils.isEmpty(permissionAgain) ? getString(pub.devrel.easypermissions.R.string.rationale_ask_again) : permissionAgain)
        .setTitle(TextUtils.isEmpty(permissionTitle) ? getString(pub.devrel.easypermissions.R.string.title_settings_dialog) : permissionTitle)
        .setPositiveButton(getString(android.R.string.ok))
        .setNegativeButton(getString(android.R.string.cancel))
        .setRequestCode(1)
        .build();
    appSettingsDialog.show();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    //重定向为library module
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Returning from settings without storage closes this screen. If storage is now granted,
    // nothing happens.
    if (requestCode == 1 && !EasyPermissions.hasPermissions(this, storagePermissions)) {
      finish();
    }
  }


  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.navigation_home) {
      // Passing false switches pages without a scroll animation. Returning true lets the bar mark
      // the item as selected.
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
