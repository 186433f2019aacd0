/*
 * Shows the car-type groups for the current service type, their cost estimates and a submit
 * button, and drives an OrderPlacePresenter. Construction finds the views, creates the presenter,
 * reads the groups for the pre-order's service type from the app's product info, selects the first
 * group and requests an estimate for it. The presenter answers through the CostView methods:
 * setCosts writes amounts and estimate ids into the groups, and setSubmitEnabled switches the
 * button between submitting and retrying. Adapter taps and selectGroup move the select flags and
 * re-announce a cached cost through GoMessageSender. groupList, selectedGroup and costs are the
 * state these paths share.
 */
package com.galrifen.trip.client.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.ChoosePayWayListBean;
import com.galrifen.trip.client.model.bean.DefaultConfigBean;
import com.galrifen.trip.client.model.bean.FlightInfoBean;
import com.galrifen.trip.client.model.bean.PreOrderInfoBean;
import com.galrifen.trip.client.model.bean.ResultPreCost;
import com.galrifen.trip.client.popup.WaitTimePopup;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.emum.CallEnum;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.OrderPlacePresenter;
import com.galrifen.trip.client.presenter.manager.socket.DefaultConfigManager;
import com.galrifen.trip.client.presenter.view.CostView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.adapter.CarTypeAdapter;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.galrifen.trip.client.ui.dialog.SingleButtonDialog;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;
import com.galrifen.trip.client.ui.widgets.BaseCustomView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * describe:订单
 */

public class PreCostView extends BaseCustomView implements CostView {
    public static final String TAG = BaseCustomView.class.getSimpleName();

    /**
     * Replaced in setCosts by a newly collected list holding the same group objects, which have
     * been updated in place.
     */
    private List<DefaultConfigBean.ProductTypeInfo.ServiceInfoListBean.GroupListBean> groupList;

    private RecyclerView recyclerView;

    private CarTypeAdapter adapter;

    private TextView timeText;

    private OrderPlacePresenter presenter;

    private BaseCustomView.StateListener stateListener;

    private TextView submitText;

    private View divider;

    /**
     * The group whose id submitOrder sends and whose estimate refreshEstimate requests; stays null
     * when init finds no groups.
     */
    private DefaultConfigBean.ProductTypeInfo.ServiceInfoListBean.GroupListBean selectedGroup;

    private ChoosePayWayListBean.DetailBean detail;

    /**
     * The latest estimates from the presenter; null before the first answer and after a failed
     * one.
     */
    private List<ResultPreCost> costs;

    private ArrayList<View> itemViews;

    private LoadingDialog dialog;

    /**
     * Set true when estimates arrive and false whenever the selection changes or a new estimate is
     * requested.
     */
    private boolean costRequested;

    /**
     * Two fixed decimals, e.g. 12.5 becomes "12.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public interface Callback {}

    public PreCostView(Context context) {
        super(context);
        init(context);
    }


    /**
     * Order matters: the views must be found before the listener is set, and the presenter must
     * exist before the estimate request at the end.
     */
    private void init(Context context) {
        this.context = context;
        dialog = new LoadingDialog(context);
        divider = findView(R.id.line1);
        recyclerView = (RecyclerView) findView(R.id.vp_conver_flow);
        timeText = (TextView) findView(R.id.go_precost_time);
        submitText = (TextView) findView(R.id.go_precost_submit);
        // The default submit action; setSubmitEnabled swaps it for the retry action and back.
        submitText.setOnClickListener(this::submitOrder);

        initPresenter();
        applyDetail();
        initGroups();
        // With no groups, only the toast shows, no estimate is requested and selectedGroup stays
        // null, so a later submit shows the error toast.
        if(groupList == null || groupList.size() == 0){
            showToast("下单异常,当前服务不可用");
            return;
        }
        // The first group is the default choice until the user taps another.
        selectedGroup = groupList.get(0);
        presenter.requestPreCost(selectedGroup);
    }

    /**
     * Amount and estimate id come from the group whose select flag is set, or from selectedGroup
     * when none is set, while the group id comes from selectedGroup. Concatenating with "" turns
     * the amount and group id into strings.
     */
    private void submitOrder(View view){
        if(groupList == null || selectedGroup == null){
            showToast("下单异常");
            return;
        }
        presenter.submitOrder(
                ""+Stream.of(groupList).filter((Predicate<DefaultConfigBean.ProductTypeInfo.ServiceInfoListBean.GroupListBean>) DefaultConfigBean.ProductTypeInfo.ServiceInfoListBean.GroupListBean::isSelect).findFirst().orElse(selectedGroup).getAmount(),
                ""+selectedGroup.getGroupId(),
                Stream.of(groupList).filter((Predicate<DefaultConfigBean.ProductTypeInfo.ServiceInfoListBean.GroupListBean>) DefaultConfigBean.ProductTypeInfo.ServiceInfoListBean.GroupListBean::isSelect).findFirst().orElse(selectedGroup).getEstimateId());
    }

