/*
 * Lets the user search for a place and returns the chosen one to the caller. The launch extra
 * "type" selects the mode. "start" (compared without case) uses presenter.searchPois and the start
 * hint. Any other value uses loadPoiList and the other hint, and it also saves picks to
 * PoiHistory. Results arrive through showPoiList into poiList, which PoiAdapter shares as its
 * backing list. Tapping an item wraps it in a Tip and finishes with RESULT_OK. An empty-key search
 * runs once when the screen opens.
 */
package com.galrifen.trip.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.PoiBean;
import com.galrifen.trip.client.presenter.view.PoiSearchView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.PoiSearchPresenter;
import com.galrifen.trip.client.presenter.util.PoiHistory;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.adapter.PoiAdapter;
import com.galrifen.trip.client.ui.map.ListenerHolder;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;

/**
 * 描述：搜索地址实现类
 */
public class SearchPoiActivity extends BaseActivity implements PoiSearchView, ListenerHolder.Listener {
    public static final String TAG = SearchPoiActivity.class.getSimpleName();
    @BindView(R.id.et_address)
    EditText mEtAddress;
    @BindView(R.id.iv_delete_all)
    ImageView mIvDeleteAll;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading)
    LinearLayout mPb;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    private PoiSearchPresenter presenter;

    private ListenerHolder locationHelper;
    private PoiAdapter adapter;
    /**
     * The adapter shares this list by reference. The shown code only clears and refills it and
     * never replaces it, so the adapter always sees the current results.
     */
    private ArrayList<PoiBean> poiList = new ArrayList<>();
    private String defaultCityCode = "010";
    /**
     * initView overwrites this from the Intent, so the value here applies only before that.
     */
    private String searchType = "start";

    @Override
    public void initStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_poi;
    }

    /**
     * search runs last because it needs adapter, which initListeners creates, and searchType,
     * which the first line sets. Calling it earlier would reach a null adapter.
     */
    @Override
    public void initView() {
        searchType = getIntent().getStringExtra("type");
        presenter = new PoiSearchPresenter();
        presenter.setActivity(new Navigator(this));
        presenter.attachView(this);
        locationHelper = new ListenerHolder(this);
        locationHelper.setListener(this);
        initListeners();
        search("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
    }

    private void initListeners() {
        mIvDeleteAll.setOnClickListener(this::clearInput);
        mEtAddress.addTextChangedListener(new TextWatcher() {
                                              @Override
                                              public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {

                                              }

                                              @Override
                                              public void onTextChanged(CharSequence s, int start, int before,
                                                      int count) {

                                              }

                                              @Override
                                              public void afterTextChanged(Editable s) {
                                                  // This only shows the clear button when there is
                                                  // text. Hiding it again happens in clearInput.
                                                  if (s != null && s.length() > 0) {
                                                      mIvDeleteAll.setVisibility(View.VISIBLE);
                                                  }
                                              }
                                          }
        );

        mEtAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                                                 @Override
                                                 public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                     // The search action is consumed (returns true) even
                                                     // when the input is empty and only a toast is shown.
                                                     // Other actions return false, so default editor
                                                     // handling continues.
                                                     if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                                         // The text is trimmed, so input made only of spaces
                                                         // counts as empty and sends no search.
                                                         String address = mEtAddress.getText().toString().trim();
                                                         if (TextUtils.isEmpty(address)) {
                                                             showToast("请输入您想要搜索的地址");
                                                         } else {
                                                             search(address);
                                                         }
                                                         return true;
                                                     }
                                                     return false;
                                                 }
                                             }
        );
        adapter = new PoiAdapter(poiList);
        adapter.setOnItemClickListener(this::returnSelectedPoi);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // The same "start" test as in search and returnSelectedPoi, so the hint always matches the
        // kind of search that runs.
        if (searchType.equalsIgnoreCase("start")) {
            mEtAddress.setHint(getString(R.string.where_you_are));
        } else {
            mEtAddress.setHint(getString(R.string.where_you_out));
        }
    }

    private void clearInput(View view) {
        mEtAddress.setText("");
        mIvDeleteAll.setVisibility(View.GONE);
    }

    /**
     * Only the non-start mode records the pick in PoiHistory. The returned Tip carries the
     * latitude and longitude from item.getLocation(), the name, and the item's uid in the adcode
     * slot, under the extra key "position".
     */
    private void returnSelectedPoi(PoiBean item) {
        if (!searchType.equalsIgnoreCase("start")) {
            PoiHistory.saveHistory(this, item);
        }

        Tip poiItem = new Tip();
        poiItem.setPostion(new LatLonPoint(item.getLocation().getLat(), item.getLocation().getLng()));
        poiItem.setName(item.getName());
        poiItem.setAdcode(item.getUid());

        Intent intent = new Intent();
        intent.putExtra("position", poiItem);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void search(String key) {
        // Clearing first removes the old results while the new request runs. showPoiList clears
        // again, so each reply replaces the list instead of appending to it.
        poiList.clear();
        adapter.notifyDataSetChanged();
        if (searchType.equalsIgnoreCase("start")) {
            presenter.searchPois(key);
        } else {
            presenter.loadPoiList(key);
        }
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showPoiList(ArrayList<PoiBean> poiBeanList) {
        // A null list leaves the view empty instead of failing.
        poiList.clear();
        if (poiBeanList != null) {
            poiList.addAll(poiBeanList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        mPb.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mPb.setVisibility(View.GONE);
    }

    @Override
    public String getPageName() {
        return "搜索起始点界面";
    }

    @Override
    public void onNetStateChanged(NetState newState) {

    }

    /**
     * Both cancel and item selection end through this override, so each of them plays the
     * bottom-in and bottom-out transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
    }
}
