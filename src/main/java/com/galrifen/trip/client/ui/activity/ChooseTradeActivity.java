/*
 * Lets the user choose an industry from a radio group and returns it to the caller. initView
 * attaches TradeListPresenter and reads any current choice from the "TradeBean" extra. After
 * super.onCreate, the title bar and radio group are set up; the group's adapter shares the trades
 * list, and its setup asks the presenter to load trades. showTrades refills that list and
 * re-checks the current choice. Checking a different button passes its industry id to
 * presenter.cancelTrade, and onSubmitSuccess returns the selected trade as "TradeBean" with
 * RESULT_OK.
 */
package com.galrifen.trip.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.RadioButton;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.TradeBean;
import com.galrifen.trip.client.model.request.IndustryModel;
import com.galrifen.trip.client.presenter.view.TradeView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.TradeListPresenter;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.adapter.IndustryAdapter;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.widgets.TradeRadioGroup;

import java.util.ArrayList;

public class ChooseTradeActivity extends BaseActivity implements TradeView, DTitleBar.TitleBarListener {

    public static final String TAG = "ChooseTradeActivity";

    @BindView(R.id.title_bar)
    DTitleBar titleBar;
    @BindView(R.id.trade_rg)
    TradeRadioGroup mTradeRg;

    private TradeListPresenter presenter;

    /**
     * Shared with IndustryAdapter, so its contents are replaced in place and the radio group is
     * then told to refresh.
     */
    private ArrayList<TradeBean> trades = new ArrayList<>();

    /**
     * -1 marks that no industry is chosen yet; otherwise it holds the checked button's id, which
     * is the industry id.
     */
    private int selectedIndustryId = -1;

    private boolean firstLoad = true;
    private TradeBean selectedTrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both use titleBar, mTradeRg and presenter, and presenter is assigned only in initView,
        // so views must be bound and initView must have run by this point.
        initTitleBar();
        initRadioGroup();
    }

    private void initTitleBar() {

        titleBar.init(true,
                "选择行业", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setBackIcon(R.mipmap.fanhui).setTitleColor(Color.parseColor("#333333"))
                .setBackgroundColorRes(R.color.white_ffffff);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    private void initRadioGroup() {
        mTradeRg.setAdapter(new IndustryAdapter(this, trades));
        mTradeRg.setOnCheckedChangeListener((group, checkedId) -> {
            // This early return also absorbs the check that showTrades makes for the preset trade.
            // Example: the intent carries industry 5, so selectedIndustryId is 5, and when
            // showTrades checks button 5 the listener returns here. A tap on 7 sets the id to 7,
            // reads that button's TradeBean tag and calls cancelTrade(7).
            if (checkedId == selectedIndustryId) {
                return;
            }
            selectedIndustryId = checkedId;
            RadioButton tempRadio = (RadioButton) group.findViewById(checkedId);
            // Each radio button carries its TradeBean as its tag, and this trade is the one
            // returned on success.
            selectedTrade = (TradeBean) tempRadio.getTag();
            presenter.cancelTrade(selectedTrade.getIndustryId());
        });
        presenter.loadTrades();
    }

    @Override
    public String getPageName() {
        return "选择行业界面";
    }

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_trade;
    }

    @Override
    public void initView() {
        presenter = new TradeListPresenter();
        presenter.setActivity(new Navigator(this));
        presenter.attachView(this);

        selectedTrade = getIntent().getParcelableExtra("TradeBean");
        if (selectedTrade != null) {
            selectedIndustryId = selectedTrade.getIndustryId();
        }
    }

    @Override
    public void onNetStateChanged(NetState netState) {
    }

    @Override
    public void showTrades(ArrayList<TradeBean> trades) {
        this.trades.clear();
        this.trades.addAll(trades);
        mTradeRg.notifyDataSetChanged();
        // An empty list or no preset choice leaves every button unchecked.
        if (this.trades.size() <= 0) {
            return;
        }
        if (selectedTrade == null) {
            return;
        }
        for (int index = 0; index < trades.size(); index++) {
            TradeBean trade = trades.get(index);
            if (trade != null && trade.getIndustryId() == selectedTrade.getIndustryId()) {
                // Button ids are industry ids, so the button matching the preset is checked; only
                // the first match counts.
                mTradeRg.check(trade.getIndustryId());
                break;
            }
        }
    }

    @Override
    public void onSubmitSuccess() {
        Intent intent = new Intent();
        intent.putExtra("TradeBean", selectedTrade);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests tagged IndustryModel.TAG when the screen is destroyed.
        HttpManager.cancelByTag(IndustryModel.TAG);
    }

    @Override
    public void onRightClick() {

    }
}
