/*
 * A custom panel for choosing a ride mode and a start and end place, with every choice stored in
 * one PreOrderInfoBean that callers read through getOrderInfo and isOrderCompleted. Clicks on the
 * start, end and time views first check login, then post requests through GoMessageSender, for
 * example to open a search screen or show a time picker. The end search also needs the enabled
 * flag, a start position and, for booked rides, a booking date. Picking the booked radio button
 * sets service type 2 and animates the bottom frame taller than the base height measured at first
 * layout; picking right-now sets type 1 and animates it back. The view registers on AppBus in its
 * constructor and unregisters in onDestroy. Map camera messages from the bus update the start text
 * or ask the GeoPresenter to reverse-geocode the map centre, and the GeoView callbacks
 * setStartText and setStartPosition write the result.
 */
package com.galrifen.trip.client.ui.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.help.Tip;
import com.orhanobut.logger.Logger;
import com.galrifen.commonlib.util.DensityUtil;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.DefaultConfigBean;
import com.galrifen.trip.client.model.bean.PreOrderInfoBean;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.view.GeoView;
import com.galrifen.trip.client.presenter.emum.CallEnum;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.GeoPresenter;
import com.galrifen.trip.client.presenter.manager.AppBus;
import com.galrifen.trip.client.presenter.manager.LocationClientFactory;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.util.TimePickerDialog;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.activity.SecurityCenterActivity;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;
import com.galrifen.trip.client.ui.widgets.BaseCustomView;
import com.squareup.okhttp.Request;
import com.squareup.otto.Subscribe;

import java.util.Calendar;

/**
 * 定制-时间、起点、终点安全中心
 */
public class PreTimeStartEndView extends BaseCustomView implements GeoView {
    private static final String TAG = "PreTimeStartEndView";

    /**
     * showForBusinessModel only tells AIRPORTPICKUP apart from the other two values, which share
     * the normal layout.
     */
    public static enum BusinessModel {
        FASTRIDE,          // 专快车
        SPECIALTRAIN,       // 专车
        AIRPORTPICKUP,      // 接机、送机
    }

    /**
     * Holds a dp value until initViews converts it to pixels in place; after that it is the extra
     * height added to the bottom frame when the time row is expanded.
     */
    private int expandedHeight = 55;
    private int smallMargin = 27;
    private int tinyMargin = 23;

    private FrameLayout bottomFrame;
    private LinearLayout startEndLayout;

    /**
     * baseHeight is the bottom frame's height measured at first layout, and applyExpandHeight adds
     * its argument on top of it. expanded guards expand and collapse, so each of them only runs on
     * an actual change of state.
     */
    private boolean firstLayout = true; // 第一次显示
    private int baseHeight;             // 默认高度
    private boolean expanded = false;   // 是否展开

    private RadioGroup radioGroup;
    private RadioButton rightNowButton;
    private RadioButton preTimeButton;
    private TextView preTimeText;

    private TextView startText;
    private TextView endText;

    private View localButton;
    private ImageView securityButton;  //安全中心
    /**
     * Created here and never reassigned in this class. Service type is 1 for right now and 2 for
     * booked. A booking date of 0 means no time is set.
     */
    private PreOrderInfoBean orderInfo = new PreOrderInfoBean();

    /**
     * Only gates the end-position search; setSubmitEnabled changes it.
     */
    private boolean enabled = true;

    private GeoPresenter presenter;

    private TextView yuyueTimeText;  // 我的行程预约时间

    private TextView tipText; //点击提示填写起点

    private View dividingLine; //分割线
    private RelativeLayout pickupLayout; //接机
    private RelativeLayout dropoffLayout; //送机
    LinearLayout contentLayout; //正常时显示
    LinearLayout airportLayout; //接送机时显示
    private TextView endAirportText;  //接送机页面的终点


