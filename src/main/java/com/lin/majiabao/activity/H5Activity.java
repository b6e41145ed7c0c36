/*
 * Shows a web page in an AgentWeb view, loading the URL passed in the launching intent's "url"
 * extra, then asks for storage and camera permissions if either is missing. Permission results go
 * from onRequestPermissionsResult through EasyPermissions back to onPermissionsGranted or
 * onPermissionsDenied. A denial opens a dialog leading to the app settings under request code 80.
 * The lifecycle and key overrides pass pause, resume, destroy and key presses on to AgentWeb so
 * the page follows the activity's state.
 */
package com.lin.majiabao.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import b.t.Utils;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.lin.wenyuan.R;


import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import pub.devrel.easypermissions.helper.PermissionHelper;

/**
 * 加载H5界面
 */
public class H5Activity extends Activity implements EasyPermissions.PermissionCallbacks {
  /**
   * hasPermissions passes only when both entries are granted. The check runs at start, after each
   * grant callback and on return from settings.
   */
  public static final String[] requiredPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
  /**
   * Stays null until onCreate builds it, which is why every lifecycle forwarder checks for null
   * first.
   */
  public AgentWeb agentWeb;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_h5);

    LinearLayout webContainer = findViewById(R.id.container);
    // The two client fields used here are field initializers, so they are already assigned when
    // onCreate runs. The chain fills the container with the web view, asks the user before handing
    // a link to another app, and loads the "url" extra.
    agentWeb = AgentWeb.with(this)
        .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        .useDefaultIndicator()
        .setWebChromeClient(webChromeClient)
        .setWebViewClient(webViewClient)
        .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
        .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
        .interceptUnkownUrl()
        .createAgentWeb()
        .ready()
        .go(getIntent()
            .getStringExtra("url"));

    //验证权限
    if (!EasyPermissions.hasPermissions(this, requiredPermissions)) {
      PermissionHelper permissionHelper = PermissionHelper.newInstance(this);
      // If the camera is already granted, only storage can be missing, so the storage wording is
      // used. Otherwise the camera wording is shown, including when both permissions are missing.
      int rationaleId = EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA) ? R.string.permission_storage_ask : R.string.permission_camera_ask;
      String rationale = permissionHelper.getContext().getString(rationaleId);
      // Falls back to the library's default rationale text.
      if (rationale == null) {
        rationale = permissionHelper.getContext().getString(pub.devrel.easypermissions.R.string.rationale_ask);
      }
      String positiveText = permissionHelper.getContext().getString(android.R.string.ok);
      String negativeText = permissionHelper.getContext().getString(android.R.string.cancel);
      // Request code 80 must match the settings dialog in onPermissionsDenied and the check in
      // onActivityResult.
      EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 80, requiredPermissions)
          .setRationale(rationale)
          .setPositiveButtonText(positiveText)
          .setNegativeButtonText(negativeText)
          .setTheme(-1)
          .build());
    }
  }

  @Override
  public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    // A grant callback can report only part of the set, for example camera alone. The whole set is
    // rechecked here, and any gap is treated as a denial so the settings dialog still appears.
    if (!EasyPermissions.hasPermissions(this, requiredPermissions)) {
      onPermissionsDenied(requestCode, perms);
    }
  }

  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    // Same choice as in onCreate: if the camera is granted, the missing one must be storage.
    int id = EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA) ? R.string.permission_storage_ask_again : R.string.permission_camera_ask_again;
    String permissionAgain = getString(id);
    String permissionTitle = getString(R.string.permission_open);
    // Empty strings fall back to the library defaults. Code 80 routes the return from settings
    // into onActivityResult.
    AppSettingsDialog appSettingsDialog = new AppSettingsDialog.Builder(H5Activity.this)
        .setThemeResId(-1)
        .setRationale(TextUtils.isEmpty(permissionAgain) ? getString(pub.devrel.easypermissions.R.string.rationale_ask_again) : permissionAgain)
        .setTitle(TextUtils.isEmpty(permissionTitle) ? getString(pub.devrel.easypermissions.R.string.title_settings_dialog) : permissionTitle)
        .setPositiveButton(getString(android.R.string.ok))
        .setNegativeButton(getString(android.R.string.cancel))
        .setRequestCode(80)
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
    // Code 80 marks the return from the settings dialog opened in onPermissionsDenied.
    if (requestCode == 80) {
      EasyPermissions.hasPermissions(this, requiredPermissions);
    }
  }

  /**
   * Only calls super, so title handling is the same as in the base client.
   */
  public WebChromeClient webChromeClient = new WebChromeClient() {
    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
    }
  };

  /**
   * Both overrides only call super, so loading behaves as in the base client.
   */
  public WebViewClient webViewClient = new WebViewClient() {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
    }

  };

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (agentWeb != null) {
      // Lets AgentWeb release the web view together with the activity.
      agentWeb.getWebLifeCycle().onDestroy();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // If AgentWeb consumes the key, default handling is skipped. Otherwise the key falls through,
    // so back closes the activity.
    if (agentWeb != null && agentWeb.handleKeyEvent(keyCode, event)) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onPause() {
    super.onPause();
    if (agentWeb != null) {
      // Pause and resume are forwarded so the web view stops and restarts along with the activity.
      agentWeb.getWebLifeCycle().onPause();
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    if (agentWeb != null) {
      agentWeb.getWebLifeCycle().onResume();
    }
  }
}
