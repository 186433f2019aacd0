/*
 * Launch screen that creates a SplashPresenter, starts the launch sequence and then acts on the
 * presenter's callbacks. It shows forced or optional update dialogs and starts DownloadService
 * with the chosen url. It also displays a horizontal progress dialog that the presenter fills
 * through setProgressMax, setProgress and dismissProgress. Back handling depends on
 * presenter.updateAvailable and presenter.forceUpdate; otherwise exiting needs two presses within
 * 2000 ms. When the location permission result comes back, the launch either restarts or continues
 * without it.
 */
package com.galrifen.trip.client.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.request.AppConfigModel;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.SplashPresenter;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.service.DownloadService;
import com.galrifen.trip.client.presenter.view.SplashView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.dialog.UpdateAppDialog;

public class SplashActivity extends BaseActivity implements SplashView {
	public static final String TAG = "SplashActivity";

	private SplashPresenter presenter;
	private boolean checkUpdateEnabled = true;
	/**
	 * True for 2000 ms after the first back press; a second press within that window finishes the
	 * activity.
	 */
	private boolean exitPressed;

	/**
	 * Created once in initView and reused for every download, so the progress setters below see
	 * null only before initView has run.
	 */
	private ProgressDialog progressDialog;

	@Override
	public String getPageName() {
		return "启动页";
	}

