/*
 * Adds callbacks to BaseView for a loading indicator, an asset string, an address string with its
 * QR code as an Android Bitmap, and network-state changes.
 */
package com.galrifen.trip.client.presenter.view;

import android.graphics.Bitmap;

import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The deposit-address screen driven by WalletAddressPresenter.
 */
public interface SaveAssetView extends BaseView {

    void showLoading();

    void hideLoading();

    void showAsset(String asset);

    void showAddress(String address);

    void showQRCode(Bitmap bitmap);

    void onNetStateChanged(NetState state);
}
