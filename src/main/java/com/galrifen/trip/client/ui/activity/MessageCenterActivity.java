/*
 * Shows the user's message list with pull-to-refresh and paging, driven by a
 * MessageCenterPresenter. initView attaches the presenter, builds the list over the shared
 * messages field and starts a refresh. The refresh and load-more listeners ask the presenter for
 * data, which comes back through showMessages (replace) or appendMessages (add to the end).
 * showNetState swaps between the list and a StatusView for error and empty results, and a bus
 * Message with what 101 reloads from the start.
 */
package com.galrifen.trip.client.ui.activity;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.MessageCenterBean;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.MessageCenterPresenter;
import com.galrifen.trip.client.presenter.view.MessageCenterView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.adapter.MessageCenterAdapter;
import com.galrifen.trip.client.ui.custom.StatusView;
import com.galrifen.trip.client.ui.widgets.CommonTitleBar;
import com.galrifen.trip.client.ui.widgets.pullRecyclerView.BaseRecyclerAdapter;
import com.galrifen.trip.client.ui.widgets.pullRecyclerView.PullRecyclerView;
import com.galrifen.trip.client.ui.widgets.pullRecyclerView.layoutmanager.XLinearLayoutManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */

public class MessageCenterActivity extends BaseActivity implements MessageCenterView {

	public static final String TAG = "MessageCenterActivity";
	@BindView(R.id.title_bar)
	CommonTitleBar mTitleBar;
	@BindView(R.id.rl1)
	RelativeLayout mRl1;
	@BindView(R.id.sv_message_status)
	StatusView     mStatusView;

	/**
	 * Attached in initView before the list is set up, because the refresh listener, the retry
	 * button and the bus handler all call it.
	 */
	private MessageCenterPresenter presenter;

	private PullRecyclerView         recyclerView = null;
	private BaseRecyclerAdapter<MessageCenterBean> adapter;
	/**
	 * Backing list handed to the adapter; it is only changed in place, never reassigned, so the
	 * adapter always sees the current contents.
	 */
	private List<MessageCenterBean>                      messages     = null;

	@Override
	public int getLayoutId() {
		return R.layout.activity_message_center;
	}

	@Override
	public void initStatusBar() {
		com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
	}

	@Override
	public void initView() {

		presenter = new MessageCenterPresenter();
		presenter.setContext(new Navigator(this));
		presenter.attachView(this);

		recyclerView = (PullRecyclerView) findView(R.id.rv_message_list);
		mTitleBar.setOnBackClickListener(new CommonTitleBar.BackClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mStatusView.setOnclickCallBack(new StatusView.RetryListener() {
			@Override
			public void onRetry() {
				// Hides the status view before reloading; the list itself stays hidden until
				// showMessages receives a non-empty result.
				mStatusView.setVisibility(View.GONE);
				presenter.loadMessages(true, "");
			}
		});

		messages = new ArrayList<>();
		setupRecyclerView(messages);
		recyclerView.refresh(); // 第一次进入页面的时候需要加载数据
	}

	@Override
	public void showNetState(NetState state) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		// On error the header row and the list are both hidden and the refresh is stopped, leaving
		// only the status view with its retry callback.
		if (state == NetState.ERROR) {
			mRl1.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
			mStatusView.setVisibility(View.VISIBLE);
			mStatusView.showStatus(StatusView.STATUS.ERROR);
			recyclerView.stopRefresh();
		}
		else if (state == NetState.NO_DATA) {
			mRl1.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
			mStatusView.setVisibility(View.VISIBLE);
			mStatusView.showStatus(StatusView.STATUS.NOTHING);
		}
		else {
			// Any other state only hides the status content; the list is made visible again by
			// showMessages.
			mStatusView.showStatus(StatusView.STATUS.INVISIBLE);
		}
	}

	@Override
	public void showMessages(List<MessageCenterBean> list) {
		// Replaces the contents in place; an empty result leaves the header, list and status view
		// as they were, so an earlier NO_DATA or ERROR screen stays up.
		messages.clear();
		messages.addAll(list);
		if (!messages.isEmpty()) {
			mRl1.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.VISIBLE);
			mStatusView.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
		recyclerView.stopRefresh();

		if (messages != null){
			// Paging is offered only when this page holds at least 10 items: 10 or 25 turns it on,
			// 7 or 0 turns it off.
			if (messages.size() != 0 && messages.size() >= 10){
				recyclerView.enableLoadMore(true);
			}else {
				recyclerView.enableLoadMore(false);
			}
		}else {
			recyclerView.enableLoadMore(false);
		}
	}

	@Override
	public void appendMessages(List<MessageCenterBean> list) {
		// Adds the next page behind the current items; paging stays in whatever state onLoadMore
		// left it.
		messages.addAll(list);
		adapter.notifyDataSetChanged();
		recyclerView.stopLoadMore();
	}

	private void setupRecyclerView(List<MessageCenterBean> list) {
		recyclerView.setLayoutManager(new XLinearLayoutManager(this));
		adapter = new MessageCenterAdapter(this, R.layout.item_message_center, messages);
		recyclerView.setAdapter(adapter);

		recyclerView.setColorSchemeResources(R.color.colorAccent);
		recyclerView.enablePullRefresh(true);
		recyclerView.enableLoadDoneTip(true, R.string.load_done_tip);
		recyclerView.setOnRecyclerRefreshListener(new PullRecyclerView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				presenter.loadMessages(true,"");
			}

			@Override
			public void onLoadMore() {
				// The create time of the last loaded item is passed as the cursor for the next
				// page, with false where a reload passes true and an empty string.
				presenter.loadMessages(false,messages.get(messages.size() - 1).getCreateTime());
				recyclerView.enableLoadMore(true);
			}
		});
	}

	@Subscribe
	public void handleMessage(Message message) {
		switch (message.what) {
			case 101:
				presenter.loadMessages(true,"");
				break;
		}
	}

	@Override
	public void onPageLoaded() {

	}

	@Override
	public String getPageName() {
		return "消息中心";
	}
}