    public PreTimeStartEndView(Context context) {
        super(context);
        initViews(context);
        initPresenter();
        AppBus.getInstance().register(this);

        // A radio button is made visible only when the product's service list has a matching
        // service id. Otherwise it keeps whatever visibility the layout gives it.
        if(TApp.getInstance().productTypeInfo != null && TApp.getInstance().productTypeInfo.getServiceInfoList() != null){
            for(int i = 0; i < TApp.getInstance().productTypeInfo.getServiceInfoList().size(); i++){
                if(TApp.getInstance().productTypeInfo.getServiceInfoList().get(i).getServiceId() == CallEnum.IMMEDIATELY.getCallTypeId()){
                    rightNowButton.setVisibility(View.VISIBLE);
                }else if(TApp.getInstance().productTypeInfo.getServiceInfoList().get(i).getServiceId() == CallEnum.SUBSCRIBE.getCallTypeId()){
                    preTimeButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The presenter gets a Navigator built on this view's context, and this view is attached as
     * its GeoView. Reverse geocoding from onMapCenterPoiChanged and the default-config request
     * from the locate button both go through it.
     */
    private void initPresenter() {
        presenter = new GeoPresenter();
        presenter.setView(new Navigator(context));
        presenter.attachView(this);
    }

    public void showForBusinessModel(BusinessModel b) {
        if (b == BusinessModel.AIRPORTPICKUP) {
            contentLayout.setVisibility(View.GONE);
            airportLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            airportLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With a null context the method returns before binding anything, so every view field stays
     * null.
     */
    protected void initViews(Context context) {
        if (context == null) {
            return;
        }
        expandedHeight = DensityUtil.dp2px(context, expandedHeight);
        smallMargin = DensityUtil.dp2px(context, smallMargin);
        tinyMargin = DensityUtil.dp2px(context, tinyMargin);
        bottomFrame = findView(R.id.fl_bottom);
        startEndLayout = findView(R.id.ll_start_end);
        radioGroup = findView(R.id.radio_group);
        rightNowButton = findView(R.id.rb_right_now);
        preTimeButton = findView(R.id.rb_pre_time);
        preTimeText = findView(R.id.tv_pre_time);
        startText = findView(R.id.tv_start);
        endText = findView(R.id.tv_end);
        yuyueTimeText = findView(R.id.tv_yuyue_time_song);
        dividingLine = findView(R.id.dividing_line);
        localButton = findView(R.id.custom_local_button);
        contentLayout = findView(R.id.ll_content);
        airportLayout = findView(R.id.layoutAirportPickup);
        securityButton = findView(R.id.custom_security_button);
        pickupLayout = findView(R.id.rl_jieji);
        dropoffLayout = findView(R.id.rl_songji);
        tipText = findView(R.id.tv_tishi_song);
        endAirportText = findView(R.id.tvEndAirport_song);

        // The airport-mode tip text acts like the start text: after the login check it opens the
        // start search.
        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!UserInfoManager.getInstance(context).isLoggedIn()){
                    GoMessageSender.notifyLoginRequired();
                    return;
                }
                GoMessageSender.notifyOpenStartSearch();
            }
        });

        //我的行程页预约时间
        yuyueTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!UserInfoManager.getInstance(context).isLoggedIn()){
                    GoMessageSender.notifyLoginRequired();
                    return;
                }
                showBookingTimePicker();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Changing the checked button stores the service type before toggling, so
                // getOrderInfo already reflects the mode while the animation is still running.
                switch (i) {
                    case R.id.rb_right_now:
                        orderInfo.setServiceType(1);
                        toggleExpanded(false);
                        break;
                    case R.id.rb_pre_time:
                        orderInfo.setServiceType(2);
                        toggleExpanded(true);
                        break;
                }
            }
        });

        preTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!UserInfoManager.getInstance(context).isLoggedIn()){
                    GoMessageSender.notifyLoginRequired();
                    return;
                }
                showPreTimePicker();
            }
        });

        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!UserInfoManager.getInstance(context).isLoggedIn()){
                    GoMessageSender.notifyLoginRequired();
                    return;
                }
                GoMessageSender.notifyOpenStartSearch();
            }
        });

        endText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!UserInfoManager.getInstance(context).isLoggedIn()){
                    GoMessageSender.notifyLoginRequired();
                    return;
                }
                // The checks run in this order: login, enabled flag, start position, then, for
                // service type 2, a booking date other than 0. The first failing check shows a
                // toast or login prompt and stops before notifyOpenEndSearch.
                if (!enabled) {
                    return;
                }
                if (orderInfo == null || orderInfo.getStartPosition() == null) {
                    Toast.makeText(PreTimeStartEndView.this.context, R.string.select_start_position, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (orderInfo.getServiceType() == 1) {
                    if (orderInfo.getStartPosition() == null) {
                        Toast.makeText(PreTimeStartEndView.this.context, R.string.select_start_position, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (orderInfo.getServiceType() == 2) {
                    if (orderInfo.getBookingDate() == 0) {
                        Toast.makeText(PreTimeStartEndView.this.context, R.string.select_pre_time, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (orderInfo.getStartPosition() == null) {
                        Toast.makeText(PreTimeStartEndView.this.context, R.string.select_start_position, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                GoMessageSender.notifyOpenEndSearch();
            }
        });

        localButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera is asked to move to the start before a fresh location fix is
                // requested. The fix arrives later through the callback.
                GoMessageSender.notifyMoveCameraToStart();
                LocationClientFactory.createClient(context, location -> handleLocation(location));
            }

            // Only a successful fix goes on; a failed one is dropped silently. On success the
            // fixed coordinates are sent to requestDefaultConfig.
            private void handleLocation(final AMapLocation location) {
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    double lat = location.getLatitude();
                    double lng = location.getLongitude();
                    LatLng latLng = new LatLng(lat, lng);
                    presenter.requestDefaultConfig(latLng, new HttpManager.ResponseCallback<BaseBean<DefaultConfigBean>>() {
                        @Override
                        public void onSuccess(final BaseBean<DefaultConfigBean> result) {
                            // When the city returned for the current fix has a different name from
                            // the app's start city, notifyCode13 is posted.
                            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS && !TApp.getInstance().getStartCity().getCityName().equals(result.getData().getCityInfo().getCityName())) {
                                GoMessageSender.notifyCode13();
                            }
                        }

                        // A failed config request is ignored, so no city comparison is made.
                        @Override
                        public void onFailure(Request request, Exception e) {
                        }
                    });
                }
            }
        });

        securityButton.setOnClickListener((View view) -> startSecurityCenter(view));

        // Before the first layout baseHeight is 0, so an expand started earlier would size the
        // frame to the extra height alone. On the first layout this listener records the real base
        // height and, if the view is already expanded, reapplies base plus expandedHeight.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    firstLayout = false;
                    baseHeight = bottomFrame.getMeasuredHeight();
                    if (expanded) {
                        applyExpandHeight(expandedHeight);
                    }
                }
                // The listener removes itself after its first callback, so the base height is
                // captured once and later layout passes don't change it.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 启动安全中心
     * @param view
     */
    private void startSecurityCenter(View view) {
        // Opens the security centre screen with the view's context; the clicked view is not used.
        Intent intent = new Intent(context, SecurityCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Puts the picked text in the normal time view and stores the picked instant in milliseconds
     * as the order's booking date.
     */
    private void showPreTimePicker() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(context);
        timePickerDialog.setListener(new TimePickerDialog.OnTimeSelectListener() {
            @Override
            public void onSelect(String pickedTimeString, long millis) {
                preTimeText.setText(pickedTimeString);
                orderInfo.setBookingDate(millis);
            }
        });
        timePickerDialog.show();
    }

    /**
     * 我的行程——预约时间弹出框
     */
    private void showBookingTimePicker() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(context);
        timePickerDialog.setListener(new TimePickerDialog.OnTimeSelectListener() {
            @Override
            public void onSelect(String pickedTimeString, long millis) {
                yuyueTimeText.setText(pickedTimeString);
                orderInfo.setBookingDate(millis);
            }
        });
        timePickerDialog.show();
    }

    public void toggleExpanded(boolean expanded) {
        if (expanded) {
            expand();
        } else {
            collapse();
        }
    }

    /**
     * Animates the extra height from expandedHeight down to 0 over 300 ms. For example, with a
     * base of 200 px and 110 px extra, the frame goes from 310 to 200. On the final frame the
     * divider and time text are hidden and the frame background is removed, so only the start/end
     * block keeps its rounded background.
     */
    private void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        bottomFrame.setBackgroundResource(R.drawable.tse_bg_white_round);
        startEndLayout.setBackgroundResource(R.drawable.tse_bg_white_round);
        ValueAnimator animator = ValueAnimator.ofInt(expandedHeight, 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (int) valueAnimator.getAnimatedValue();
                applyExpandHeight(height);
                Logger.d("value->" + height);
                if (height == 0) {
                    dividingLine.setVisibility(View.GONE);
                    preTimeText.setVisibility(View.GONE);
                    bottomFrame.setBackground(null);
                    startEndLayout.setBackgroundResource(R.drawable.tse_bg_white_round);
                }
            }
        });
        animator.start();
    }

    /**
     * The time text and divider are shown before the animation so they appear as the frame grows
     * from base to base plus expandedHeight. When the full height is reached the inner block's
     * background is dropped, so the whole frame reads as one rounded card.
     */
    private void expand() {
        if (expanded) {
            return;
        }
        expanded = true;
        preTimeText.setVisibility(View.VISIBLE);
        dividingLine.setVisibility(View.VISIBLE);
        bottomFrame.setBackgroundResource(R.drawable.tse_bg_white_round);
        startEndLayout.setBackgroundResource(R.drawable.tse_bg_white_round);
        ValueAnimator animator = ValueAnimator.ofInt(0, expandedHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (int) valueAnimator.getAnimatedValue();
                applyExpandHeight(height);
                if (height == expandedHeight) {
                    startEndLayout.setBackground(null);
                }
            }
        });
        animator.start();
    }

    @Override
    public void setStartText(String s) {
        tipText.setText(s);
        startText.setText(s);
    }

    /**
     * Like setStartText, this writes to both the normal and the airport-mode end view.
     */
    public void setEndText(String s) {
        endText.setText(s);
        endAirportText.setText(s);
    }

    /**
     * height is extra space on top of baseHeight, not the total height. The layout params are
     * changed in place, so requestLayout is what makes the new height take effect.
     */
    private void applyExpandHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomFrame.getLayoutParams();
        params.height = baseHeight + height;
        bottomFrame.requestLayout();
    }

    @Override
    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public ViewGroup getRootView() {
        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_go_time_start_end;
    }

    /**
     * Otto passes every posted Message to this method, so anything whose what is not 6 is ignored.
     * A null point clears the start position and shows an error text. With a point, a reverse
     * geocode is requested only when searchPoi is true; otherwise nothing changes.
     */
    @Subscribe
    public void onMapCenterPoiChanged(Message message) {
        if (message.what != 6) {
            return;
        }
        Bundle data = message.getData();
        LatLng latLng = data.getParcelable("map_center_poi_changed");
        boolean searchPoi = data.getBoolean("searchPoi");
        if (latLng == null) {
            startText.setText(context.getString(R.string.get_location_err));
            orderInfo.setStartPosition(null);
        } else if (searchPoi) {
            presenter.reverseGeocode(latLng);
        }
    }

    /**
     * Only messages whose what is 5 are handled; the start text then shows the loading text until
     * a new position is set.
     */
    @Subscribe
    public void onCameraChanging(Message message) {
        if (message.what != 5) {
            return;
        }
        setStartText(context.getString(R.string.loading_start_position));
    }

    @Override
    public void onNetStateChanged(NetState netState) {
    }

    /**
     * Stores the time, then formats it in the device's default time zone. Today's date shows as
     * 今天, other days as month and day, and the time is zero-padded to two digits each. For
     * example, 9:05 today gives "今天 09:05", and 14:30 on 7 March, not today, gives "3月7日 14:30". A
     * value of 0 clears the normal time text and puts the placeholder back in the airport-mode
     * view.
     */
    public void setBookingTime(long bookingTime) {
        orderInfo.setBookingDate(bookingTime);
        if (bookingTime == 0) {
            preTimeText.setText("");
            yuyueTimeText.setText("预约时间");
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(bookingTime);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added both here and for the current month to
        // get calendar month numbers.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        Logger.d(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日");
        Calendar instance = Calendar.getInstance();
        int currentYear = instance.get(Calendar.YEAR);
        int currentMonth = instance.get(Calendar.MONTH) + 1;
        int currentDay = instance.get(Calendar.DATE);

        Logger.d(currentYear + "年" + currentMonth + "月" + currentDay + "日");
        String date = month + "月" + day + "日";
        if (year == currentYear && month == currentMonth && day == currentDay) {
            date = "今天";
        }
        String pickedTimeString = (hour < 10 ? "0" + hour : hour + "") + ":" + (minute < 10 ? "0" + minute : minute + "");
        pickedTimeString = date + " " + pickedTimeString;
        preTimeText.setText(pickedTimeString);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the register call in the constructor, so the bus stops delivering map
        // messages to a destroyed view.
        AppBus.getInstance().unregister(this);
    }

    /**
     * A null tip clears the stored start position but leaves the text as it was; callers that want
     * a visible change set the text themselves.
     */
    @Override
    public void setStartPosition(Tip tip) {
        orderInfo.setStartPosition(tip);
        if (tip != null) {
            setStartText(tip.getName());
        }
    }

    public void setEndPosition(Tip tip) {
        orderInfo.setEndPosition(tip);
    }

    /**
     * Delegates to PreOrderInfoBean.isCompleted, which decides which fields make an order
     * complete.
     */
    public boolean isOrderCompleted() {
        if (orderInfo == null) {
            return false;
        }
        return orderInfo.isCompleted();
    }

    public PreOrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    /**
     * Clears the end place, end text and booking time, and keeps the start position and service
     * type.
     */
    public void resetOrder() {
        setEndPosition(null);
        setEndText("");
        setBookingTime(0);
    }

    /**
     * Checking the button runs the group's change listener, which sets service type 1 and
     * collapses the time row.
     */
    public void selectRightNow() {
        radioGroup.check(R.id.rb_right_now);
    }

    public void setSubmitEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
