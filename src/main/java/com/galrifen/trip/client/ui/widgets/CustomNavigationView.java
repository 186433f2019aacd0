/*
 * Side navigation panel that inflates its own menu layout, binds the child views with ButterKnife,
 * and turns clicks on the header and menu rows into calls on a Navigator. All setup happens in the
 * constructor in a fixed order: inflate, then bind, then create the Navigator. The bindings are
 * cleared when the view leaves the window. setUserInfo and setNavDriverInfo fill the header with
 * the user's photo and name.
 */
package com.galrifen.trip.client.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.UserInfoBean;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.presenter.util.TokenGlideUrl;
import com.galrifen.trip.client.ui.Navigator;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomNavigationView extends LinearLayout {


    @BindView(R.id.ll_nav_header)
    LinearLayout linearLayout;

    @BindView(R.id.iv_header_image)
    CircleImageView mIvHeaderImage;

    @BindView(R.id.tv_header_name)
    TextView mTvName;

    @BindView(R.id.ll_menu_journey)
    RelativeLayout mllMenuJourney;
    @BindView(R.id.iv_menu_journey)
    ImageView mIvMenuJourney;
    @BindView(R.id.tv_menu_journey)
    TextView mTvMenuJourney;

    @BindView(R.id.ll_menu_wallet)
    RelativeLayout mllMenuWallet;
    @BindView(R.id.iv_menu_wallet)
    ImageView mIvMenuWallet;
    @BindView(R.id.tv_menu_wallet)
    TextView mTvMenuWallet;

    @BindView(R.id.ll_menu_setting)
    RelativeLayout mllMenuSetting;
    @BindView(R.id.iv_menu_setting)
    ImageView mIvMenuSetting;
    @BindView(R.id.tv_menu_setting)
    TextView mTvMenuSetting;

    @BindView(R.id.ll_menu_feedback)
    RelativeLayout mllMenuFeedback;
    @BindView(R.id.iv_menu_feedback)
    ImageView mIvMenuFeedback;
    @BindView(R.id.tv_menu_feedback)
    TextView mTvMenuFeedback;

    private Navigator navigationHandler;

    private Unbinder unbinder;

    public CustomNavigationView(Context context) {
        this(context, null);
    }

    public CustomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        prepareView();
        // Inflation must come before binding, because ButterKnife looks up the children this call
        // attaches to the view.
        LayoutInflater.from(getContext()).inflate(R.layout.navigation_custom_view, this, true);
        // The Unbinder is kept so onDetachedFromWindow can release the bound fields and click
        // listeners.
        unbinder=ButterKnife.bind(this);
        navigationHandler = new Navigator(getContext());
    }

    private void prepareView() {
    }

    @OnClick({R.id.ll_nav_header, R.id.ll_menu_journey, R.id.ll_menu_wallet, R.id.ll_menu_message, R.id.ll_menu_feedback, R.id.ll_menu_setting})
    public void onViewClicked(View view) {
        // Clicks arrive here through the listeners installed by the binding class and are
        // dispatched by the clicked view's id.
        switch (view.getId()) {
            case R.id.ll_nav_header:
                // Header taps are ignored when no user is logged in.
                if (UserInfoManager.getInstance(getContext()).isLoggedIn()) {
                    navigationHandler.openUserInfo();
                }
                break;
            case R.id.ll_menu_journey:
                navigationHandler.openMyJourney();
                break;
            case R.id.ll_menu_wallet:
                navigationHandler.openWallet();
                break;
            case R.id.ll_menu_message:
                // The message row has no field of its own and opens the security center.
                navigationHandler.openSecurityCenter();
                break;
            case R.id.ll_menu_feedback:
                // The feedback row opens a web page whose address is the shared H5 base URL plus a
                // fixed path.
                String url = ApiUrls.h5BaseUrl + "/quantum/customerServiceCenter";
                navigationHandler.openBrowserUrl(url);
                break;
            case R.id.ll_menu_setting:
                navigationHandler.openSettings();
                break;
        }
    }

    /**
     * Same effect as setUserInfo: a null bean changes nothing, an empty photo URL keeps the
     * current image, and the name is set either way.
     */
    public void setNavDriverInfo(UserInfoBean userInfoBean) {
        if (userInfoBean != null) {
            if (!TextUtils.isEmpty(userInfoBean.getPhotoUrl())) {
                // TokenGlideUrl wraps the photo URL for Glide. The default head image shows while
                // loading and on failure, with no fade-in.
                Glide.with(getContext())
                        .load(new TokenGlideUrl(userInfoBean.getPhotoUrl())).placeholder(R.mipmap.ic_head_60).dontAnimate().error(R.mipmap.ic_head_60).into(mIvHeaderImage);
            }
            mTvName.setText(userInfoBean.getName());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bindings are made only once, in the constructor, so after this the bound fields are
        // null. A second detach would make the binding throw, because it is already cleared.
        unbinder.unbind();
    }

    public void setUserInfo(UserInfoBean userInfoBean){
        if(userInfoBean==null)
            return;
        if (!TextUtils.isEmpty(userInfoBean.getPhotoUrl())) {
            Glide.with(getContext())
                    .load(new TokenGlideUrl(userInfoBean.getPhotoUrl()))
                    .placeholder(R.mipmap.ic_head_60)
                    .dontAnimate()
                    .error(R.mipmap.ic_head_60)
                    .into(mIvHeaderImage);
        }
        mTvName.setText(userInfoBean.getName());
    }
}
