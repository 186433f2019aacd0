package com.galrifen.trip.client.presenter.hx_runtimepermissions;

import android.Manifest;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Keeps track of pending permissions and dispatches permission results to the registered callbacks.
 */
public class PermissionManager{

	/* Used for debugging */
	private static final String TAG = "a";
	
	/* Singleton */
	private static PermissionManager instance;
	
	/* Set of pending permissions. */
	private final Set<String> pendingPermissions = new HashSet<String>(1);

	/* Set of all permission constants declared in Manifest.permission. */
	private final Set<String> manifestPermissions = new HashSet<String>(1);
	
	/* List of callbacks. Note that these are weak references, so if a callback is not retained elsewhere, it will get garbage collected. */
	private final List<WeakReference<PermissionCallback>> callbacks = new ArrayList<WeakReference<PermissionCallback>>(1);

	/**
	 * Get the singleton instance of PermissionManager.
	 * @return Instance of PermissionManager
	 */
	public static PermissionManager getInstance(){
		if (instance == null) instance = new PermissionManager();
		return instance;
	}
	
	/* Singleton */
	private PermissionManager() {
		this.loadManifestPermissions();
	}

	/**
	 * Load all permission constants using reflection onto {@link Manifest.permission}.
	 */
	private synchronized void loadManifestPermissions() {
		Field[] fields = Manifest.permission.class.getFields();
		for (Field field : fields) {
			String permission = null;
			try {
				permission = (String)field.get("");
			} catch (IllegalAccessException e) {
				Log.e(TAG, "Could not access field", e);
			}
			this.manifestPermissions.add(permission);
		}
	}

	/**
	 * Passes the results of a permission request on to the registered PermissionCallbacks.
	 *
	 * @param permissions The requested permissions.
	 * @param grantResults The grant results for the corresponding permissions
	 * which is either {@link android.content.pm.PackageManager#PERMISSION_GRANTED}
	 * or {@link android.content.pm.PackageManager#PERMISSION_DENIED}.
	 */
	public synchronized void onRequestPermissionsResult(String permissions[], int[] grantResults) {
		int l = permissions.length;
		if (grantResults.length < l) l = grantResults.length;

		for (Iterator<WeakReference<PermissionCallback>> iterator = this.callbacks.iterator(); iterator.hasNext();) {
			PermissionCallback callback = iterator.next().get();
			for (int i = 0; i < l; i++) {
				boolean handled = false;
				if (callback == null) handled = true;
				else if (callback.handleResult(permissions[i], grantResults[i])) handled = true;
				if (handled) {
					// Permission(s) have been handled. Remove this callback.
					iterator.remove();
					break;
				}
			}
		}
		for (int i = 0; i < l; i++) {
			// Permission(s) have been handled. Remove them as pending permissions.
			this.pendingPermissions.remove(permissions[i]);
		}
	}
}
