/*
 * Lists the user's journeys with delayed pull-to-refresh and paging, backed by a
 * JourneyListPresenter. initView configures the title bar, attaches the presenter and calls
 * setupRecyclerView, which wires the adapter, the click and long-click handlers and the refresh
 * listener, then starts the first refresh. Data comes back through showJourneys (replace) and
 * appendJourneys (add), while showNetState and the loading dialog report progress and failure. Bus
 * messages rebuild the list (13) or refresh it (28), and the title bar's right text opens
 * InvoiceActivity.
 */
package com.galrifen.trip.client.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.MyJourneyListBean;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.JourneyListPresenter;
import com.galrifen.trip.client.presenter.view.JourneyView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.adapter.MyJourneyAdapter;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.custom.StatusView;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.galrifen.trip.client.ui.widgets.pullRecyclerView.BaseRecyclerAdapter;
import com.galrifen.trip.client.ui.widgets.pullRecyclerView.PullRecyclerView;
import com.galrifen.trip.client.ui.widgets.pullRecyclerView.layoutmanager.XLinearLayoutManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的行程
 */
public class MyJourneyActivity extends BaseActivity implements JourneyView, DTitleBar.TitleBarListener {

	public static final String TAG = "MyJourneyActivity";

	@BindView(R.id.title_bar)
	DTitleBar titleBar;

	private PullRecyclerView recyclerView;
	private BaseRecyclerAdapter<MyJourneyListBean> adapter;

