/*
 * Shows the fare breakdown of an order: initView attaches an OrderDetailPresenter, hands it the
 * intent, asks it for cost details and then sets up the title bar. The presenter answers through
 * the CarCostDetailsView callbacks. showCostDetails fills the item list, total, currency and
 * payment method, showTotalCost writes the total label, and showProgress and hideProgress drive a
 * loading dialog. The back arrow closes the screen and the right-hand title action does nothing.
 */
package com.galrifen.trip.client.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.OrderCostDetailsBean;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.OrderDetailPresenter;
import com.galrifen.trip.client.presenter.manager.ImageLoader;
import com.galrifen.trip.client.presenter.view.CarCostDetailsView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.adapter.ArrivedCostAdapter;
import com.galrifen.trip.client.ui.adapter.OnItemClickListener;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;

public class CarCostDetailsActivity extends BaseActivity implements CarCostDetailsView, DTitleBar.TitleBarListener {

    public static final String TAG = "CarCostDetailsActivity";

    private OrderDetailPresenter presenter;
    /**
     * The activity itself as a Context, passed to the list adapter.
     */
    private Context context = CarCostDetailsActivity.this;

    private LoadingDialog progressDialog;

    @BindView(R.id.rv_cost_list)
    RecyclerView mRvCostList;
    @BindView(R.id.tv_total_cost)
    TextView mTvTotalCost;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.tv_pay_way)
    TextView mTvPayWay;
    @BindView(R.id.tv5)
    TextView mTv5;

    @BindView(R.id.iv_pay_way)
    ImageView mIvPayWay;
    @BindView(R.id.title_bar)
    DTitleBar titleBar;

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void initView() {
        presenter = new OrderDetailPresenter();
        // The loading dialog exists before loadCostDetails starts, since showProgress uses it
        // without a null check.
        progressDialog = new LoadingDialog(this);
        presenter.setNavigator(new Navigator(this));
        presenter.attachView(this);
        presenter.parseIntent(getIntent());
        presenter.loadCostDetails();

        // The title bar gets a fixed title, back icon, dark title color and white background, with
        // this activity as its listener for onBackClick and onRightClick.
        titleBar.init(true, "车费明细", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this).setBackIcon(R.mipmap.fanhui).setTitleColor(Color.parseColor("#333333")).setBarBackground(R.color.white_ffffff);

    }

    @Override
    public String getPageName() {
        return "车费明细页";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_cost_details;
    }

    @Override
    public void onNetStateChanged(NetState netState) {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void showTotalCost(String cost) {
        // The label is the tv_cost_total string followed by the cost in parentheses, so a cost of
        // "35.00" appends "(35.00)".
        mTv5.setText(getResources().getString(R.string.tv_cost_total) + "(" + cost + ")");
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showCostDetails(BaseBean<OrderCostDetailsBean> bean) {
        // Without data or a detail list the method returns early, and the list, total and payment
        // views keep their layout contents.
        if (bean == null || bean.getData() == null || bean.getData().getDetail() == null) {
            return;
        }
        // Each call builds a new layout manager and adapter, replacing any list shown before.
        mRvCostList.setHasFixedSize(true);
        mRvCostList.setLayoutManager(new LinearLayoutManager(CarCostDetailsActivity.this));
        final ArrivedCostAdapter adapter = new ArrivedCostAdapter(bean.getData().getDetail(), bean.getData().getCurrency(), context);
        mRvCostList.setAdapter(adapter);
        // Tapping a row only moves the adapter's selection to that position.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.setSelectedPosition(position);
            }
        });
        OrderCostDetailsBean costDetailsBean = bean.getData();
        // The total shows the original amount next to the currency code.
        mTvTotalCost.setText(costDetailsBean.getOriginalAmount());
        mTvUnit.setText(costDetailsBean.getCurrency());
        mTvPayWay.setText(costDetailsBean.getPayName());
        // A payment icon URL takes precedence over the type code; otherwise codes "1" to "5" each
        // set a bundled image as the background, and any other code or a null type leaves the
        // image as laid out.
        if (bean.getData().getPayIconUrl() != null) {
            ImageLoader.getInstance().display(mIvPayWay, bean.getData().getPayIconUrl());
        } else if (bean.getData().getPayType() != null) {
            if (bean.getData().getPayType().equals("1")) {
                mIvPayWay.setBackgroundResource(R.mipmap.balance_pay);
            } else if (bean.getData().getPayType().equals("2")) {
                mIvPayWay.setBackgroundResource(R.mipmap.alipay);
            } else if (bean.getData().getPayType().equals("4")) {
                mIvPayWay.setBackgroundResource(R.mipmap.see_pay);
            } else if (bean.getData().getPayType().equals("5")) {
                mIvPayWay.setBackgroundResource(R.mipmap.credit_pay);
            } else if (bean.getData().getPayType().equals("3")) {
                mIvPayWay.setBackgroundResource(R.mipmap.wechat_pay);
            }
        }
    }

    /**
     * Left empty; it is required by DTitleBar.TitleBarListener.
     */
    @Override
    public void onRightClick() {


    }
}
