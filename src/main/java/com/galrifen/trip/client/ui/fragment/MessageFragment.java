/*
 * Shows a paged list of messages of one type, loaded from the messageCenter endpoint into an
 * XRecyclerView. init reads the type from the arguments and starts the first refresh.
 * Pull-to-refresh, load-more and the loading view's retry all go through loadMessages, which turns
 * the loaded count into a page number. The asynchronous callback owns messageList: a refresh
 * replaces it, a load-more appends to it, and a short or empty page turns load-more off until the
 * next refresh or retry.
 */
package com.galrifen.trip.client.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.MessageBean;
import com.galrifen.trip.client.model.bean.MessageResponse;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.ui.activity.MessageActivity;
import com.galrifen.trip.client.ui.adapter.MessageAdapter;
import com.galrifen.trip.client.ui.custom.CommonLoadingView;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements XRecyclerView.LoadingListener
        , MessageAdapter.MessageItemClickListener, CommonLoadingView.CommonLoadingListener {

    private MessageAdapter adapter;

    private LoadingDialog loadingDialog;
    /**
     * Mode of the most recent loadMessages call; requestMessages copies it at send time.
     */
    private boolean refreshing;

    @BindView(R.id.message_list)
    public XRecyclerView mListView;
    @BindView(R.id.message_loading)
    public CommonLoadingView mCommonLoadingView;

    @Override
    public View createView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_message,null);
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Sent as the message_type parameter with every request.
     */
    private int messageType;

    @Override
    public void init() {
        // getArguments must be non-null here; a missing type key gives 0.
        messageType = getArguments().getInt("type",0);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(mLayoutManager);

        adapter = new MessageAdapter(this);
        mListView.setAdapter(adapter);

        mListView.setLoadingListener(this);
        mListView.setPullRefreshEnabled(true);
        mListView.setLoadingMoreEnabled(true);
        mListView.setLimitNumberToCallLoadMore(10);
        mListView.setLoadingMoreEnabled(true);

        // The loading view starts in LOADING and reports retries to onRetry.
        mCommonLoadingView.setState(NetState.LOADING).setLoadingListener(this);

        loadMessages(true);
    }

    private void loadMessages(boolean refresh){
        refreshing = refresh;
        if (refreshing){
            // A refresh always asks for page 0 with 20 items, whatever is already loaded.
            requestMessages(20,0);
        }else{
            // page number derived from how many items are already loaded
            requestMessages(20,messageList != null ? messageList.size() / 20 : 0);
        }
    }

    /**
     * Null until the first successful response. It stays null after failures, which is how
     * onFailure knows to show the error state.
     */
    private List<MessageBean> messageList;

    private void requestMessages(int pageSize, int pageNo) {
        // Copied into a final local so that a later loadMessages call that flips refreshing does
        // not change how this response is applied.
        final boolean refresh = refreshing;
        HttpManager.requestAsync(ApiUrls.apiBaseUrl + "/car-api/messageCenter", new HttpManager.ResponseCallback<MessageResponse>(){
            @Override
            public void onFailure(Request request, Exception e) {
                // An answer that comes after the page was left finds no views (unbound): dropped.
                if (mListView == null) return;
                mListView.reset();
                dismissLoadingDialog();
                Toast.makeText(TApp.getInstance(), "请求出错", Toast.LENGTH_SHORT).show();
                // Nothing loaded yet: the error state offers a retry.
                if (messageList == null) mCommonLoadingView.setState(NetState.ERROR);
            }

            @Override
            public void onSuccess(MessageResponse response) {
                if (mListView == null) return;
                mListView.reset();
                // A null response only shows a toast; the list and the loading state are left as
                // they were.
                if (response == null) {
                    Toast.makeText(TApp.getInstance(), "请求出错，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.getData() != null && response.getData().size() > 0) {
                    // A page shorter than 20 means there are no more pages, so load-more is
                    // disabled. Example: with 40 items loaded, load-more asks for page 40/20 = 2;
                    // a reply of 7 items grows the list to 47 and stops further loading.
                    if (response.getData().size() < 20) {
                        mListView.setLoadingMoreEnabled(false);
                    }
                    if (refresh){
                        // A refresh adopts the response's list object itself, and later load-mores
                        // append into it.
                        messageList = response.getData();
                    }else{
                        if (messageList == null) {
                            messageList = new ArrayList<>();
                        }
                        messageList.addAll(response.getData());
                    }
                    showMessages(messageList);
                    mCommonLoadingView.setState(NetState.SUCCESS);
                }else{
                    // On a refresh, or when nothing is shown yet, an empty page clears the list
                    // and sets the no-data state. After a non-empty list, it only marks the end of
                    // the data.
                    if (refresh || messageList == null || messageList.size() == 0){
                        messageList = new ArrayList<>();
                        showMessages(messageList);
                        mCommonLoadingView.setState(NetState.NO_DATA);
                    }else{
                        mListView.setLoadingMoreEnabled(false);
                    }
                }
            }
        }, MessageActivity.class.getSimpleName(),
                new HttpManager.RequestParam("pageno", "" + pageNo),
                new HttpManager.RequestParam("pagesize", "" + pageSize),
                new HttpManager.RequestParam("message_type",""+messageType));
    }

    public void showMessages(List<MessageBean> list) {
        adapter.setMessages(list);
    }

    public void dismissLoadingDialog() {
        if (null != loadingDialog && !getActivity().isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // Re-enables the load-more that a short or empty page turned off, then fetches page 0
        // again.
        mListView.setLoadingMoreEnabled(true);
        loadMessages(true);
    }

    @Override
    public void onLoadMore() {
        loadMessages(false);
    }

    @Override
    public void onItemClick(int position) {

    }


    @Override
    public void onRetry() {
        // Same reset as onRefresh, plus the loading view goes back to LOADING while the retry
        // runs.
        mListView.setLoadingMoreEnabled(true);
        mCommonLoadingView.setState(NetState.LOADING);
        loadMessages(true);
    }

    @Override
    public void onErrorDismiss() {

    }
}
