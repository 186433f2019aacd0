/*
 * Hosts four fragments in deal_container and switches between them from tab views: 0 wallet, 1
 * asset, 2 deal, 3 account. switchTab is the single path for a change. It records currentTab,
 * marks only the chosen tab's icon, hides every fragment created so far, and adds the chosen
 * fragment on first use or shows it again later. Fragments are kept once created, so each keeps
 * its state between switches. currentTab then directs back presses and hardware keys to the
 * visible fragment's agentWeb before the activity handles them. Bus messages 102 and 104 discard
 * the wallet or asset fragment so that a fresh one is built.
 */
package com.galrifen.trip.client.ui.activity;

import android.graphics.Color;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.fragment.AccountFragment;
import com.galrifen.trip.client.ui.fragment.AssetFragment;
import com.galrifen.trip.client.ui.fragment.DealFragment;
import com.galrifen.trip.client.ui.fragment.WalletFragment;
import com.squareup.otto.Subscribe;

public class DealActivity extends BaseActivity implements DTitleBar.TitleBarListener {

    @BindView(R.id.deal_title)
    DTitleBar titleBar;
    @BindView(R.id.deal_wallet_container)
    LinearLayout mWalletContainer;
    @BindView(R.id.deal_account_container)
    LinearLayout mAccountContainer;
    @BindView(R.id.deal_asset_container)
    LinearLayout mAssetContainer;
    @BindView(R.id.deal_deal_container)
    LinearLayout mDealContainer;

    @BindView(R.id.deal_wallet_img)
    ImageView mWalletImg;
    @BindView(R.id.deal_account_img)
    ImageView mAccountImg;
    @BindView(R.id.deal_asset_img)
    ImageView mAssetImg;
    @BindView(R.id.deal_deal_img)
    ImageView mDealImg;

    /**
     * 钱包
     */
    private WalletFragment walletFragment;

    /**
     * 账户
     */
    private AccountFragment accountFragment;

    /**
     * 资产
     */
    private AssetFragment assetFragment;

    /**
     * 交易
     */
    private DealFragment dealFragment;

    private FragmentManager fragmentManager;

    /**
     * The index last passed to switchTab; onBackClick and onKeyDown use it to find the visible
     * fragment.
     */
    private int currentTab;


