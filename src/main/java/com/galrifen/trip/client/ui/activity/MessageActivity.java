/*
 * Shows the message center: a title bar with a back button above a TabLayout paired with a
 * ViewPager of two MessageFragment pages. initView fills the fragments and titles lists in the
 * same order, hands both to TabFragmentAdapter, and lets setupWithViewPager build the tabs from
 * that adapter.
 */
package com.galrifen.trip.client.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.adapter.TabFragmentAdapter;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements DTitleBar.TitleBarListener {

    public static final String TAG = MessageActivity.class.getSimpleName();
    @BindView(R.id.message_title)
    public DTitleBar titleBar;
    @BindView(R.id.message_tb)
    TabLayout tabLayout;
    @BindView(R.id.message_vp)
    ViewPager viewPager;
    /**
     * Parallel lists: the fragment at each index appears under the title at the same index, so
     * entries must be added in matching order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void initView() {
        titleBar.setup(true, "消息中心",
                DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setLeftIcon(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundColorRes(R.color.white_ffffff);

        fragments.add(messageFragment(1));
        fragments.add(messageFragment(2));
        titles.add("服务");
        titles.add("其他");
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), this, fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        // This listener reacts to nothing; switching pages and tabs comes entirely from
        // setupWithViewPager.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * MessageFragment reads its message_type from the "type" argument: 1 for the service tab, 2 for
     * the other tab.
     */
    private static MessageFragment messageFragment(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The title bar's right button does nothing, while its back button closes the screen.
     */
    @Override
    public void onRightClick() {
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public String getPageName() {
        return "消息";
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_main;
    }
}