	@Override
	public void initStatusBar() {
		com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.green_17bdb0));
	}

	@Override
	public int getLayoutId() {
		return R.layout.splash_main;
	}

	@Override
	public void onWindowFocusChanged(boolean b) {
		super.onWindowFocusChanged(b);
	}

	@Override
	public void initView() {
		presenter = new SplashPresenter();
		presenter.setActivity(new Navigator(this));
		presenter.attachView(this);
		// startLaunch runs after attachView so the presenter already has this view for its
		// callbacks.
		presenter.startLaunch();

		progressDialog = new ProgressDialog(SplashActivity.this);
		// The key listener is attached once here and stays in effect each time
		// showDownloadProgress shows the dialog.
		progressDialog.setOnKeyListener((dialog, keyCode, event) -> onDownloadCancelKey(dialog, keyCode, event));
	}

	private boolean onDownloadCancelKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first event of a back press is acted on, and held-key repeats are ignored.
		// Returning true consumes the event, so the dialog's own cancel handling does not also
		// run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 关闭掉下载服务
			stopService(new Intent(SplashActivity.this, DownloadService.class));
			Toast.makeText(getApplicationContext(), R.string.update_canceled, Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			// The download has been stopped, so the launch continues through scheduleGuide instead
			// of waiting for it.
			presenter.scheduleGuide();
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// When an optional update is available, back falls through to the default behaviour. In
		// every other case, such as a forced update, the first press shows a toast and sets
		// exitPressed, and a second press within 2000 ms finishes the activity.
		if (presenter.updateAvailable && !presenter.forceUpdate) {
			super.onBackPressed();
		} else {
			if (exitPressed) {
				finish();
			} else {
				Toast.makeText(getApplicationContext(), R.string.again_press_exit, Toast.LENGTH_SHORT).show();
				exitPressed = true;

				// Clears the flag after 2000 ms, so a press at 2500 ms counts as a first press
				// again.
				new Handler().postDelayed(() -> resetExitPressed(), 2000);
			}
		}
	}

	private void resetExitPressed() {
		exitPressed = false;
	}

	@Override
	public void closeWithAnimation() {
		this.finish();
		this.overridePendingTransition(R.anim.anim_fade_int, R.anim.anim_fade_out);
	}

	@Override
	public void onNetStateChanged(NetState state) {

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels requests tagged AppConfigModel.TAG so that no reply arrives after the screen has
		// stopped.
		HttpManager.cancelByTag(AppConfigModel.TAG);
	}

	@Override
	public void showForceUpdateDialog(String msg, final String url) {
		// Skips the dialog when the activity is already finishing, because it would be shown on a
		// closing window.
		if (this.isFinishing()) {
			return;
		}
		final UpdateAppDialog updateDialog = new UpdateAppDialog(this);
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.setOnKeyListener((dialog, keyCode, event) -> onForceUpdateKey(dialog, keyCode, event));
		updateDialog.setListener(new UpdateAppDialog.UpdateAppListener() {
			@Override
			public void onSubmit() {
				Intent intent = new Intent(SplashActivity.this, DownloadService.class);
				intent.putExtra("url", url);
				startService(intent);
				updateDialog.dismiss();
				showDownloadProgress();
			}

			@Override
			public void onCancel() {
				updateDialog.dismiss();

				// Declining a forced update closes every activity that TApp tracks instead of
				// continuing the launch.
				TApp app = TApp.getInstance();
				app.finishAllActivities();
			}
		});
		updateDialog.show();
		updateDialog.setContent(msg);
		updateDialog.setCancelText(getString(R.string.exit_app));
	}

	private boolean onForceUpdateKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Acting only on ACTION_DOWN runs onBackPressed once per press. Both the down and the
			// up event are still consumed, so the dialog does not cancel itself.
			if (event.getAction() == KeyEvent.ACTION_DOWN) onBackPressed();
			return true;
		}
		return false;
	}

	@Override
	public void showUpdateDialog(String msg, final String url) {
		if (this.isFinishing()) {
			return;
		}
		final UpdateAppDialog updateDialog = new UpdateAppDialog(this);
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.setOnKeyListener((dialog, keyCode, event) -> onUpdateKey(dialog, keyCode, event));
		updateDialog.setListener(new UpdateAppDialog.UpdateAppListener() {
			@Override
			public void onSubmit() {
				Intent intent = new Intent(SplashActivity.this, DownloadService.class);
				intent.putExtra("url", url);
				startService(intent);
				updateDialog.dismiss();
				showDownloadProgress();
			}

			@Override
			public void onCancel() {
				updateDialog.dismiss();
				// After the optional update is declined, navigation waits 2000 ms and then lets
				// the presenter choose between the guide and the main screen.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						presenter.navigateToGuideOrMain();
					}
				},2000);
			}
		});
		updateDialog.show();
		updateDialog.setCancelText(getString(R.string.next_time_say));
		updateDialog.setContent(msg);
	}

	private boolean onUpdateKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
			return true;
		}
		return false;
	}

	public void showDownloadProgress() {
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(getString(R.string.VVgo_download));
		progressDialog.setMessage(getString(R.string.downloading));
		progressDialog.setIcon(R.mipmap.ic_launcher);
		progressDialog.setIndeterminate(false);
		// Cancelable so that the back key reaches the dialog, where the listener set in initView
		// stops the download.
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	public void setProgressMax(long max) {
		if (this.isFinishing()) {
			return;
		}
		if (progressDialog != null) {
			// The long is cast to int, which leaves values up to Integer.MAX_VALUE unchanged.
			progressDialog.setMax((int) max);
		}
	}

	@Override
	public void setProgress(long progress) {
		if (this.isFinishing()) {
			return;
		}
		if (progressDialog != null) {
			progressDialog.setProgress((int) progress);
		}
	}

	@Override
	public void dismissProgress() {
		if (this.isFinishing()) {
			return;
		}
		// Dismisses only a dialog that is showing, so calling this before any download does
		// nothing.
		if (progressDialog != null && progressDialog.isShowing() && !this.isFinishing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only this request code is handled here; any other code just goes through super.
		if (requestCode == 1013) {
			// An empty permissions array means the request was interrupted, so nothing further is
			// done.
			if (permissions.length==0){
				return;
			}

			// Only ACCESS_COARSE_LOCATION is acted on; any other permission in the same result is
			// ignored.
			for (int i = 0; i < permissions.length; i++) {
				if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i])) {
					// If location is granted, launch restarts. If denied, launch goes on without
					// it: check version, check login, enter main.
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						// 权限通过 处理事件
						presenter.startLaunch();
					} else {
						Toast.makeText(TApp.getInstance(), "请到设置页面开启定位权限后使用", Toast.LENGTH_SHORT).show();
						presenter.checkVersion();
						presenter.checkLoginValidity();
						presenter.scheduleEnterMain();
					}
				}
			}
		}
	}

}
