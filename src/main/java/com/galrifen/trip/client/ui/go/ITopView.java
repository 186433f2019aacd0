/*
 * Declares what the address-bar and bottom-panel controller exposes to the screen, including a
 * panel for each order stage, placement of the center marker and forwarding of activity results;
 * TopViewController implements it.
 */
package com.galrifen.trip.client.ui.go;

import android.content.Intent;

import com.galrifen.trip.client.model.bean.OrderBean;

/**
 * 叫车发送车地址栏view接口
 */
public interface ITopView {
    void loadPreCostData();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Receives the map center in pixels so the overlay pin can be lined up with the map's own
     * center point.
     */
    void setCenterMarkerInMapCenter(int centerX, int centerY);

    void showCenterMarkerView();

    void refreshCenterMarker(String startAddress);

    void showPreCostView();

    void reset();

    void release();

    void onResume();


    void setPreTimeText(long time);

    void showSettlementCompleteView(OrderBean order);

    void showWaitingReplyView(OrderBean order);

    void resetPreTimeStartEndText();

    void showWaitingPickUpView(OrderBean order, boolean cancelVisible);

    void showPreTimeStartEndView();
}