    @Override
    public void initView() {

        titleBar.init(true, "交易所", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setBackIcon(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundRes(R.color.white_ffffff);

        fragmentManager = getSupportFragmentManager();

        mWalletContainer.setOnClickListener(view -> onWalletClick(view));
        mAssetContainer.setOnClickListener(view -> onAssetClick(view));
        mAccountContainer.setOnClickListener(view -> onAccountClick(view));
        mDealContainer.setOnClickListener(view -> onDealClick(view));

        // Tab 0 is shown first, which creates and adds the wallet fragment.
        switchTab(0);
    }

    private void onWalletClick(View view) {
        switchTab(0);
    }

    private void onAssetClick(View view) {
        switchTab(1);
    }

    /**
     * The indices do not follow the listener order: account is 3 and deal is 2. This matches the
     * cases in switchTab, onKeyDown and onBackClick.
     */
    private void onAccountClick(View view) {
        switchTab(3);
    }

    private void onDealClick(View view) {
        switchTab(2);
    }

    /**
     * Changes the visible tab in one transaction. Example: after visiting tabs 0 and 2, choosing 3
     * resets all icons and hides the wallet and deal fragments. It then adds a new AccountFragment
     * with its pressed icon and clears the title. Choosing 3 again later only shows the kept
     * fragment.
     */
    private void switchTab(int index) {
        currentTab = index;
        // Resetting first leaves only the chosen tab's icon pressed.
        resetTabImages();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment about to be shown is hidden here too; show later in the same transaction
        // undoes that for it alone.
        hideFragments(transaction);
        switch (index) {
            case 0:
                mWalletImg.setImageResource(R.mipmap.wallet_pressed);
                if (walletFragment == null) {
                    walletFragment = new WalletFragment();
                    transaction.add(R.id.deal_container, walletFragment);
                } else {
                    transaction.show(walletFragment);
                }
                titleBar.setTitleText("");
                break;
            case 1:
                mAssetImg.setImageResource(R.mipmap.asset_pressed);
                if (assetFragment == null) {
                    assetFragment = new AssetFragment();
                    transaction.add(R.id.deal_container, assetFragment);
                } else {
                    transaction.show(assetFragment);
                }
                titleBar.setTitleText("");
                break;
            case 2:
                mDealImg.setImageResource(R.mipmap.deal_pressed);
                if (dealFragment == null) {
                    dealFragment = new DealFragment();
                    transaction.add(R.id.deal_container, dealFragment);
                } else {
                    transaction.show(dealFragment);
                }
                // Only the deal tab sets a title text; the other three set an empty one.
                titleBar.setTitleText(getString(R.string.tv_deal));
                break;
            case 3:
                mAccountImg.setImageResource(R.mipmap.account_pressed);
                if (accountFragment == null) {
                    accountFragment = new AccountFragment();
                    transaction.add(R.id.deal_container, accountFragment);
                } else {
                    transaction.show(accountFragment);
                }
                titleBar.setTitleText("");
                break;
        }
        // Allowing state loss lets the switch go through even after state was saved, as happens
        // when handleMessage calls it. Such a change is not kept if the activity is later restored
        // from saved state.
        transaction.commitAllowingStateLoss();
    }

    private void resetTabImages() {
        mWalletImg.setImageResource(R.mipmap.wallet_normal);
        mAssetImg.setImageResource(R.mipmap.asset_normal);
        mDealImg.setImageResource(R.mipmap.deal_normal);
        mAccountImg.setImageResource(R.mipmap.account_normal);
    }

    /**
     * Only fragments already created are hidden; those still null were never added.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (accountFragment != null) {
            transaction.hide(accountFragment);
        }
        if (walletFragment != null) {
            transaction.hide(walletFragment);
        }
        if (assetFragment != null) {
            transaction.hide(assetFragment);
        }
        if (dealFragment != null) {
            transaction.hide(dealFragment);
        }
    }

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, android.support.v4.content.ContextCompat.getColor(this, R.color.white));
    }

    public void onPostInit() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.deal_main;
    }

    @Override
    public String getPageName() {
        return "交易所";
    }

    /**
     * On the asset and account tabs, the fragment's agentWeb gets the back press first. The screen
     * closes only when back() returns false, or when the asset fragment is null. Every other tab
     * closes directly.
     */
    @Override
    public void onBackClick() {
        if (currentTab == 1) {
            if (assetFragment == null || !assetFragment.agentWeb.back()) {
                finish();
            }
        } else if (currentTab == 3) {
            if (!accountFragment.agentWeb.back()) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onRightClick() {
    }

    /**
     * Each key goes first to the current tab's agentWeb. If handleKeyEvent returns true, the event
     * is consumed. Otherwise, or when that tab's fragment is null, the activity handles it
     * normally. The default case covers tab 0.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (currentTab) {
            case 1:
                if (assetFragment != null && assetFragment.agentWeb.handleKeyEvent(keyCode, event)) {
                    return true;
                }
                break;
            case 2:
                if (dealFragment != null && dealFragment.agentWeb.handleKeyEvent(keyCode, event)) {
                    return true;
                }
                break;
            case 3:
                if (accountFragment != null && accountFragment.agentWeb.handleKeyEvent(keyCode, event)) {
                    return true;
                }
                break;
            default:
                if (walletFragment != null && walletFragment.agentWeb.handleKeyEvent(keyCode, event)) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 102 removes the wallet fragment and switches to tab 0, so a new one is built. 104 removes
     * the asset fragment and drops its reference; a new one is built at once when tab 1 is showing,
     * else the next time tab 1 is chosen. Both arrive while another screen covers this one, after
     * its state was saved, so these commits allow state loss.
     */
    @Subscribe
    public void handleMessage(Message message) {
        if (message.what == 102) {
            if (walletFragment != null) {
                fragmentManager.beginTransaction().remove(walletFragment).commitAllowingStateLoss();
            }
            walletFragment = null;
            switchTab(0);
        }
        if (message.what == 104) {
            if (assetFragment != null) {
                fragmentManager.beginTransaction().remove(assetFragment).commitAllowingStateLoss();
            }
            assetFragment = null;
            if (currentTab == 1) {
                switchTab(1);
            }
        }
    }
}
