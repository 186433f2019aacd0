/*
 * Stores string values as files under a cache directory, one file per key, and keeps total bytes
 * and file count within limits by deleting the least recently used files first. getInstance reuses
 * one FileCache per directory and process ID. Each FileCache owns a DiskCache that tracks sizes,
 * counts and last-use times. put unregisters the key's old file, writes the new text and registers
 * it again, which may evict others. get touches the file and reads it. If the text has an expiry
 * header that has passed, get removes the entry; otherwise it returns the text without the header.
 */
package com.galrifen.trip.client.presenter.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class FileCache
{

    /**
     * A plain HashMap, so creating instances from several threads at once is not coordinated.
     */
    private static Map<String, FileCache> instances = new HashMap<>();

    public static FileCache getInstance(Context ctx)
    {
        return getInstance(ctx, "ACache");
    }

    public static FileCache getInstance(Context ctx, String cacheName)
    {
        // The default limits are 50,000,000 bytes, with no practical cap on the number of files.
        return getInstance(new File(ctx.getCacheDir(), cacheName), 50000000, Integer.MAX_VALUE);
    }

    public static FileCache getInstance(File cacheDir, long maxSize, int maxCount)
    {
        // The key combines the absolute path with the process ID, so each process gets its own
        // instance for the same directory.
        FileCache manager = instances.get(cacheDir.getAbsoluteFile() + getProcessSuffix());
        if (manager == null)
        {
            manager = new FileCache(cacheDir, maxSize, maxCount);
            instances.put(cacheDir.getAbsolutePath() + getProcessSuffix(), manager);
        }
        return manager;
    }

    private static String getProcessSuffix()
    {
        return "_" + android.os.Process.myPid();
    }

    private DiskCache diskCache;

    private FileCache(File cacheDir, long maxSize, int maxCount)
    {
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        diskCache = new DiskCache(cacheDir, maxSize, maxCount);
    }

    public void put(String key, String value)
    {
        // The file is named after key.hashCode(), so any keys with equal hash codes share one
        // file.
        File file = diskCache.getFile(key);
        // Removing the old file's size and count first keeps the totals from counting an
        // overwritten value twice.
        diskCache.unregister(file);
        BufferedWriter bw = null;
        try
        {
            bw = new BufferedWriter(new FileWriter(file), 1024);
            bw.write(value);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (bw != null)
            {
                try
                {
                    bw.flush();
                    bw.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            // Registration runs in finally, so the file is counted and may trigger eviction even
            // when writing failed.
            diskCache.register(file);
        }
    }

    public String get(String key)
    {
        // Touching updates the last-use time before reading, so a read marks the entry as recently
        // used for eviction.
        File file = diskCache.touch(key);
        if (!file.exists())
        {
            return null;
        }
        String str = null;
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new FileReader(file));
            String ts = "";
            char[] buf = new char[1024];
            int len;
            while ((len = reader.read(buf)) != -1)
            {
                ts += new String(buf, 0, len);
            }
            // Text without a valid header never counts as expired and is returned unchanged.
            if (!CacheExpiry.isExpired(ts))
            {
                str = CacheExpiry.stripHeader(ts);
            }
            else
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                reader = null;
                // The reader is closed and nulled before removal so the file is no longer open
                // when it is deleted, and finally does not close it again.
                remove(key);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return str;
    }

    public boolean remove(String key)
    {
        return diskCache.remove(key);
    }

    /**
     * Bookkeeping for the cache directory: atomic byte and file totals, plus a synchronized map of
     * each file's last-use time that drives least-recently-used eviction.
     */
    public class DiskCache
    {
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;
        private final long maxSize;
        private final int maxCount;
        /**
         * Values are milliseconds and come from file modification times at load, then from the
         * clock on each register or touch.
         */
        private final Map<File, Long> lastUsed = Collections.synchronizedMap(new HashMap<File, Long>());
        protected File cacheDir;

        private DiskCache(File cacheDir, long maxSize, int maxCount)
        {
            this.cacheDir = cacheDir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            loadExistingFiles();
        }

        private void loadExistingFiles()
        {
            // The directory is scanned on a new thread, so totals stay zero until the scan ends
            // and are then set outright.
            new Thread(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            File[] fs = cacheDir.listFiles();
                            if (fs != null)
                            {
                                int total = 0;
                                int count = 0;
                                for (File f : fs)
                                {
                                    int size = (int) sizeOf(f);
                                    total += size;
                                    count += 1;
                                    lastUsed.put(f, f.lastModified());
                                }
                                totalSize.set(total);
                                fileCount.set(count);
                            }
                        }
                    }
            ).start();
        }

        private void register(File file)
        {
            int curCount = fileCount.get();
            // Evicts oldest files until one more fits under maxCount, decrementing the count once
            // per pass even when nothing was found to evict.
            while (curCount + 1 > maxCount)
            {
                long size = evictOldest();
                totalSize.addAndGet(-size);
                curCount = fileCount.addAndGet(-1);
            }
            fileCount.addAndGet(1);

            long fileSize = sizeOf(file);
            long curSize = totalSize.get();
            // For example, with maxSize 100, a current total of 90 and a new 30-byte file, the
            // oldest files are deleted until the total is 70 or less.
            while (curSize + fileSize > maxSize)
            {
                long size = evictOldest();
                curSize = totalSize.addAndGet(-size);
            }
            totalSize.addAndGet(fileSize);

            // The same timestamp goes on disk and in the map, so a later directory scan restores
            // the same order.
            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            lastUsed.put(file, now);
        }

        private File touch(String key)
        {
            File file = getFile(key);
            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            lastUsed.put(file, now);
            return file;
        }

        private File getFile(String key)
        {
            return new File(cacheDir, key.hashCode() + "");
        }

        private boolean remove(String key)
        {
            File file = getFile(key);
            unregister(file);
            return file.delete();
        }

        private void unregister(File file)
        {
            if (file.exists())
            {
                totalSize.addAndGet(-sizeOf(file));
                fileCount.addAndGet(-1);
            }
            lastUsed.remove(file);
        }

        /**
         * Finds the smallest last-use time, deletes that file and returns its size so the caller
         * can lower the total; an empty map returns 0.
         */
        private long evictOldest()
        {
            if (lastUsed.isEmpty())
            {
                return 0;
            }

            File oldestFile = null;
            Long oldestTime = null;
            Set<Map.Entry<File, Long>> entries = lastUsed.entrySet();
            // Iterating a synchronizedMap's entry set needs a lock on the map itself, or a
            // concurrent put could break the loop.
            synchronized (lastUsed)
            {
                for (Map.Entry<File, Long> entry : entries)
                {
                    if (oldestFile == null)
                    {
                        oldestFile = entry.getKey();
                        oldestTime = entry.getValue();
                    }
                    else
                    {
                        Long storedValue = entry.getValue();
                        if (storedValue < oldestTime)
                        {
                            oldestFile = entry.getKey();
                            oldestTime = storedValue;
                        }
                    }
                }
            }
            long fileSize = sizeOf(oldestFile);
            // The map entry is dropped when the file was deleted or was already gone; otherwise it
            // stays and may be picked again.
            if (oldestFile.delete() || !oldestFile.exists())
            {
                lastUsed.remove(oldestFile);
            }
            return fileSize;
        }

        private long sizeOf(File file)
        {
            return file.length();
        }

    }

    /**
     * Reads an optional header in the form of 13 digits of creation milliseconds, a dash, a
     * lifetime in seconds and a space, placed ahead of the cached text.
     */
    private static class CacheExpiry
    {

        private static boolean isExpired(String timeStamp)
        {
            return isExpiredBytes(timeStamp.getBytes());
        }

        private static boolean isExpiredBytes(byte[] timeStamp)
        {
            String[] parts = splitHeader(timeStamp);
            if (parts != null && parts.length == 2)
            {
                String deltaStr = parts[0];
                // Leading zeros are stripped before parsing, so "0000000001000" becomes 1000.
                while (deltaStr.startsWith("0"))
                {
                    deltaStr = deltaStr.substring(1, deltaStr.length());
                }
                long delta = Long.valueOf(deltaStr);
                long duration = Long.valueOf(parts[1]);
                long now = System.currentTimeMillis();

                // For example, header "0000000001000-60 " expires once the clock passes 1000 + 60
                // × 1000 = 61000 ms.
                return now > delta + duration * 1000;
            }
            return false;
        }

        private static String stripHeader(String timeData)
        {
            if (timeData != null)
            {
                byte[] bytes = timeData.getBytes();
                if (hasHeader(bytes))
                {
                    // Everything up to and including the first space is dropped, leaving only the
                    // stored value.
                    return timeData.substring(timeData.indexOf(' ') + 1, timeData.length());
                }
            }
            return timeData;
        }

        private static boolean hasHeader(byte[] timeDataBytes)
        {
            // Byte 13 must be the dash, and the first space must come after at least one lifetime
            // digit.
            return timeDataBytes != null && timeDataBytes.length > 15 && timeDataBytes[13] == '-' && indexOf(timeDataBytes, ' ') > 14;
        }

        private static String[] splitHeader(byte[] timeDataBytes)
        {
            if (hasHeader(timeDataBytes))
            {
                return new String[]{new String(copyRange(timeDataBytes, 0, 13)), new String(copyRange(timeDataBytes, 14, indexOf(timeDataBytes, ' ')))};
            }
            return null;
        }

        private static int indexOf(byte[] bytes, char find)
        {
            for (int i = 0; i < bytes.length; i++)
            {
                if (bytes[i] == find)
                {
                    return i;
                }
            }
            return -1;
        }

        private static byte[] copyRange(byte[] original, int from, int to)
        {
            int newLength = to - from;
            if (newLength < 0)
            {
                throw new IllegalArgumentException(from + " > " + to);
            }
            byte[] copy = new byte[newLength];

            // Copies no more bytes than the source holds, leaving any rest of the copy as zeros.
            int length = Math.min(original.length - from, newLength);

            System.arraycopy(original, from, copy, 0, length);
            return copy;
        }

    }
}
