package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import b.t.z;

import com.lin.linbase.base.BaseActivity;
import com.lin.majiabao.activity.data.UserProblemActivity;
import com.lin.majiabao.activity.user.ChangePasswordActivity;
import com.lin.majiabao.activity.user.LoginActivity;
import com.lin.majiabao.activity.user.WebActivity;
import com.lin.wenyuan.R;

import dialog.WarningDialog;
import app.core.base.fragment.BaseFragment;
import app.core.main.data.event.LoginEvent;
import app.session.PrefStore;
import app.session.SessionState;

import f.a.a.c_2;
import f.a.a.e_2;
import f.a.a.m;
import f.a.a.o;
import f.a.a.p;
import f.a.a.q;
import f.a.a.s.a_2;
import f.a.a.s.b_2;

import java.util.List;
import java.util.logging.Level;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Account, cache and settings screen. It subscribes itself in onViewCreated and drops every
 * subscription in onDestroy; loginChange redraws the screen when the login state changes.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {

    public TextView accountView;
    public TextView cacheSizeView;
    public TextView exitLoginView;

    @Override
    public void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // status bar
        z.D(activity, view.findViewById(R.id.statusBar));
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
        // Sets the initial state directly; later login changes arrive through loginChange.
        updateViews();
        // register eventbus: find the subscriber methods (cached per class), then subscribe each
        c_2 eventBus = c_2.b();
        p finder = eventBus.i;
        // Subscriber methods are cached per class in p.d, so the lookup below runs only the first
        // time UserFragment registers; later registrations reuse the cached list.
        List<o> methods = p.d.get(UserFragment.class);
        if (methods == null) {
            // Two lookup paths, chosen by finder.c_4; both loop until state.e is null and then
            // collect the result with finder.b.
            if (finder.c_4) {
                p.a_2 state = finder.c();
                state.e = UserFragment.class;
                state.f = false;
                state.g = null;
                while (state.e != null) {
                    finder.a(state);
                    state.c();
                }
                methods = finder.b(state);
            } else {
                p.a_2 state = finder.c();
                state.e = UserFragment.class;
                state.f = false;
                state.g = null;
                while (state.e != null) {
                    a_2 info = null;
                    // Reuses the info held in state.g only when its b() matches the class being
                    // scanned.
                    if (state.g != null && state.g.c() != null) {
                        a_2 superInfo = state.g.c();
                        if (state.e == superInfo.b()) {
                            info = superInfo;
                        }
                    }
                    if (info == null && finder.a != null) {
                        // The first entry of finder.a that returns non-null info wins; the rest
                        // are not asked.
                        for (b_2 index : finder.a) {
                            info = index.a(state.e);
                            if (info != null) {
                                break;
                            }
                        }
                    }
                    state.g = info;
                    if (info != null) {
                        for (o method : info.a()) {
                            // A method is added only when state.a accepts it.
                            if (state.a(method.a, method.c)) {
                                state.a.add(method);
                            }
                        }
                    } else {
                        // With no info found, falls back to the same scan the other path uses.
                        finder.a(state);
                    }
                    state.c();
                }
                methods = finder.b(state);
            }
            // An empty result throws and is never cached, so a class with no subscriber methods
            // fails on every registration.
            if (methods.isEmpty()) {
                throw new e_2("Subscriber " + String.valueOf(UserFragment.class)
                        + " and its super classes have no public methods with the @Subscribe annotation");
            }
            p.d.put(UserFragment.class, methods);
        }
        // Holds the same lock as onDestroy, so subscribing and unsubscribing never interleave.
        synchronized (eventBus) {
            for (o method : methods) {
                eventBus.j(this, method);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    /**
     * Relies on SessionState.user being non-null whenever loggedIn is true; both logout paths set
     * loggedIn to false together with user = null.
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
            cacheSizeView.setText(z.o(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null in branches that return; every branch that breaks must set it, because only
        // those reach startActivity.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.layout_head:
                if (!SessionState.loggedIn) {
                    // navigate to LoginActivity
                    intent = new Intent(activity, LoginActivity.class);
                    break;
                }
                return;
            case R.id.layout_collection:
                if (SessionState.loggedIn) {
                    // navigate to UserProblemActivity
                    UserProblemActivity.start(activity, 0);
                    return;
                }
                z.F(activity, Toast.LENGTH_SHORT, activity.getString(R.string.please_login));
                intent = new Intent(activity, LoginActivity.class);
                break;
            case R.id.layout_change_password:
                if (SessionState.loggedIn) {
                    // navigate to ChangePasswordActivity
                    intent = new Intent(activity, ChangePasswordActivity.class);
                    break;
                }
                z.F(activity, Toast.LENGTH_SHORT, activity.getString(R.string.please_login));
                intent = new Intent(activity, LoginActivity.class);
                break;
            case R.id.layout_clear:
                // clean cache
                z.g(activity.getCacheDir());
                // check sdcard and clean cache
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    z.g(activity.getExternalCacheDir());
                }
                // The size is read again after clearing, so the label shows the new total.
                try {
                    cacheSizeView.setText(z.o(activity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                z.E(activity, R.string.clean_cache);
                return;
            case R.id.layout_update:
                z.E(activity, R.string.latest_version);
                return;
            case R.id.layout_share: {
                // share
                Context context = activity;
                // Any failure while building or starting the share chooser is only printed.
                try {
                    String title = context.getString(R.string.share_title);
                    String content = context.getString(R.string.share_content);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    context.startActivity(Intent.createChooser(sendIntent, title));
                } catch(Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case R.id.layout_logout:
                if (!SessionState.loggedIn) {
                    z.F(activity, Toast.LENGTH_SHORT, activity.getString(R.string.please_login));
                    return;
                }
                // open a warning dialog
                WarningDialog warningDialog = new WarningDialog();
                // set parameters
                Bundle bundle = new Bundle();
                bundle.putString("key_title", getString(R.string.logout));
                bundle.putString("key_message", getString(R.string.logout_confirm));
                warningDialog.setArguments(bundle);
                // The callback keeps this fragment, so LogoutTask can reach its activity.
                warningDialog.listener = new LogoutCallback(this);
                warningDialog.show(activity.k(), null);
                return;

            case R.id.tv_agreement:
                WebActivity.start(activity, 0);
                return;
            case R.id.tv_privacy:
                WebActivity.start(activity, 1);
                return;
            case R.id.tv_exit_login:
                // Clears the session locally without touching database rows. State is cleared
                // before the event is sent, so loginChange sees loggedIn as false.
                SessionState.loggedIn = false;
                SessionState.user = null;
                PrefStore.getInstance().saveLoginState(false); // update login state
                PrefStore.getInstance().saveAccount(""); // update account
                z.E(activity, R.string.exit_login);
                c_2.b().f(new LoginEvent(false)); // send LoginEvent
                return;
            // Every view registered above has its own case, so this runs only if another view is
            // given this listener.
            default:
                activity.onBackPressed();
                return;
        }
        // navigate to the selected activity
        startActivity(intent);
    }

    /**
     * ThreadMode.MAIN asks for delivery on the main thread, where updateViews may touch views.
     */
    @m(threadMode = ThreadMode.MAIN)
    public void loginChange(LoginEvent event) {
        updateViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister eventbus: drop every subscription of this fragment
        c_2 eventBus = c_2.b();
        synchronized (eventBus) {
            // Maps this subscriber to the event types it was registered for.
            List eventTypes = eventBus.b.get(this);
            if (eventTypes != null) {
                for (Class eventType : (List<Class>) eventTypes) {
                    List subscriptions = eventBus.a.get(eventType);
                    if (subscriptions != null) {
                        int size = subscriptions.size();
                        for (int i = 0; i < size; i++) {
                            q subscription = (q) subscriptions.get(i);
                            // Removes only this fragment's subscriptions. Each removal shifts
                            // later entries down, so i and size both drop by one to avoid skipping
                            // the next entry.
                            if (subscription.a == this) {
                                subscription.c = false;
                                subscriptions.remove(i);
                                i--;
                                size--;
                            }
                        }
                    }
                }
                // After the entry is removed, a second call takes the warning branch.
                eventBus.b.remove(this);
            } else {
                // Unregistering twice only logs a warning; nothing is thrown.
                eventBus.r.a(Level.WARNING,
                        "Subscriber to unregister was not registered before: " + String.valueOf(getClass()));
            }
        }
    }

    public static BaseActivity getCacheActivity(UserFragment userFragment) {
        return userFragment.activity;
    }

    public static BaseActivity getLogoutActivity(UserFragment userFragment) {
        return userFragment.activity;
    }
}
