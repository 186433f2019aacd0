/*
 * Fetches the deposit address for an account, shows it as text and as a QR code, and copies it to
 * the clipboard on request. handleIntent must come before queryAddress, since it stores the
 * ACCOUNT extra that the query sends. The model replies through onAssetAddressChecked, which
 * stores the address that copyAddress later uses.
 */
package com.galrifen.trip.client.presenter.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseWalletBean;
import com.galrifen.trip.client.model.bean.CheckAssetAddressResponse;
import com.galrifen.trip.client.model.callback.WalletAddressCallback;
import com.galrifen.trip.client.model.request.DepositAddressModel;
import com.galrifen.trip.client.presenter.util.DensityUtils;
import com.galrifen.trip.client.presenter.view.SaveAssetView;
import com.galrifen.trip.client.ui.Navigator;

public class WalletAddressPresenter extends BasePresenter<SaveAssetView> implements WalletAddressCallback {

    public static final String TAG = "ae";
    private DepositAddressModel model;
    private SaveAssetView view;
    private String account;
    /**
     * Null until a successful reply arrives, so copyAddress does nothing before then.
     */
    private String address;

    public void attachView(SaveAssetView view) {
        model = new DepositAddressModel();
        model.setView(this);
        this.view = view;
    }

    @Override
    public void setContext(Navigator view) {
        this.hostView = view;
    }

    @Override
    public void onErrorCode(int code) {
        view.hideLoading();
    }

    public void handleIntent(Intent intent) {
        // Null when the intent lacks ACCOUNT; that null is shown and later sent by queryAddress.
        account = intent.getStringExtra("ACCOUNT");
        view.showAsset(account);
    }

    public void queryAddress() {
        view.showLoading();
        model.queryDepositAddress(account);
    }

    public void copyAddress() {
        if(TextUtils.isEmpty(address)) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) hostView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", address);
        cmb.setPrimaryClip(clip);
        showToast(hostView.getContext().getString(R.string.copy_success));
    }

    //显示地址和二维码
    @Override
    public void onAssetAddressChecked(BaseWalletBean<CheckAssetAddressResponse> result) {
        view.hideLoading();
        // A null result shows an error toast and leaves the stored address and the view unchanged.
        if(result.getResult() == null) {
            showToast(hostView.getContext().getResources().getString(R.string.request_error_please_recheck));
            return;
        }
        address = result.getResult().getAddress().getAddress();
        view.showAddress(address);
        // createQrCode may return null, and that null is passed on to showQRCode.
        view.showQRCode(createQrCode(hostView.getContext(), address));
    }

    public static Bitmap createQrCode(Context context, String content) {

        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            // Encodes a square QR code of 172 dp per side, converted to pixels for the device's
            // density so it keeps its on-screen size.
            BitMatrix bm = writer.encode(content, BarcodeFormat.QR_CODE, DensityUtils.dpToPx(context, 172.0F), DensityUtils.dpToPx(context, 172.0F));
            BarcodeEncoder encoder = new BarcodeEncoder();
            Bitmap bitmap = encoder.createBitmap(bm);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            return null;
        }
        return null;
    }
}
