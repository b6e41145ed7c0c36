/*
 * Home screen with a banner carousel and four entry tabs. initView fills a ViewPager2 from a fixed
 * list of three banner images and keeps a line indicator in step with the selected page. onClick
 * opens each tab's screen only when SessionState.loggedIn is true; otherwise it shows a login
 * prompt toast and opens the login screen instead.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import b.t.Utils;

import lib.base.BaseFragment;
import com.lin.linbase.view.viewpager.indicator.LineIndicator;
import com.lin.majiabao.activity.data.ChapterActivity;
import com.lin.majiabao.activity.data.ExamActivity;
import com.lin.majiabao.activity.data.UserProblemActivity;
import com.lin.majiabao.activity.user.LoginActivity;
import com.lin.wenyuan.R;

import app.session.SessionState;
import app.ui.adapter.LooperAdapter;
import decoration.SpaceDecoration;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    public ViewPager2 viewPager;
    public LineIndicator indicator;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {

        // Passes the layout's status bar spacer to Utils together with the activity so its height
        // is set.
        Utils.setStatusBarHeight(activity,view.findViewById(R.id.statusBar));

        viewPager=view.findViewById(R.id.viewPager);
        indicator=view.findViewById(R.id.dot);

        view.findViewById(R.id.home_tab_1).setOnClickListener(this);
        view.findViewById(R.id.home_tab_2).setOnClickListener(this);
        view.findViewById(R.id.home_tab_3).setOnClickListener(this);
        view.findViewById(R.id.home_tab_4).setOnClickListener(this);


        // Banner addresses are fixed here; the indicator count below is taken from this list, so
        // adding or removing an entry keeps dots and pages matched.
        List<String> banners=new ArrayList<>();
        banners.add("http://img.wangxiao.cn/bjupload/2019-04-28/594cde2e-39fd-4efc-a9f8-efff4899935c.jpg");
        banners.add("http://img.wangxiao.cn/bjupload/2018-09-14/e2d84eb3-e4f7-428d-a6d8-eae6d43a5866.jpg");
        banners.add("http://img.wangxiao.cn/bjupload/2019-09-20/a1209822-e2ba-453e-826a-69d6aa8d41c9.jpg");
        LooperAdapter adapter=new LooperAdapter(activity,banners);
        viewPager.setAdapter(adapter);
        viewPager.addItemDecoration(new SpaceDecoration(5));
        indicator.setCircleCount(banners.size());
        // Starts on the first dot to match the pager's initial page 0, before any page-change
        // callback fires.
        indicator.setSelectPosition(0);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.setSelectPosition(position);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Stays null until a branch picks a destination. Only branches that set it break out to
        // startActivity, while the logged-in branches of tabs 2 to 4 launch through static start
        // helpers and return early.
        Intent intent=null;
        switch (v.getId()){
            case R.id.home_tab_1:
                // Checked at click time rather than in initView, so logging in after the fragment
                // is shown takes effect on the next tap.
                if(SessionState.loggedIn){
                    intent=new Intent(activity, ChapterActivity.class);
                }else{
                    Utils.showToast(activity, Toast.LENGTH_SHORT,activity.getString(R.string.please_login));
                    intent=new Intent(activity, LoginActivity.class);
                }
                break;
            case R.id.home_tab_2:
                if(SessionState.loggedIn){
                    // Tabs 2 and 3 open the same exam screen, differing only in the int passed
                    // here, 0 or 1.
                    ExamActivity.start(activity, 0);
                    return;
                }else{
                    Utils.showToast(activity, Toast.LENGTH_SHORT,activity.getString(R.string.please_login));
                    intent=new Intent(activity, LoginActivity.class);
                }
                break;
            case R.id.home_tab_3:
                if(SessionState.loggedIn){
                    ExamActivity.start(activity, 1);
                    return;
                }else{
                    Utils.showToast(activity, Toast.LENGTH_SHORT,activity.getString(R.string.please_login));
                    intent=new Intent(activity, LoginActivity.class);
                }

                break;
            case R.id.home_tab_4:
                if(SessionState.loggedIn){
                    UserProblemActivity.start(activity, 1);
                    return;
                }else {
                    Utils.showToast(activity, Toast.LENGTH_SHORT,activity.getString(R.string.please_login));
                    intent=new Intent(activity, LoginActivity.class);
                }

                break;
            // Clicks from any other view return here, so startActivity is never reached with a
            // null intent.
            default:
                return;
        }
        startActivity(intent);
    }

}
