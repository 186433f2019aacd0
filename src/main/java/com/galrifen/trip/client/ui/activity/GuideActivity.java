/*
 * Shows a full-screen, three-page swipeable introduction and leaves it for GoActivity once the
 * user taps the button on the last page. initView inflates one page view per entry in guideImages,
 * fills each page by its index, hands the list to ViewPagerAdapter and links the circle indicator
 * to the pager. A page listener hides the indicator on the last page. The click handler stores a
 * flag in FileCache under key guide before finishing, and the activity stays registered on AppBus
 * from onCreate to onDestroy.
 */
package com.galrifen.trip.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.manager.AppBus;
import com.galrifen.trip.client.presenter.util.FileCache;
import com.galrifen.trip.client.ui.adapter.ViewPagerAdapter;
import com.zhouwei.indicatorview.CircleIndicatorView;

import java.util.ArrayList;

/**
 * Name:           GuideActivity
 * <p>
 * Description:    引导页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.vp_guide_pager)
    public ViewPager mViewPager;
    @BindView(R.id.view_pager_indicator)
    public CircleIndicatorView mCirclePageIndicator;
    /** 引导页面 */
    private int[] guideImages = {
            R.mipmap.guide_1,
            R.mipmap.guide_2,
            R.mipmap.guide_3};
    /** 引导页适配器 */
    private ViewPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppBus.getInstance().register(this);
        // Window features must be requested before any content is set, so the no-title and
        // fullscreen calls run ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus releases this instance when the
        // activity is destroyed.
        AppBus.getInstance().unregister(this);
    }

    @Override
    public void initView() {
        ArrayList<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);

        //图片资源的数目相同的View并设置相应的图片
        for (int i = 0; i < guideImages.length; i++) {
            // Inflated with no parent, so the root's layout_ attributes in the page layout are not
            // applied at this point.
            View view = inflater.inflate(R.layout.view_guidepager, null, false);
            ImageView topImage = view.findViewById(R.id.iv_guide_top);
            TextView guideTitle = view.findViewById(R.id.guide_title);
            TextView guideContent = view.findViewById(R.id.guide_content);
            TextView bottomBtn = view.findViewById(R.id.bt_guide_use);
            // Pages 0 and 1 keep the button INVISIBLE, which still reserves its space; only page 2
            // shows it and wires it to onClick.
            if (i == 0) {
                bottomBtn.setVisibility(View.INVISIBLE);
                guideTitle.setText("出行效率高");
                guideContent.setText("及时预约  更快应答");
            } else if (i == 1) {
                bottomBtn.setVisibility(View.INVISIBLE);
                guideTitle.setText("出行保障高");
                guideContent.setText("司机认证  综合保障");
            } else if (i == 2) {
                guideTitle.setText("开票效率高");
                guideContent.setText("电子发票  一键提交");
                bottomBtn.setOnClickListener(this);
                bottomBtn.setVisibility(View.VISIBLE);
            }

            topImage.setImageResource(guideImages[i]);
            views.add(view);
        }
        //设置适配器
        pagerAdapter = new ViewPagerAdapter(views);
        mViewPager.setAdapter(pagerAdapter);
        mCirclePageIndicator.setUpWithViewPager(mViewPager);
        mCirclePageIndicator.setSelectColor(ContextCompat.getColor(this, R.color.green_1ec742));
        //设置滑动监听
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                // Index 2 is the last page: the indicator is removed from layout there and shown
                // again when the user swipes back.
                if (i == 2) {
                    mCirclePageIndicator.setVisibility(View.GONE);
                } else {
                    mCirclePageIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public String getPageName() {
        return "引导页";
    }

    @Override
    public int getLayoutId() {
        return R.layout.guide_main;
    }

    @Override
    public void initStatusBar() {
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, GoActivity.class);
        startActivity(intent);

        // Records the value 1 under key guide once the user leaves from the last page; finish then
        // removes this activity from the back stack so back does not return to it.
        FileCache.getInstance(this).put("guide", "1");
        finish();
    }
}
