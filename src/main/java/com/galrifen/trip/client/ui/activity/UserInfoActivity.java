/*
 * Shows the user profile cached by UserInfoManager and lets each field be edited. initView ties a
 * PersonalInfoPresenter to this view, draws any cached profile, then asks the presenter to reload.
 * showUserInfo draws each result and writes it back to the cache. Edits to nickname, gender,
 * birthday and email change the label at once and keep the new value in a field; the presenter
 * then calls either the matching saved callback, which copies the value into userInfo and the
 * cache, or the failed callback, which redraws the label from userInfo. Industry and preferences
 * come back through onActivityResult, and avatar changes go through PhotoPicker after permission
 * checks.
 */
package com.galrifen.trip.client.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.PreferenceBean;
import com.galrifen.trip.client.model.bean.TradeBean;
import com.galrifen.trip.client.model.bean.UserInfoBean;
import com.galrifen.trip.client.model.bean.UserInfoWrapperBean;
import com.galrifen.trip.client.model.request.ProfileModel2;
import com.galrifen.trip.client.presenter.view.PersonalInfoView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.PersonalInfoPresenter;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.util.DateUtils2;
import com.galrifen.trip.client.presenter.util.PhotoPicker;
import com.galrifen.trip.client.presenter.util.TokenGlideUrl;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.galrifen.trip.client.ui.dialog.SelectSexDialog;
import com.galrifen.trip.client.ui.dialog.SettingsEmailDialog;
import com.galrifen.trip.client.ui.dialog.SettingsNickNameDialog;
import com.galrifen.trip.client.ui.dialog.UpdateHeadImageDialog;
import com.galrifen.trip.client.ui.widgets.birthdayPickerView.BirthdayPickerDialog;
import com.galrifen.trip.client.ui.widgets.birthdayPickerView.BirthdaySelectListener;
import com.galrifen.trip.client.ui.widgets.birthdayPickerView.bean.DateType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UserInfoActivity extends BaseActivity implements PersonalInfoView {

    @BindView(R.id.iv_go_back)
    ImageView mIvGoBack;
    @BindView(R.id.iv_header)
    CircleImageView mIvHeader;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.tv_trade)
    TextView mTvTrade;
    @BindView(R.id.tv_preference)
    TextView mTvPreference;
    @BindView(R.id.fl_preference)
    FrameLayout mFlPreference;
    @BindView(R.id.fl_trade)
    FrameLayout mFlTrade;
    @BindView(R.id.fl_email)
    FrameLayout mFlEmail;
    @BindView(R.id.fl_phone)
    FrameLayout mFlPhone;
    @BindView(R.id.fl_birthday)
    FrameLayout mFlBirthday;
    @BindView(R.id.fl_sex)
    FrameLayout mFlSex;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    public static final String TAG = "UserInfoActivity";
    /**
     * Created in initView. Every edit and reload goes through it, and it reports back through the
     * PersonalInfoView callbacks below.
     */
    private PersonalInfoPresenter presenter;
    private TradeBean trade;
    private ArrayList<PreferenceBean> preferences;
    /**
     * Profile currently shown. It is replaced by showUserInfo and patched by the saved callbacks
     * and onActivityResult, and stays null until a cached or loaded profile arrives.
     */
    private UserInfoBean userInfo;
    /**
     * Rebuilt on each avatar tap and kept here so onActivityResult and onRequestPermissionsResult
     * can resume picking or capture.
     */
    private PhotoPicker imagePicker;
    private LoadingDialog loadingDialog;
    private SimpleDateFormat dateFormat;
    /**
     * Values from the last edit, held until the presenter confirms the save, when the matching
     * saved callback copies them into userInfo.
     */
    private String nickName;
    private int gender;
    private long birthDay;
    private String email;

    @Override
    public void initStatusBar() {
        // Paints the status bar white.
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void initView() {
        presenter = new PersonalInfoPresenter();
        presenter.setActivity(new Navigator(this));
        presenter.attachView(this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("正在更新...");
        // Renders birthdays as year-month-day text, both for labels and for the future-date check.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The cached info is shown before loadUserInfo runs. With no cache, userInfo stays null
        // until the load arrives, and the trade, preference and sex handlers check for that.
        UserInfoWrapperBean userInfoWrapperBean = UserInfoManager.getInstance(this).getUserInfo();
        if (userInfoWrapperBean != null && userInfoWrapperBean.getUserInfo() != null) {
            userInfo = userInfoWrapperBean.getUserInfo();
            showUserInfo(userInfo);
        }
        // Reloads even when a cache was shown, so the screen ends on the presenter's result.
        presenter.loadUserInfo();
    }

    @OnClick({R.id.iv_go_back, R.id.iv_header, R.id.tv_name, R.id.fl_sex, R.id.fl_birthday,
            R.id.fl_email, R.id.fl_trade, R.id.fl_preference})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.iv_header:
                showHeadImageDialog();
                break;
            case R.id.tv_name:
                // The current label text seeds the dialog, so it opens with the name that is
                // shown.
                showNickNameDialog(mTvName.getText().toString());
                break;
            case R.id.fl_sex:
                showSexDialog();
                break;
            case R.id.fl_birthday:
                showBirthdayPicker();
                break;
            case R.id.fl_email:
                showEmailDialog(mTvEmail.getText().toString());
                break;
            case R.id.fl_trade:
                // userInfo is null until it is set either from the cache or from
                // loadUserInfo.
                if (userInfo == null) {
                    break;
                }
                presenter.chooseTrade(userInfo.getIndustryInfo());
                break;
            case R.id.fl_preference:
                if (userInfo == null) {
                    break;
                }
                presenter.choosePreference((ArrayList)userInfo.getRidePreferenceInfo());
                break;
        }
    }

    private void showNickNameDialog(String nickName) {
        final SettingsNickNameDialog nickNameDialog = new SettingsNickNameDialog();
        // An empty label leaves the dialog without arguments rather than passing an empty value.
        if (!TextUtils.isEmpty(nickName)) {
            Bundle bundle = new Bundle();
            bundle.putString("nickName", nickName);
            nickNameDialog.setArguments(bundle);
        }
        nickNameDialog.show(getFragmentManager(), nickName);
        nickNameDialog.setListener(new SettingsNickNameDialog.NickNameListener() {
            @Override
            public void onSubmit(String nickName) {
                // The label changes at once. The field keeps the value for onNickNameSaved, and
                // onNickNameUpdateFailed restores the label from userInfo if the save fails.
                UserInfoActivity.this.nickName = nickName;
                presenter.updateNickname(nickName);
                mTvName.setText(nickName);
                nickNameDialog.dismiss();
            }
        });
    }

    private void showEmailDialog(String email) {
        final SettingsEmailDialog emailDialog = new SettingsEmailDialog();
        if (!TextUtils.isEmpty(email)) {
            Bundle bundle = new Bundle();
            bundle.putString("email", email);
            emailDialog.setArguments(bundle);
        }
        emailDialog.show(getFragmentManager(), "tag");
        emailDialog.setListener(new SettingsEmailDialog.OnEmailSubmitListener() {
            @Override
            public void onEmailSubmit(String email) {
                // Same pattern as the nickname: the label is updated at once, the value is held in
                // email until onEmailSaved, and onEmailUpdateFailed reverts the label.
                UserInfoActivity.this.email = email;
                presenter.updateEmail(email);
                mTvEmail.setText(email);
                emailDialog.dismiss();
            }
        });
    }

    private void showBirthdayPicker() {
        BirthdayPickerDialog birthdayPickerDialog = new BirthdayPickerDialog(this);
        birthdayPickerDialog.setYearRange(100);
        birthdayPickerDialog.setDateType(DateType.TYPE_YMD);
        birthdayPickerDialog.setStyle(null);
        birthdayPickerDialog.setBirthdaySelectListener(new BirthdaySelectListener() {
            @Override
            public void onBirthdaySelected(Date date) {
                // When the chosen date is today or later, no update is sent and the
                // label is reset to the unfilled text.
                if (DateUtils2.isTodayOrLater(formatDate(date))) {
                    showToast(getString(R.string.birthday_restriction));
                    mTvBirthday.setText(getResources().getString(R.string.tv_Unfilled));

                } else {
                    // The epoch milliseconds are sent as a decimal string, e.g. 86400000 becomes
                    // "86400000", and the same long is kept for onBirthdaySaved.
                    birthDay = date.getTime();
                    presenter.updateBirthday(birthDay + "");
                    mTvBirthday.setText(formatDate(date));
                }

            }
        });
        birthdayPickerDialog.show();
    }

    /**
     * Null yields an empty string instead of throwing, so callers can pass a date on unchecked.
     */
    private String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        return dateFormat.format(date);
    }

    private void showSexDialog() {
        SelectSexDialog dialog = new SelectSexDialog();
        Bundle bundle = new Bundle();
        // With no profile yet, the dialog opens with isMale false.
        bundle.putBoolean("isMale", userInfo != null && maleValue == userInfo.getGender());
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "tag");
        dialog.setOnClickSexListener(UserInfoActivity.this::setSex);
    }

    /**
     * Any value other than maleValue is treated as female. Gender is sent as "1" or "2", matching
     * maleValue and femaleValue, and kept in gender for onSexSaved.
     */
    private void setSex(int sex) {
        if (sex == maleValue) {
            mTvSex.setText(R.string.male);
            gender = maleValue;
            presenter.updateGender("1");
        } else {
            mTvSex.setText(R.string.female);
            gender = femaleValue;
            presenter.updateGender("2");
        }
    }
    /**
     * Gender codes shared by setSex, showSexDialog and the label drawing in showUserInfo and
     * onSexUpdateFailed.
     */
    private final int maleValue = 1;
    private final int femaleValue = 2;

    private void showHeadImageDialog() {
        UpdateHeadImageDialog updateHeadImageDialog = new UpdateHeadImageDialog(this);

        if (!updateHeadImageDialog.isShowing()) {
            updateHeadImageDialog.show();
        }
        // A new picker on each tap. onImageChosen passes the chosen image's Uri to the presenter
        // for upload.
        imagePicker = new PhotoPicker(this, UserInfoActivity.this::onImageChosen, true);
        updateHeadImageDialog.setCanceledOnTouchOutside(false);

        updateHeadImageDialog.setCallback(
                new UpdateHeadImageDialog.HeadImageCallback() {
                    @Override
                    public void onAlbumClick() {
                        updateHeadImageDialog.dismiss();
                        // Without permission the pick stops here. If the request is granted,
                        // request code 1 in onRequestPermissionsResult calls pickPhoto.
                        if(!checkStoragePermission()){
                            return;
                        }
                        imagePicker.pickPhoto();
                    }

                    @Override
                    public void onTakePhotoClick() {
                        updateHeadImageDialog.dismiss();
                        // Needs both camera and storage. A grant resumes through request code 2 in
                        // onRequestPermissionsResult.
                        if(!checkCameraPermission()){
                            return;
                        }
                        imagePicker.takePhoto();
                    }

                    @Override
                    public void onCancelClick() {
                        updateHeadImageDialog.dismiss();
                    }
                });
    }


    private void onImageChosen(File file, Uri uri) {
        presenter.uploadAvatar(uri);
    }


    // Returns true if storage access is granted; otherwise requests it or opens the app settings.
    private boolean checkStoragePermission() {
        // The result is only the current grant state. A request or settings page started here is
        // answered later, not through this return value.
        boolean isPower = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            isPower = true;
        }
        boolean isProhibit = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isPower) {

        } else {
            // When the rationale flag is set, a toast is shown and this app's system settings page
            // is opened instead of a new request dialog.
            if (isProhibit) {
                showToast(getString(R.string.please_open_storage_jurisdiction));
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
                startActivity(intent);
            } else {
                // Request code 1 ties the answer to the album branch of
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1);
            }
        }
        return isPower;
    }

    // Returns true if camera and storage access are granted; otherwise requests them or opens the app settings.
    private boolean checkCameraPermission() {
        boolean isCamPower = false;
        boolean isStoragePower = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            isCamPower = true;
        }
        boolean isCamProhibit = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            isStoragePower = true;
        }
        boolean isStorageProhibit= ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // True only when both are granted. If either is missing, the settings page opens or a
        // fresh request is made.
        if (isCamPower&&isStoragePower) {

        } else {
            // One rationale flag is enough to open the settings page.
            if (isCamProhibit||isStorageProhibit) {
                showToast(getString(R.string.please_open_storage_jurisdiction));
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
                startActivity(intent);
            } else {
                // The order of permissions here fixes the grantResults order read by case 2: index
                // 0 is camera, index 1 is storage.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 2);
            }
        }
        return isCamPower&&isStoragePower;
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the picker first, cancelled ones included, before the resultCode
        // filter below.
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode != RESULT_OK) {
            return;
        }

        // 3: industry chosen, 6: ride preferences chosen
        switch (requestCode) {
            case 3:
                // Only the label and the in-memory userInfo change here. The cache is written on
                // the next showUserInfo or saved callback.
                trade = data.getParcelableExtra("TradeBean");
                mTvTrade.setText(trade.getIndustryContent());
                userInfo.setIndustryInfo(trade);
                break;
            case 6:
                preferences = data.getParcelableArrayListExtra("ResultPreferences");
                String preferenceText = formatPreferences(preferences);
                mTvPreference.setText(preferenceText);
                userInfo.setRidePreferenceInfo(preferences);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Answers the single-permission request made by checkStoragePermission.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imagePicker.pickPhoto();
                } else {
                    showToast(getString(R.string.jurisdiction_refuse));
                }
                break;
            case 2:
                // Both checks show the same message, and takePhoto runs only if camera and storage
                // were both granted.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast(getString(R.string.jurisdiction_refuse_cannot_open_photo));
                    return;
                }
                if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    showToast(getString(R.string.jurisdiction_refuse_cannot_open_photo));
                    return;
                }
                imagePicker.takePhoto();
                break;
        }
    }

    /**
     * Joins each preference's content with the 、 separator, drops the trailing one and shortens
     * long text. E.g. "aaa","bbb","ccc" give "aaa、bbb、ccc" (11 chars), which exceeds 9 and becomes
     * "aaa、bbb、" plus "..."; text of 9 chars or fewer is returned whole. A null or empty list
     * gives an empty string.
     */
    private String formatPreferences(ArrayList<PreferenceBean> preferenceBeans) {
        if (preferenceBeans == null || preferenceBeans.isEmpty()) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        com.annimon.stream.Stream.of(preferenceBeans)
                .forEach(value -> appendPreference(builder,value));
        // Each append ends with the separator, so the last one is always there to delete.
        builder.deleteCharAt(builder.lastIndexOf("、"));
        String text = builder.toString();
        int length = text.length();
        com.orhanobut.logger.Logger.d("text:" + text + "-->length" + length);
        return length > 9 ? text.substring(0, 8) + "..." : text;
    }

    private static void appendPreference(StringBuilder builder, PreferenceBean value) {
        builder.append(value.getRidePreferenceContent()).append("、");
    }


    @Override
    public void showUserInfo(UserInfoBean userInfo) {
        if (userInfo == null) {
            return;
        }
        // The previous object's getSee value is copied onto the new one, so it survives a reload.
        final UserInfoBean oldInfo = this.userInfo;
        this.userInfo = userInfo;
        if (oldInfo != null) {
            this.userInfo.setSee(oldInfo.getSee());
        }
        // Writes the fresh profile to the cache so the next initView shows it.
        UserInfoManager.getInstance(this).updateUserInfo(this.userInfo);
        String photoUrl = userInfo.getPhotoUrl();
        if (!TextUtils.isEmpty(photoUrl)) {
            // The URL is wrapped in TokenGlideUrl for Glide. The placeholder shows until the image
            // loads, and animation is off.
            Glide.with(this)
                    .load(new TokenGlideUrl(photoUrl))
                    .placeholder(R.mipmap.ic_head_72)
                    .dontAnimate()
                    .into(mIvHeader);
        }

        int genderCode = userInfo.getGender();
        // Anything other than maleValue, including 0, shows as female.
        mTvSex.setText(getString(genderCode == maleValue ? R.string.male : R.string.female));
        long birthday = userInfo.getBirthDay();
        // 0 means no birthday, and the label then keeps its current text.
        if (birthday != 0) {
            String format = dateFormat.format(new Date(birthday));
            mTvBirthday.setText(format);
        }
        String name = userInfo.getName();
        // An empty name falls back to a fixed default.
        if (TextUtils.isEmpty(name)) {
            name = "WeGo";
        }
        mTvName.setText(name);
        mTvName.requestLayout();
        mTvPhone.setText(userInfo.getPhone());
        mTvEmail.setText(userInfo.getEmail());
        // Preferences are always redrawn, while industry is only set when present.
        if (userInfo.getIndustryInfo() != null) {
            mTvTrade.setText(userInfo.getIndustryInfo().getIndustryContent());
        }
        mTvPreference.setText(formatPreferences((ArrayList<PreferenceBean>) userInfo.getRidePreferenceInfo()));
    }

    @Override
    public void showLoading() {
        // This guard and the one in hideLoading make repeated show or hide calls harmless.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void loadUserInfo() {
        presenter.loadUserInfo();
    }

    @Override
    public void onUpdateFailed() {
        Toast.makeText(this, R.string.update_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNickNameSaved() {
        // Runs after the presenter reports the nickname saved. It copies the pending nickName into
        // userInfo and rewrites the cache.
        userInfo.setName(nickName);
        UserInfoManager.getInstance(this).updateUserInfo(userInfo);
    }

    @Override
    public void onNickNameUpdateFailed(String message) {
        // "" + message turns a null message into the text "null" instead of failing. The label
        // then goes back to the last confirmed name.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
        mTvName.setText(userInfo.getName());
    }


    @Override
    public void onSexSaved() {
        userInfo.setGender(gender);
        UserInfoManager.getInstance(this).updateUserInfo(userInfo);
    }

    @Override
    public void onSexUpdateFailed(String message) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
        // Redraws the label from the confirmed gender, discarding the choice made in setSex.
        int genderCode = userInfo.getGender();
        mTvSex.setText(getString(genderCode == maleValue ? R.string.male : R.string.female));
    }


    @Override
    public void onBirthdaySaved() {
        userInfo.setBirthDay(birthDay);
        UserInfoManager.getInstance(this).updateUserInfo(userInfo);
    }


    @Override
    public void onBirthdayUpdateFailed(String message) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
        // Redraws from the confirmed birthday and falls back to the unfilled text when it is 0.
        long birthday = userInfo.getBirthDay();
        if (birthday != 0) {
            String format = dateFormat.format(new Date(birthday));
            mTvBirthday.setText(format);
        } else {
            mTvBirthday.setText(getResources().getString(R.string.tv_Unfilled));
        }
    }


    @Override
    public void onEmailSaved() {
        userInfo.setEmail(email);
        UserInfoManager.getInstance(this).updateUserInfo(userInfo);
    }

    @Override
    public void onEmailUpdateFailed(String message) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
        mTvEmail.setText(userInfo.getEmail());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending HTTP calls tagged with ProfileModel2.TAG when the screen is destroyed.
        HttpManager.cancel(ProfileModel2.TAG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void onNetStateChanged(NetState netState) {

    }


    @Override
    public String getPageName() {
        // Fixed page name for this screen.
        return "个人资料";
    }

}
