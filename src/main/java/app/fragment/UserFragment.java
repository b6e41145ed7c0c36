/*
 * Runs the account screen. It shows the signed-in account or "未登录", the cache size, and the
 * sign-out entry, and it routes every tapped row through onClick. Login-gated rows check
 * SessionState.loggedIn and otherwise toast and open LoginActivity. There are two ways to sign
 * out: layout_logout opens a WarningDialog carrying a LogoutCallback for this fragment, whose
 * LogoutTask also deletes the user's stored rows, while tv_exit_login only clears the session.
 * Both ways post LoginEvent(false), which loginChange turns into another updateViews call. In
 * onClick a case either returns after handling the tap or breaks with an intent that is started at
 * the end.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import b.t.Utils;

import com.lin.majiabao.activity.data.UserProblemActivity;
import com.lin.majiabao.activity.user.ChangePasswordActivity;
import com.lin.majiabao.activity.user.LoginActivity;
import com.lin.majiabao.activity.user.WebActivity;
import com.lin.wenyuan.R;

import dialog.WarningDialog;
import lib.base.BaseFragment;
import app.data.event.LoginEvent;
import app.session.PrefStore;
import app.session.SessionState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Account, cache and settings screen. It subscribes itself in initView and drops every
 * subscription in onDestroy; loginChange redraws the screen when the login state changes.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {

    public TextView accountView;
    public TextView cacheSizeView;
    public TextView exitLoginView;

    @Override
    public void initView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // status bar
        Utils.setStatusBarHeight(activity, view.findViewById(R.id.statusBar));
        accountView = view.findViewById(R.id.tv_account);
        cacheSizeView = view.findViewById(R.id.tv_cache_size);
        exitLoginView = view.findViewById(R.id.tv_exit_login);
        // register listener
        view.findViewById(R.id.layout_head).setOnClickListener(this);
        view.findViewById(R.id.layout_collection).setOnClickListener(this);
        view.findViewById(R.id.layout_change_password).setOnClickListener(this);
        view.findViewById(R.id.layout_clear).setOnClickListener(this);
        view.findViewById(R.id.layout_update).setOnClickListener(this);
        view.findViewById(R.id.layout_share).setOnClickListener(this);
        view.findViewById(R.id.layout_logout).setOnClickListener(this);
        view.findViewById(R.id.tv_agreement).setOnClickListener(this);
        view.findViewById(R.id.tv_privacy).setOnClickListener(this);
        view.findViewById(R.id.tv_exit_login).setOnClickListener(this);
        // Needs the three TextViews assigned above, and draws the current state before the
        // subscription starts delivering changes.
        updateViews();
        // register eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    /**
     * Relies on SessionState.user being non-null whenever loggedIn is true, because getAccount is
     * called on it.
     */
    public final void updateViews() {
        if (SessionState.loggedIn) {
            accountView.setText(SessionState.user.getAccount());
            exitLoginView.setVisibility(View.VISIBLE);
        } else {
            // update login account
            accountView.setText("未登录");
            exitLoginView.setVisibility(View.GONE);
        }
        // update cache size
        try {
            // Any exception from getCacheSize is printed and the cache label keeps its previous
            // text.
            cacheSizeView.setText(Utils.getCacheSize(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for every case that returns; only the cases that break assign it.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.layout_head:
                if (!SessionState.loggedIn) {
                    // navigate to LoginActivity
                    intent = new Intent(activity, LoginActivity.class);
                    break;
                }
                // Tapping the head while signed in does nothing.
                return;
            case R.id.layout_collection:
                if (SessionState.loggedIn) {
                    // navigate to UserProblemActivity
                    UserProblemActivity.start(activity, 0);
                    return;
                }
                // Signed-out users get a prompt and are sent to LoginActivity instead of the
                // collection screen.
                Utils.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.please_login));
                intent = new Intent(activity, LoginActivity.class);
                break;
            case R.id.layout_change_password:
                if (SessionState.loggedIn) {
                    // navigate to ChangePasswordActivity
                    intent = new Intent(activity, ChangePasswordActivity.class);
                    break;
                }
                Utils.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.please_login));
                intent = new Intent(activity, LoginActivity.class);
                break;
            case R.id.layout_clear:
                // clean cache
                Utils.deleteDirContents(activity.getCacheDir());
                // check sdcard and clean cache
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Utils.deleteDirContents(activity.getExternalCacheDir());
                }
                try {
                    // Recomputed after the deletes so the label shows the size left over.
                    cacheSizeView.setText(Utils.getCacheSize(activity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.showToast(activity, R.string.clean_cache);
                return;
            case R.id.layout_update:
                Utils.showToast(activity, R.string.latest_version);
                return;
            case R.id.layout_share: {
                // share
                // Any failure while building or starting the share chooser is only printed.
                try {
                    String title = activity.getString(R.string.share_title);
                    String content = activity.getString(R.string.share_content);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    // Plain-text MIME type, so the chooser offers any app that accepts shared
                    // text.
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    // The chooser reuses the share title as its heading.
                    activity.startActivity(Intent.createChooser(sendIntent, title));
                } catch(Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case R.id.layout_logout:
                // Signing out needs a signed-in user, so a signed-out tap only shows the login
                // prompt.
                if (!SessionState.loggedIn) {
                    Utils.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.please_login));
                    return;
                }
                // open a warning dialog
                WarningDialog warningDialog = new WarningDialog();
                // set parameters
                Bundle bundle = new Bundle();
                // "key_title" and "key_message" are the argument names passed to WarningDialog.
                bundle.putString("key_title", getString(R.string.logout));
                bundle.putString("key_message", getString(R.string.logout_confirm));
                warningDialog.setArguments(bundle);
                // The callback holds this fragment so LogoutTask can reach its activity.
                warningDialog.listener = new LogoutCallback(this);
                warningDialog.show(activity.getSupportFragmentManager(), null);
                return;

            case R.id.tv_agreement:
                WebActivity.start(activity, 0);
                return;
            case R.id.tv_privacy:
                WebActivity.start(activity, 1);
                return;
            case R.id.tv_exit_login:
                // Clears only the session and saved login state; unlike LogoutTask, no database
                // rows are deleted.
                SessionState.loggedIn = false;
                SessionState.user = null;
                PrefStore.getInstance().saveLoginState(false); // update login state
                PrefStore.getInstance().saveAccount(""); // update account
                Utils.showToast(activity, R.string.exit_login);
                // Posted on the main thread from onClick; loginChange then redraws this screen.
                EventBus.getDefault().post(new LoginEvent(false)); // send LoginEvent
                return;
            default:
                // Any view id not matched above goes back.
                activity.onBackPressed();
                return;
        }
        // navigate to the selected activity
        startActivity(intent);
    }

    /**
     * MAIN mode delivers on the UI thread even when the event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginChange(LoginEvent event) {
        updateViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister eventbus: drop every subscription of this fragment
        EventBus.getDefault().unregister(this);
    }
}