    /**
     * Forwarded to the presenter; the wait-time popup later writes the chosen minutes into the
     * flight info the presenter holds.
     */
    public void setFlightInfo(FlightInfoBean flightInfo){
        presenter.setFlightInfo(flightInfo);
    }

    public void setStateListener(BaseCustomView.StateListener listener){
        stateListener = listener;
    }

    /**
     * attachView registers this view as the target of the presenter's CostView callbacks.
     */
    private void initPresenter() {
        presenter = new OrderPlacePresenter();
        presenter.setView(new Navigator(context));
        presenter.attachView(this);
    }

    /**
     * Picks the group list of the service whose id equals the pre-order's service type, for the
     * immediate and subscribe types and for types 3 and 4. The loops have no break, so when
     * several services share the id the last one wins; e.g. service type 3 with service ids [1, 3]
     * takes the list at index 1. If no branch matches, groupList keeps its previous value, which
     * is null on first use.
     */
    private void initGroups() {
        itemViews = new ArrayList<>();
        if (DefaultConfigManager.getInstance(context).getConfig() == null) {
            groupList = new ArrayList<>();
        } else {
            if (TApp.getInstance().productTypeInfo != null && TApp.getInstance().productTypeInfo.getServiceInfoList() != null &&
                    //如果用户选择的是立即用车
                    TApp.getInstance().getPreOrderInfo().getServiceType() == CallEnum.IMMEDIATELY.getCallTypeId()){
                for (int x = 0; x < TApp.getInstance().productTypeInfo.getServiceInfoList().size(); x++) {
                    if (TApp.getInstance().productTypeInfo.getServiceInfoList().get(x).getServiceId() == CallEnum.IMMEDIATELY.getCallTypeId()) {
                        groupList = TApp.getInstance().productTypeInfo.getServiceInfoList().get(x).getGroupList();
                    }
                }
            }else if(TApp.getInstance().productTypeInfo != null && TApp.getInstance().productTypeInfo.getServiceInfoList() != null &&
                    TApp.getInstance().getPreOrderInfo().getServiceType() == CallEnum.SUBSCRIBE.getCallTypeId()){

                for (int x = 0; x < TApp.getInstance().productTypeInfo.getServiceInfoList().size(); x++) {
                    if (TApp.getInstance().productTypeInfo.getServiceInfoList().get(x).getServiceId() == CallEnum.SUBSCRIBE.getCallTypeId()) {
                        groupList = TApp.getInstance().productTypeInfo.getServiceInfoList().get(x).getGroupList();
                    }
                }

            }else if(TApp.getInstance().productTypeInfo != null && TApp.getInstance().productTypeInfo.getServiceInfoList() != null &&
                    TApp.getInstance().getPreOrderInfo().getServiceType() == 3){
                for (int x = 0; x < TApp.getInstance().productTypeInfo.getServiceInfoList().size(); x++) {
                    if (TApp.getInstance().productTypeInfo.getServiceInfoList().get(x).getServiceId() == 3) {
                        groupList = TApp.getInstance().productTypeInfo.getServiceInfoList().get(x).getGroupList();
                    }
                }
            }else if(TApp.getInstance().productTypeInfo != null && TApp.getInstance().productTypeInfo.getServiceInfoList() != null &&
                    TApp.getInstance().getPreOrderInfo().getServiceType() == 4){
                for (int x = 0; x < TApp.getInstance().productTypeInfo.getServiceInfoList().size(); x++) {
                    if (TApp.getInstance().productTypeInfo.getServiceInfoList().get(x).getServiceId() == 4) {
                        groupList = TApp.getInstance().productTypeInfo.getServiceInfoList().get(x).getGroupList();
                    }
                }
            }

        }
        // The adapter reports taps by position, which onGroupSelected treats as an index into
        // groupList.
        adapter = new CarTypeAdapter(context, this::onGroupSelected);
        // Car types scroll horizontally in a single row.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setGroups(groupList);
    }


