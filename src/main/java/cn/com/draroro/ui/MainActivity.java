/*
 * Hosts four tabs in a RadioGroup. A checked button's id is mapped through TABS to an index, and
 * showTab lazily creates that tab's fragment under the tag "tab" plus the index, then shows it and
 * hides the rest in one transaction. A one-shot location request stores its result in a static
 * field and posts it on EventBus. ExchangeEvents received from EventBus switch tabs or drop the 我的
 * fragment. The EventBus registration and the location client are released in onDestroy.
 */
package cn.com.draroro.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.fragment.LunTanFragment;
import cn.com.draroro.ui.fragment.MainPageFragment;
import cn.com.draroro.ui.fragment.NewCarFragment;
import cn.com.draroro.ui.fragment.PersonalCenterFragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: four tabs (首页, 新车, 发现, 我的), each a framework fragment made when its tab is
 * first shown. It locates the device once and keeps the result for the screens that read it.
 */
public class MainActivity extends BaseActivity implements AMapLocationListener {

    /**
     * Static and set in onCreate; it is never cleared here.
     */
    public static Context mContext;
    /**
     * Null until the first location callback, and overwritten by each later one.
     */
    public static AMapLocation mAmapLocation;

    /**
     * The array order is the tab index, which createFragment's cases and the fragment tags both
     * use.
     */
    private static final int[] TABS = {R.id.tab_home, R.id.tab_newcar, R.id.tab_find, R.id.tab_personal};
    private final Fragment[] mFragments = new Fragment[TABS.length];
    private RadioGroup mTabs;
    /**
     * Index of the tab last shown; it starts at 0 (首页) and is restored when 我的 is refused.
     */
    private int mCurrent;
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        for (int i = 0; i < TABS.length; i++) {
            // After recreation the FragmentManager holds the restored fragments, so finding them
            // by tag keeps showTab from adding a second copy. On a fresh start every slot is null.
            mFragments[i] = getFragmentManager().findFragmentByTag("tab" + i);
        }
        mTabs = (RadioGroup) findViewById(R.id.main_tabs);
        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TABS.length; i++) {
                    if (TABS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        // The starting tab is chosen by checking its button, which goes through the listener set
        // just above.
        mTabs.check(R.id.tab_home);
        // Registered so onEvent receives ExchangeEvents; this is paired with the unregister call
        // in onDestroy.
        EventBus.getDefault().register(this);
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // A single fix that includes the address is requested, so onLocationChanged is expected
        // once.
        mLocationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true).setNeedAddress(true));
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    /** The fragment of a tab; a tab shows nothing until its fragment is brought in. */
    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new MainPageFragment();
            case 1:
                return new NewCarFragment();
            case 2:
                return new LunTanFragment();
            case 3:
                return new PersonalCenterFragment();
            default:
                return null;
        }
    }

    private void showTab(int index) {
        // 我的 is a signed-in user's: signed out, it opens the sign-in screen and the tab stays.
        if (index == 3 && (App.userLoginInfo == null || TextUtils.isEmpty(App.userLoginInfo.getToken()))) {
            startActivity(new Intent(this, LoginActivity.class));
            // Re-checking the previous button runs the listener again for mCurrent, so the old tab
            // is shown again and 我的 is not.
            mTabs.check(TABS[mCurrent]);
            return;
        }
        mCurrent = index;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Created on first visit only. createFragment returns null only for an index outside 0..3,
        // and then nothing is added.
        if (mFragments[index] == null) {
            mFragments[index] = createFragment(index);
            if (mFragments[index] != null) {
                // The tag matches the lookup in onCreate that recovers the fragment after
                // recreation.
                ft.add(R.id.main_container, mFragments[index], "tab" + index);
            }
        }
        // Every other fragment that already exists is hidden, so only the chosen one is visible;
        // tabs never visited are skipped.
        for (Fragment f : mFragments) {
            if (f != null) {
                if (f == mFragments[index]) ft.show(f); else ft.hide(f);
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the state was saved, for
        // example when an event arrives in the background. In that case the change may not survive
        // a restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        mAmapLocation = location;
        // Hands the fix to other screens through EventBus.
        EventBus.getDefault().post(new Status.LocationReceivedEvent(location, 1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Status.ExchangeEvent event) {
        // Code 90010 switches to 新车 by checking its button.
        if (event.code == 90010) {
            mTabs.check(R.id.tab_newcar);
        } else if (event.code == Status.CHANGE) {
            // Signed out: 首页 shows, and 我的 is made anew for the next user.
            if (mFragments[3] != null) {
                // Removing the fragment and clearing its slot makes the next showTab(3) build a
                // fresh one.
                getFragmentManager().beginTransaction().remove(mFragments[3]).commitAllowingStateLoss();
                mFragments[3] = null;
            }
            mTabs.check(R.id.tab_home);
        } else if (event.code == Status.FINISH_TO_PERSONAL) {
            mTabs.check(R.id.tab_personal);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops and frees the location client created in onCreate.
        mLocationClient.onDestroy();
    }
}
