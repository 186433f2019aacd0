/*
 * Stand-in for the Qiniu upload SDK's Zone (no Qiniu cloud here): the storage region of an upload.
 * The stand-in UploadManager sends every upload to the stand-in server whatever the zone.
 */
package com.qiniu.android.common;

public abstract class Zone {
}
