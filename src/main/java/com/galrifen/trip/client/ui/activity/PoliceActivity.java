/*
 * Emergency screen that shows the current address and opens the dialer with a fixed number.
 * initView sets up the title bar, whose function text opens a help page in BrowserActivity. It
 * also starts a location client whose callback writes the address into the GPS text, and makes the
 * call text open the dialer.
 */
package com.galrifen.trip.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.LocationClientFactory;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class PoliceActivity extends BaseActivity implements DTitleBar.TitleBarListener {

  @BindView(R.id.police_gps)
  TextView policeGpsView;
  @BindView(R.id.police_title)
  DTitleBar mTitleBar;
  @BindView(R.id.police_call)
  TextView callView;

  @Override
  public void initView() {
    mTitleBar.init(true, "一键报警", DTitleBar.FUNCTION_TYPE.FUNCTION_TEXT, this)
        .setFunctionText("功能说明")
        .setFunctionTextColor(R.color.gray_303234)
        .setFunctionTextSize(15.0F)
        .setBackIcon(R.mipmap.fanhui)
        .setTitleColor(Color.parseColor("#333333"))
        .setBackgroundRes(R.color.white_ffffff);
    // Each location result goes to showLocation.
    LocationClientFactory.createClient(this, location -> showLocation(location));
    callView.setOnClickListener(v -> dialPolice(v));
  }

  private void showLocation(AMapLocation location) {
    // Any error code other than success leads to the toast and leaves the previous address text in
    // place.
    if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
      policeGpsView.setText(location.getAddress());
    } else {
      Toast.makeText(this, "请打开GPS权限", Toast.LENGTH_SHORT).show();
    }
  }

  private void dialPolice(View view) {
    // ACTION_DIAL only fills in the dialer, and the user still places the call, so no call
    // permission is needed.
    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
    startActivity(intent);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_police;
  }

  @Override public void initStatusBar() {
    com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
  }

  @Override
  public void onBackClick() {
    finish();
  }

  // Title bar function text opens the feature description page
  @Override public void onRightClick() {
    Intent intent = new Intent(this, BrowserActivity.class);
    intent.putExtra("url", ApiUrls.h5BaseUrl + "/service/callPolice");
    startActivity(intent);
  }

  @Override public String getPageName() {
    return null;
  }
}