	private JourneyListPresenter presenter;
	private LoadingDialog        loadingDialog;
	/**
	 * Held so the long-click dialog, built inside an anonymous listener, gets the activity rather
	 * than the listener as its context.
	 */
	private Context context = this;
	/**
	 * Replaced as a whole by bus message 13; the listeners read this field on each call instead of
	 * keeping their own list, so they follow the new one.
	 */
	private List<MyJourneyListBean> journeys  = null;
	private StatusView              statusView= null;
	private Navigator uiDelegate;

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_journey;
	}

	@Override
	public void initStatusBar() {
		com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
	}

	@Override
	public void initView() {
		uiDelegate = new Navigator(this);
		loadingDialog = new LoadingDialog(this);
		recyclerView = (PullRecyclerView) findView(R.id.rv_my_journey_list);
		statusView = (StatusView) findView(R.id.sv_journey_status);
		// The bar reports its back and right-text clicks to this activity's onBackClick and
		// onRightClick.
		titleBar.setup(true, "我的行程", DTitleBar.FUNCTION_TYPE.FUNCTION_TEXT, this).setFunctionText("开具发票").setBackIcon(R.mipmap.fanhui).setTitleTextColor(Color.parseColor("#333333")).setBarColorRes(R.color.white_ffffff);

		presenter = new JourneyListPresenter();
		presenter.setContext(new Navigator(this));
		presenter.attachView(this);

		statusView.setOnclickCallBack(new StatusView.RetryListener() {
			@Override
			public void onRetry() {
				// Hides the status view and reloads from the first page; the list becomes visible
				// again in showJourneys.
				statusView.setVisibility(View.GONE);
				presenter.loadJourneys(true,"");
			}
		});
		journeys = new ArrayList<>();
		setupRecyclerView(journeys);
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		startActivity(new Intent(this, InvoiceActivity.class));
	}

	@Override
	public void showNetState(NetState state) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		// Error and empty results swap the list for the status view; only the error branch stops
		// the refresh.
		if (state == NetState.ERROR) {
			recyclerView.setVisibility(View.GONE);
			statusView.setVisibility(View.VISIBLE);
			statusView.showStatus(StatusView.STATUS.ERROR);
			recyclerView.stopRefresh();
		}
		else if (state == NetState.NO_DATA) {
			recyclerView.setVisibility(View.GONE);
			statusView.setVisibility(View.VISIBLE);
			statusView.showStatus(StatusView.STATUS.NOTHING);
		}
		else if (state == NetState.LAST_PAGE){
			recyclerView.enableLoadMore(false);
		}
		else {
			statusView.showStatus(StatusView.STATUS.INVISIBLE);
		}
	}

	@Override
	public void showJourneys(List<MyJourneyListBean> list) {
		journeys.clear();
		journeys.addAll(list);
		adapter.notifyDataSetChanged();
		recyclerView.stopRefresh();
		// Unlike the empty and error states, any result here, even an empty one, brings the list
		// back into view.
		recyclerView.setVisibility(View.VISIBLE);

		if (journeys != null){
			// Paging is offered only when this page holds at least 10 journeys: 12 enables it, 9
			// disables it.
			if (journeys.size() != 0 && journeys.size() >= 10){
				recyclerView.enableLoadMore(true);
			}else {
				recyclerView.enableLoadMore(false);
			}
		}else {
			recyclerView.enableLoadMore(false);
		}
	}

	@Override
	public void appendJourneys(List<MyJourneyListBean> list) {
		journeys.addAll(list);
		adapter.notifyDataSetChanged();
		recyclerView.stopLoadMore();
	}

	@Override
	public void showLoading() {
		// Both dialog methods do nothing once the activity is finishing, so a late presenter
		// callback does not touch a closing window.
		if (isFinishing()) {
			return;
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	public void hideLoading() {
		if (isFinishing()){
			return;
		}
		if (loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

	@Override
	public void refreshList() {
		recyclerView.refresh();
	}

	private void setupRecyclerView(List<MyJourneyListBean> list){
		recyclerView.setLayoutManager(new XLinearLayoutManager(this));
		// The adapter wraps the journeys list as it is at this moment, which is why bus message 13
		// calls this method again after replacing the list.
		adapter = new MyJourneyAdapter(this,R.layout.item_my_journey,journeys);
		recyclerView.setAdapter(adapter);
		// The row's own click (bindData) replaces the base item click, so the row is joined here.
		((MyJourneyAdapter) adapter).setOnJourneyClickListener(journey -> presenter.openJourneyDetail(journey));
		// This listener and the row's own listener both open the same detail screen through the
		// presenter.
		adapter.setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				presenter.openJourneyDetail(journeys.get(position));
			}
		});
		adapter.setOnRecyclerItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(View view, final int position) {
				// The position is taken when the long click happens and read again only when the
				// user confirms, at which point that journey's order id is sent for deletion.
				new AlertDialog.Builder(context).setTitle(getResources().getString(R.string.tv_delete_journey_title))
						.setMessage(getResources().getString(R.string.tv_delete_journey_content))
						.setPositiveButton(getResources().getString(R.string.tv_confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								presenter.deleteJourney(journeys.get(position).getOrderId());
							}
						})
						.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.create().show();
				return true;
			}
		});
		recyclerView.setColorSchemeResources(R.color.colorAccent);
		recyclerView.enablePullRefresh(true);
		recyclerView.enableLoadDoneTip(true, R.string.load_done_tip);
		recyclerView.setOnRecyclerRefreshListener(new PullRecyclerView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 延时1.5秒后加载
				recyclerView.postDelayed(new Runnable() {
					@Override
					public void run() {
						presenter.loadJourneys(true,"");
					}
				},1500L);
			}

			@Override
			public void onLoadMore() {
				// 延时1.5秒后加载
				recyclerView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The booking date of the last journey serves as the cursor for the next
						// page.
						presenter.loadJourneys(false,journeys.get(journeys.size() - 1).getBookingDate());
						recyclerView.enableLoadMore(true);
					}
				},1500L);
			}
		});
		// Each call, including the one from bus message 13, ends by starting a refresh, so a
		// rebuilt list reloads at once.
		recyclerView.refresh(); // 第一次进入页面的时候需要加载数据
	}

	@Subscribe
	public void handleMessage(Message message){
		switch (message.what){
			case 13:
				journeys = new ArrayList<>();
				setupRecyclerView(journeys);
				break;
			case 28:
				recyclerView.refresh();
				break;
		}
	}

	@Override
	public String getPageName() {
		return "行程列表";
	}
}
