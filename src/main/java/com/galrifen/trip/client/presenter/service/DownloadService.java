/*
 * Downloads a file named by the intent's "url" extra into the app cache directory and hands it to
 * ApkUtils for install once the download completes. Intents are handled one at a time on the
 * IntentService worker thread. While bytes arrive, runDownload turns the running total into a
 * percentage. Each time that percentage changes, it updates the notification and posts a progress
 * Message to AppBus through the main-thread handler. onDestroy clears the shared volatile running
 * flag, which stops the read loop and skips the install.
 */
package com.galrifen.trip.client.presenter.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loveplusplus.update.ApkUtils;
import com.loveplusplus.update.DownloadNotifier;
import com.loveplusplus.update.StorageUtils;
import com.galrifen.trip.client.presenter.manager.AppBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService
{

    private final DownloadNotifier progressNotifier = new DownloadNotifier(this);
    /**
     * Created while the service is constructed on the main thread, so runnables posted here run on
     * the main looper rather than the worker thread.
     */
    private Handler handler = new Handler();
    /**
     * Volatile because onDestroy writes it on the main thread while onHandleIntent reads it on the
     * worker thread.
     */
    private volatile boolean running = true;

    public DownloadService()
    {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        String url = intent.getStringExtra("url");
        FileOutputStream downloadFileOutStream = null;
        InputStream response = null;
        try
        {
            URL apkUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) apkUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            // The total size comes from the Content-Length header and is used only as the divisor
            // for the progress percentage.
            long length = conn.getContentLength();
            long downLoadFileSize = 0;
            response = conn.getInputStream();

            // The local name is the text after the last slash, so a url ending in /files/app.apk
            // is saved as app.apk.
            File file = new File(StorageUtils.getCacheDirectory(this), url.substring(url.lastIndexOf("/") + 1, url.length()));
            if (file.exists())
            {
                file.delete();
            }
            file.createNewFile();
            downloadFileOutStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024 * 10];
            int offset = 0;
            int old = 0;
            // Checks running before each read, so destroying the service ends the loop at the next
            // buffer boundary.
            while (running && ((offset = response.read(buffer)) != -1))
            {
                downLoadFileSize += offset;
                downloadFileOutStream.write(buffer, 0, offset);
                old = runDownload(length, downLoadFileSize, old);
            }
            // A loop ended by onDestroy leaves a partial file, so the install only happens when
            // the stream reached its end.
            if (running)
            {
                ApkUtils.installApk(this, file);
            }
            progressNotifier.cancel();
        }
        catch (Exception e)
        {
            Log.e("DownloadService", "download apk file error:" + e.getMessage());
            progressNotifier.cancel();
        }
        finally
        {
            if (downloadFileOutStream != null)
            {
                try
                {
                    downloadFileOutStream.close();
                } catch (IOException e)
                {
                }
            }
            if (response != null)
            {
                try
                {
                    response.close();
                } catch (IOException e)
                {
                }
            }
        }
    }

    private int runDownload(long totalSize, long downLoadFileSize, int old)
    {
        // Whole-percent progress, for example 512000 of 1024000 bytes gives 50; the caller passes
        // the returned value back as old.
        int p = (int) (downLoadFileSize * 100 / totalSize);
        // Only a change of whole percent produces a bus message and a notification update, so
        // there are at most about a hundred updates per download.
        if (p != old)
        {
            final Message message = Message.obtain();
            message.what = 22;
            Bundle bundle = new Bundle();
            bundle.putLong("max", totalSize);
            bundle.putLong("current", downLoadFileSize);
            message.setData(bundle);
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    postMessage(message);
                }
            });

            progressNotifier.updateProgress(p);
        }
        return p;
    }

    private static void postMessage(Message message)
    {
        AppBus.getInstance().post(message);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        running = false;
    }
}
