package com.galrifen.trip.client.presenter.hx_runtimepermissions;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * This class can group several permission requests together so that individual callbacks of every
 * permission do not have to be handled one-by-one.
 */
public abstract class PermissionCallback {

	/* Debugging */
	private static final String TAG = "b";

	/* Set of permissions to check for. */
	private final Set<String> pendingPermissions = new HashSet<String>(1);

	/* Looper to execute the callback on. Defaults to the main message thread. */
	private Looper looper = Looper.getMainLooper();
	
	/**
	 * Called when all handled permissions have been granted.
	 */
	public abstract void onAllGranted();
	
	/**
	 * Called when one or more permissions were denied.
	 * @param permission Notifies which handled permission was denied.
	 */
	public abstract void onPermissionDenied(String permission);

	/**
	 * Called when one or more permissions was not found.
	 *
	 * @param permission Notifies which handled permission was not found.
	 * @return Return false to have {@link #onPermissionDenied} called for this permission.
	 */
	public synchronized boolean onPermissionNotFound(String permission) {
		Log.d(TAG, "Permission not found: " + permission);
		return true;
	}

	/**
	 * Checks whether this permission handler handles the given result.
	 *
	 * @param permission The permission that was handled.
	 * @param result The result of the granted/denied permission
	 *               which is either {@link android.content.pm.PackageManager#PERMISSION_GRANTED}
	 *               or {@link android.content.pm.PackageManager#PERMISSION_DENIED}.
	 * @return Returns false if this handler was not handling the given result.
	 */
	protected final synchronized boolean handleResult(String permission, int result) {
		if (result == PackageManager.PERMISSION_GRANTED) {
			return this.handlePermission(permission, Permissions.GRANTED);
		} else {
			return this.handlePermission(permission, Permissions.DENIED);
		}
	}

	/**
	 * Handle permission result.
	 *
	 * @param permission Permission to handle.
	 * @param result Result of handled permission.
	 * @return Returns false if the given permission was not being handled by this callback.
	 */
	protected final synchronized boolean handlePermission(final String permission, Permissions result) {
		this.pendingPermissions.remove(permission);
		if (result == Permissions.GRANTED) {
			if (this.pendingPermissions.isEmpty()) {
				new Handler(this.looper).post(new Runnable() {
					@Override
					public void run() {
						PermissionCallback.this.onAllGranted();
					}
				});
				return true;
			}
		} else if (result == Permissions.DENIED) {
			new Handler(this.looper).post(new Runnable() {
				@Override
				public void run() {
					PermissionCallback.this.onPermissionDenied(permission);
				}
			});
			return true;
		} else if (result == Permissions.NOT_FOUND) {
			// check whether we can proceed
			if (!this.onPermissionNotFound(permission)) {
				// if we should not proceed, treat it as a denied permission.
				new Handler(this.looper).post(new Runnable() {
					@Override
					public void run() {
						PermissionCallback.this.onPermissionDenied(permission);
					}
				});
				return true;
			} else if (this.pendingPermissions.isEmpty()) {
				// we are allowed to proceed but there was no permission to be found.
				new Handler(this.looper).post(new Runnable() {
					@Override
					public void run() {
						PermissionCallback.this.onAllGranted();
					}
				});
				return true;
			}
		}
		return false;
	}
}
