/*
 * Shows a deposit screen. A WalletAddressPresenter reads the launch Intent, and queryAddress is
 * then requested. Results come back through showAsset, showAddress, showQRCode and the loading
 * callbacks, which fill the bound views. The commit button asks the presenter to copy the address.
 * The annotated view fields must already be bound when initView runs, because initView uses
 * mTitleBar and mCommit directly.
 */
package com.galrifen.trip.client.ui.activity;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.view.SaveAssetView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.WalletAddressPresenter;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.galrifen.trip.client.ui.widgets.CommonTitleBar;
import com.jaeger.library.StatusBarUtil;

/**
 * 描述：点击充币
 */
public class SaveAssetActivity extends BaseActivity implements SaveAssetView {

    public static final String TAG = SaveAssetActivity.class.getSimpleName();

    private WalletAddressPresenter presenter;

    private LoadingDialog loadingDialog;

    @BindView(R.id.save_asset_title)
    CommonTitleBar mTitleBar;

    @BindView(R.id.save_asset_asset)
    TextView mAsset;

    @BindView(R.id.save_asset_asset_detail)
    TextView mDetail;

    @BindView(R.id.save_asset_qr_img)
    ImageView mQRImg;

    @BindView(R.id.save_asset_address)
    TextView mAddress;

    @BindView(R.id.save_asset_commit)
    TextView mCommit;

    @Override
    public void initStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.save_asset_main;
    }

    /**
     * The loading dialog is created before the presenter is set up because the presenter may call
     * showLoading. Navigator, attachView and handleIntent all run before queryAddress, so the
     * query starts with the Intent already handled and a view ready to receive the results.
     */
    @Override
    public void initView() {
        presenter = new WalletAddressPresenter();
        loadingDialog = new LoadingDialog(this);
        presenter.setView(new Navigator(this));
        presenter.attachView(this);
        presenter.handleIntent(getIntent());
        mTitleBar.setOnBackClickListener(new CommonTitleBar.BackClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.gray_303234));
        mCommit.setOnClickListener(this::onCommitClicked);
        presenter.queryAddress();
    }

    private void onCommitClicked(View view) {
        presenter.copyAddress();
    }

    @Override
    public void showAsset(String asset) {
        mAsset.setText(asset);
        // The asset name fills the placeholder of the save_asset_to_address format string, so the
        // detail line always names the same asset that mAsset shows.
        mDetail.setText(String.format(getString(R.string.save_asset_to_address), asset));
    }

    @Override
    public void showAddress(String address) {
        mAddress.setText(address);
    }

    @Override
    public void showQRCode(Bitmap bitmap) {
        mQRImg.setImageBitmap(bitmap);
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public String getPageName() {
        return "存入";
    }

    @Override
    public void onNetStateChanged(NetState newState) {

    }
}