    /**
     * index must be within groupList, or get throws. The cached cost for the tapped group, if any, is
     * announced before the other groups are deselected and the adapter redrawn. costRequested is
     * reset on every tap.
     */
    private void onGroupSelected(int index){
        if(groupList == null) {
            return;
        }
        // The tapped group is flagged before the others are cleared, so for a moment two groups
        // can be flagged.
        groupList.get(index).setSelect(true);
        if(costs != null){
            Stream.of(costs).filter((Predicate<ResultPreCost>) cost -> isCostForGroup(index, cost)).findFirst()
                    .ifPresent(cost -> GoMessageSender.notifyPreCostSuccess(cost));
        }
        costRequested = false;
        if(groupList.size() == 0) {
            return;
        }
        selectedGroup = groupList.get(index);
        if(selectedGroup == null){
            return;
        }
        // Clears every flag except the tapped one, leaving exactly one selected group.
        for(int i = 0; i < groupList.size(); i++){
            if(i != index) {
                groupList.get(i).setSelect(false);
            }
        }
        adapter.setGroups(groupList);
    }

    /**
     * Compares group ids with ==; index must be valid for groupList.
     */
    private boolean isCostForGroup(int index, ResultPreCost cost){
        return cost.getGroupId() == groupList.get(index).getGroupId();
    }


    /**
     * Passes the stored detail back through setDetail; at construction time detail is still null.
     */
    private void applyDetail() {
        setDetail(detail);
    }

