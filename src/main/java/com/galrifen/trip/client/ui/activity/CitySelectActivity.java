/*
 * Loads the list of cities from the server, shows it, and posts the city the user taps on AppBus.
 * initView sets up the title bar and a vertical XRecyclerView with pull-to-refresh and load-more
 * turned off. It then puts the loading view in LOADING and starts requestCityList. A response with
 * data fills cityList and the adapter; any failure leaves the loading view in ERROR, from which
 * onRetry starts the request again. The adapter reports a tap to onCityClick, which posts the
 * chosen CityBean and closes the screen, as onBackClick also does.
 */
package com.galrifen.trip.client.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.CityBean;
import com.galrifen.trip.client.model.bean.CityBeanResponse;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.manager.AppBus;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.ui.adapter.CityAdapter;
import com.galrifen.trip.client.ui.custom.CommonLoadingView;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.squareup.okhttp.Request;
import com.zaaach.citypicker.adapter.OnPickListener;

import java.util.List;

/**
 * 城市选择
 */
public class CitySelectActivity extends BaseActivity implements CityAdapter.OnCityClickListener,
        CommonLoadingView.CommonLoadingListener, DTitleBar.TitleBarListener {

    @BindView(R.id.city_select_title)
    DTitleBar mTitleBar;

    @BindView(R.id.city_select_list)
    public XRecyclerView mListView;

    @BindView(R.id.city_select_loading)
    public CommonLoadingView mCommonLoadingView;

    private CityAdapter cityAdapter;
    private LoadingDialog progressDialog;

    /**
     * Null until the first successful response. The same list object is handed to cityAdapter, so
     * a position reported by the adapter indexes exactly the cities it shows.
     */
    private List<CityBean> cityList;

    @Override
    public void initView() {

        // Passing this activity as the listener routes the title bar's back and right presses to
        // onBackClick and onRightClick.
        mTitleBar.init(true, "城市选择", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setBackIcon(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundRes(R.color.white_ffffff);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(manager);
        // The adapter gets this activity as its OnCityClickListener, so taps arrive in
        // onCityClick.
        cityAdapter = new CityAdapter(this);
        mListView.setAdapter(cityAdapter);

        //设置mListView状态
        mListView.setLimitNumberToCallLoadMore(10);

        //禁止上啦加载下拉刷新功能
        mListView.setLoadingMoreEnabled(false);
        mListView.setPullRefreshEnabled(false);

        // The loading view starts in LOADING so it covers the empty list until requestCityList
        // sets SUCCESS or ERROR. It also calls onRetry when the user retries.
        mCommonLoadingView
                .setNetState(NetState.LOADING)
                .setLoadingListener(this);

        requestCityList();

        // Configures a CityPicker with animation on. Its listener toasts the picked city's name on
        // pick, toasts a fixed text on cancel and ignores onLocate.
        com.zaaach.citypicker.CityPicker.from(this).enableAnimation(true).setOnPickListener(new OnPickListener() {
            @Override
            public void onPick(int position, com.zaaach.citypicker.model.City city) {
                Toast.makeText(CitySelectActivity.this.getApplicationContext(),
                        city.getName(),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(CitySelectActivity.this.getApplicationContext(),
                        "取消选择",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLocate() {
            }
        });

    }

    /**
     * Fetches the city list, tagged with this activity's simple name. A transport error and a null
     * body or null data are handled the same way: a toast plus ERROR state, from which onRetry
     * retries.
     */
    private void requestCityList() {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/city/find", new HttpManager.ResponseCallback<CityBeanResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                // dismissProgress runs on both outcomes, so any dialog that is showing is closed
                // whether the request failed or returned.
                dismissProgress();
                Toast.makeText(TApp.getInstance(), "请求出错", Toast.LENGTH_SHORT).show();

                mCommonLoadingView.setNetState(NetState.ERROR);
            }

            @Override
            public void onResponse(CityBeanResponse data) {
                dismissProgress();
                if (data != null
                        && data.getData() != null) {
                    // A non-null but empty list still counts as success: the loading view steps
                    // aside and the list is simply empty.
                    mCommonLoadingView.setNetState(NetState.SUCCESS);
                    cityList = data.getData();
                    cityAdapter.setCities(cityList);

                } else {
                    Toast.makeText(TApp.getInstance(), "请求出错", Toast.LENGTH_SHORT).show();

                    mCommonLoadingView.setNetState(NetState.ERROR);
                }
            }
        }, CitySelectActivity.class.getSimpleName());
    }

    @Override
    public void onRetry() {
        requestCityList();
    }

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, android.support.v4.content.ContextCompat.getColor(this, R.color.white));
    }

    public void onPostInit() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_select;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    /**
     * Returns the tapped city. The CityBean is put into a Bundle under "data" as a Serializable
     * and carried by a pooled Message with what 43. The Message is posted on AppBus before finish
     * closes the screen.
     */
    @Override
    public void onCityClick(int position) {
        Message message = Message.obtain();
        message.what = 43;
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", cityList.get(position));
        message.setData(bundle);
        AppBus.getInstance().post(message);
        finish();
    }

    public void dismissProgress() {
        if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