    /**
     * Type 1 gets the "立即用车" label and every other type "预约用车". The time line is visible only for
     * types 2, 3 and 4.
     */
    public void refreshSubmitInfo() {
        PreOrderInfoBean param = TApp.getInstance().getPreOrderInfo();
        int serviceType = param.getServiceType();
        // Types 2, 3 and 4 need a time line; type 1 hides it.
        if(2 == serviceType || serviceType == 3 || serviceType == 4) {
            timeText.setVisibility(View.VISIBLE);
        } else{
            timeText.setVisibility(View.GONE);
        }
        if(serviceType ==3){
            SpannableStringBuilder builder = new SpannableStringBuilder("落地后10分钟用车");
            // indexOf("分") is 5, so the red span covers characters 3 to 5, the "10"; the inclusive
            // end lets text inserted at the span's end take the colour.
            builder.setSpan(new ForegroundColorSpan(Color.RED), 3, "落地后10分钟用车".indexOf("分"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            timeText.setText(builder);
            timeText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A new popup is built on every tap of the time line.
                    WaitTimePopup popup = new WaitTimePopup(context);
                    if(popup.isShowing()){
                        return;
                    }
                    popup.setOnClickPopListener(new WaitTimePopup.OnValueSelectListener() {
                        @Override
                        public void onValueSelected(String value) {
                            // For value "30" the text becomes "落地后30分钟用车" and the span again
                            // covers 3 to 5; for "5" it covers only 3 to 4.
                            String text2 = "落地后"+value+"分钟用车";
                            SpannableStringBuilder builder2 = new SpannableStringBuilder(text2);
                            builder2.setSpan(new ForegroundColorSpan(Color.RED), 3, text2.indexOf("分"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            timeText.setVisibility(View.VISIBLE);
                            timeText.setText(builder2);
                            // The chosen minutes go into the presenter's flight info, so later
                            // order calls can use them.
                            presenter.getFlightInfo().setFlightArrivedMin(value);
                            popup.dismiss();
                        }
                    });
                    // Shown against the bottom bar of this view, aligned to the screen bottom with
                    // no offset.
                    popup.showAtLocation((View) findView(R.id.ll_bottom), Gravity.BOTTOM, 0, 0);
                }
            });
        }
        else if(serviceType == 2) {
            // The booking date is epoch milliseconds; the first pattern uses the device's default
            // locale.
            long bookingDate = param.getBookingDate();
            String date = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(bookingDate));
            // The English pattern is used only when language equals "en". Otherwise the month/day
            // pattern is used with the default locale.
            if(TApp.getInstance().language.equals("en")){
                date = new SimpleDateFormat("MMM d HH:mm", Locale.ENGLISH).format(new Date(bookingDate));
            }
            timeText.setText(date);
        }else if (serviceType == 4){
            // Type 4 formats its booking time exactly like type 2.
            long bookingDate = param.getBookingDate();
            String date = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(bookingDate));
            if(TApp.getInstance().language.equals("en")){
                date = new SimpleDateFormat("MMM d HH:mm", Locale.ENGLISH).format(new Date(bookingDate));
            }
            timeText.setText(date);
        }
        // Only type 1 is labelled as an immediate ride; every other type, including unknown ones,
        // gets the booking label.
        if(serviceType == 1){
            submitText.setText("立即用车");
        }else {
            submitText.setText("预约用车");
        }

    }



    /**
     * Only stores the detail; nothing in this view reads it back apart from applyDetail.
     */
    public void setDetail(ChoosePayWayListBean.DetailBean detail) {
        this.detail = detail;
    }

    @Override
    public void setCosts(List<ResultPreCost> costs) {
        this.costs = costs;
        if (costs == null) {
            this.setSubmitEnabled(true);
        } else {
            costRequested = true;
            // peek mutates each group; collect only builds a new list around those same objects.
            groupList = Stream.of(groupList).peek(group -> applyCostToGroup(costs, group)).collect(Collectors.toList());
            adapter.notifyDataSetChanged();
            if (costs.size() > 0) {
                // The first returned cost is announced, which may not belong to the selected
                // group.
                GoMessageSender.notifyPreCostSuccess(costs.get(0));
            }
        }
    }

    /**
     * A raw list, so each element is cast; if two costs share a group id, the later one's amount
     * and estimate id win.
     */
    private static void applyCostToGroup(List costs, DefaultConfigBean.ProductTypeInfo.ServiceInfoListBean.GroupListBean group){
        for(int i = 0; i < costs.size(); i++){
            if(group.getGroupId() == ((ResultPreCost)costs.get(i)).getGroupId()){
                group.setAmount(((ResultPreCost)costs.get(i)).getEstimatedAmount());
                group.setEstimateId(((ResultPreCost)costs.get(i)).getEstimateId());
            }
        }
    }

    @Override
    public void onCostError() {
    }

    /**
     * Both progress methods use the one dialog created in init.
     */
    public void showProgress() {
        dialog.show();
    }

    public void hideProgress() {
        dialog.dismiss();
    }

    /**
     * The presenter then posts the place-order message, which moves the home screen on.
     */
    public void navigateToOrderCreated() {
    }

    /**
     * The presenter then posts message 45, which brings the home screen back to its start.
     */
    public void finishOrderPlace() {
    }

    private Callback listener;

    public void setListener(Callback listener) {
        this.listener = listener;
    }


    /**
     * Prefixing "" turns a null message into the text "null" instead of failing.
     */
    public void showToast(String s) {
        Toast.makeText(context, "" + s, Toast.LENGTH_SHORT).show();
    }

    /**
     * setSubmitEnabled(false) restores the normal label and submit action before the new estimate
     * for selectedGroup is requested.
     */
    public void refreshEstimate() {
        this.setSubmitEnabled(false);
        costRequested = false;
        presenter.requestPreCost(selectedGroup);
    }

    /**
     * True when the estimate failed: the button then asks for a new estimate instead of calling
     * the car.
     */
    @Override
    public void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            submitText.setText(R.string.label_tap_to_retry);
            submitText.setOnClickListener(v -> refreshEstimate());
        } else {
            refreshSubmitInfo();
            submitText.setOnClickListener(this::submitOrder);
        }
    }

    /**
     * The select flag, the announced cost and selectedGroup all follow index. An empty list
     * returns before selectedGroup changes.
     */
    public void selectGroup(int index) {
        if(groupList == null) {
            return;
        }
        // Sets the flag on index and clears it on every other group, so exactly one stays
        // selected.
        for(int i = 0; i < groupList.size(); i++){
            if(i == index) {
                groupList.get(i).setSelect(true);
            }else {
                groupList.get(i).setSelect(false);
            }
        }
        costRequested = false;
        if(groupList.size() == 0) {
            return;
        }
        selectedGroup = groupList.get(index);
        if(selectedGroup == null){
            return;
        }
        // Re-announces the cached estimate of the new group, so the shown price follows the
        // selection without a new request.
        if(costs != null){
            Stream.of(costs).filter((Predicate<ResultPreCost>) cost -> isCostForGroup(index, cost)).findFirst()
                    .ifPresent(cost -> GoMessageSender.notifyPreCostSuccess(cost));
        }
        // Guarded because selectGroup may be called before initGroups has created the adapter.
        if(adapter != null){
            adapter.setGroups(groupList);
        }

    }

    /**
     * Matches a cost against the first group only; throws if groupList is empty.
     */
    private boolean isCostForFirstGroup(ResultPreCost cost){
        return cost.getGroupId() == groupList.get(0).getGroupId();
    }

    @Override
    public void showHelpDialog() {
        SingleButtonDialog dialog = new SingleButtonDialog(context);
        dialog.setTitle("在您预约出发时间的半小时前，我们尽可能为您安排司机去接您，会以短信形式通知您结果~");
        // The single button only dismisses the dialog.
        dialog.setCallback(dialog::dismiss);
        dialog.show();
    }

    @Override
    public void onDataReset() {

    }

    @Override
    public void onCleared() {

    }

    @Override
    public void onNetStateChanged(NetState netState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_go_precost;
    }

    /**
     * A new weak reference is made on each call, so holding it does not keep the context alive.
     */
    @Override
    public WeakReference<Context> getContextRef() {
        return new WeakReference<>(context);
    }
}
