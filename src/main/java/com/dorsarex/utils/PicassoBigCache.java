/*
 * Builds a Picasso on the first call to getPicassoBigCache and returns the same one after that.
 * Its memory cache is about a seventh of the app's heap class. When the OkHttp client class can be
 * loaded, its disk cache lives in a dedicated directory and is clamped to between 32 and 64 MiB.
 * It also tries to install itself as Picasso's global singleton. The memory cache object is kept
 * in a field so it can be cleared later, while disk clearing and size reporting are passed to
 * DataCleanManager.
 */
package com.dorsarex.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.StatFs;

import com.dorsarex.common.util.log.MsSdkLog;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.File;

/**
 * Holds one lazily built Picasso per PicassoBigCache object, wired to an LruCache memory cache sized from the
 * heap and to the downloader from createBigCacheDownloader.
 */
public class PicassoBigCache {

    /**
     * Subdirectory created under the external cache directory, or under the internal one when
     * there is no external directory.
     */
    private static final String BIG_CACHE_PATH = "picasso-big-cache";

    /**
     * Bounds used by calculateDiskCacheSize: however much free space is measured, the OkHttp disk
     * cache ends up between 32 MiB and 64 MiB.
     */
    private static final int MAX_DISK_CACHE_SIZE = 64 * 1024 * 1024;
    private static final int MIN_DISK_CACHE_SIZE = 32 * 1024 * 1024;
    /**
     * The measured size is the smaller of 25% of the volume's total bytes and 90% of its available
     * bytes.
     */
    private static final float MAX_TOTAL_SPACE_USE_FRACTION = 0.25f;
    private static final float MAX_AVAILABLE_SPACE_USE_FRACTION = 0.9f;

    /**
     * Assigned in init and handed to the builder, so clearPicassoMemoryCache empties the very
     * cache Picasso reads; it stays null until the first successful init.
     */
    private LruCache mPicassoCache = null;
    private static final String TAG = "PicassoBigCache";

    /**
     * Null until the first getPicassoBigCache call completes init; it is checked both outside and
     * inside the lock.
     */
    private Picasso mPicassoInstance;

    /**
     * Context is required; everything below uses its application context, so the Picasso and the
     * cache paths are not tied to a passed-in Activity.
     */
    private void init(Context context) {
        if (context == null) {
            throw new IllegalStateException("Must provide context to init PicassoBigCache!");
        }
        final Context applicationContext = context.getApplicationContext();

        // Example: a memory class of 64 gives 1024*1024*64/7 = 9586980 bytes (about 9.1 MiB).
        int memoryCacheSize = calculateMemoryCacheSize(applicationContext);
        mPicassoCache = new LruCache(memoryCacheSize);

        Picasso.Builder builder = new Picasso.Builder(applicationContext);
        builder.downloader(createBigCacheDownloader(applicationContext));
        builder.memoryCache(mPicassoCache);

        mPicassoInstance = builder.build();
        // Picasso throws IllegalStateException when a singleton already exists; catching it lets
        // this object still return its own instance, while Picasso.with callers get the existing
        // one.
        try {
            Picasso.setSingletonInstance(mPicassoInstance);
        } catch (IllegalStateException e) {
            MsSdkLog.d(TAG, "Picasso singleton already set, keeping own instance");
        }
        mPicassoInstance.setLoggingEnabled(false);

    }

    /**
     * The context is used only on the first call; later calls ignore it. The lock is on the class,
     * so first-time init of separate PicassoBigCache objects is serialized too. A null context on
     * the first call throws from init and leaves the field null.
     */
    public Picasso getPicassoBigCache(Context context) {
        if (mPicassoInstance == null) {
            synchronized (PicassoBigCache.class) {
                if (mPicassoInstance == null) {
                    init(context);
                }
            }
        }
        return mPicassoInstance;
    }

    static Downloader createBigCacheDownloader(Context context) {
        try {
            // Whether this class loads decides the downloader: if it does, OkHttpDownloader gets a dedicated
            // directory and a clamped size; if not, UrlConnectionDownloader is built from the context alone.
            Class.forName("com.squareup.okhttp.OkHttpClient");
            // The directory is created and measured only on the OkHttp path, because
            // UrlConnectionDownloader is given no directory or size.
            File cacheDir = createDefaultCacheDir(context, BIG_CACHE_PATH);
            // Example: 200 MiB available on a 1 GiB volume gives min(180, 256) = 180 MiB, which is
            // clamped to 64 MiB.
            long maxSize = calculateDiskCacheSize(cacheDir);
            return new OkHttpDownloader(cacheDir, maxSize);

        } catch (ClassNotFoundException ignored) {
            // 如果没有该类，则使用Picasso默认的下载器
            return new UrlConnectionDownloader(context);
        }
    }

    /**
     * getExternalCacheDir returns null when external storage is unavailable, so the internal cache
     * directory is used instead. mkdirs runs only when the directory is missing.
     */
    static File createDefaultCacheDir(Context context, String path) {
        File baseDir = context.getApplicationContext().getExternalCacheDir();
        if (baseDir == null) {
            baseDir = context.getApplicationContext().getCacheDir();
        }
        File cache = new File(baseDir, path);

        if (!cache.exists()) {
            cache.mkdirs();
        }

        return cache;
    }

    /**
     * Example: a StatFs failure returns 0, which is raised to 32 MiB, and 10 MiB is also raised to
     * 32 MiB.
     */
    static long calculateDiskCacheSize(File dir) {
        long size = calculateAvailableCacheSize(dir);
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    @SuppressLint("NewApi")
    static long calculateAvailableCacheSize(File cacheDirectory) {
        long size = 0;
        try {
            StatFs statFs = new StatFs(cacheDirectory.getAbsolutePath());

            long blockCount;
            long blockSize;
            long available;
            long blocks;
            // The byte-returning StatFs getters exist only from API 18. Below that, block counts
            // are multiplied by the block size, held as long so the product does not wrap as an
            // int.
            if (Build.VERSION.SDK_INT < 18) {
                blockSize = statFs.getBlockSize();
                available = (long) statFs.getAvailableBlocks() * blockSize;
                blocks = statFs.getBlockCount();
                // In both branches the volume's total size in bytes ends up in blockCount.
                blockCount = blocks * blockSize;

            } else {
                available = statFs.getAvailableBytes();
                blockCount = statFs.getTotalBytes();
            }

            // The float products are truncated to long. Example: 1000 MiB available of 8000 MiB
            // total gives min(900, 2000) = 900 MiB.
            size = (long) Math.min(available * MAX_AVAILABLE_SPACE_USE_FRACTION,
                    blockCount * MAX_TOTAL_SPACE_USE_FRACTION);
        } catch (IllegalArgumentException ignored) {
        }

        return size;
    }

    /**
     * The memory class is in megabytes. The larger class replaces it only when the manifest
     * requests a large heap and the API level is at least 11, where getLargeMemoryClass exists.
     */
    static int calculateMemoryCacheSize(Context context) {
        ActivityManager activityManager = getService(context, Context.ACTIVITY_SERVICE);
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        int memoryClass = activityManager.getMemoryClass();

        MsSdkLog.d(TAG, "===============calculateMemoryCacheSize = " + (memoryClass / 7d) + " M");

        if (largeHeap && Build.VERSION.SDK_INT >= 11) {
            memoryClass = activityManager.getLargeMemoryClass();
        }
        MsSdkLog.d(TAG, "===============calculateMemoryCacheSize large = " + (memoryClass / 7d) + " M");

        // Target ~1/7 of the available heap.
        return 1024 * 1024 * memoryClass / 7;
    }

    /**
     * Unchecked cast, so the caller's assignment target picks T; a mismatched type fails with
     * ClassCastException at the call site.
     */
    static <T> T getService(Context context, String serviceName) {
        return (T) context.getSystemService(serviceName);
    }


    /**
     * Only the in-memory bitmaps are dropped; this does nothing before init has run.
     */
    public void clearPicassoMemoryCache() {
        if (mPicassoCache != null) {
            mPicassoCache.clear();
        }
    }

    /**
     * Returns true no matter what DataCleanManager does.
     */
    public boolean clearPicassoDiskCache(Context context) {
        // 清空缓存
        DataCleanManager.clearAllCache(context);
        return true;
    }

    /**
     * The text format comes from DataCleanManager; any exception it throws is swallowed and "0 KB"
     * is returned.
     */
    public String calcDiskCacheSize(Context context) {
        String totalCacheSize = "0 KB";//默认
        try {
            totalCacheSize = DataCleanManager.getTotalCacheSize(context);
        } catch (Exception e) {
        }
        return totalCacheSize;
    }

    /**
     * Return the size of a directory in bytes
     */
    private long getTotalSizeOfFilesInDir(final File file) {
        if (file.isFile())
            return file.length();
        // listFiles returns null for a path that cannot be listed, so such a directory counts as 0
        // bytes. Files are summed recursively through subdirectories.
        final File[] children = file.listFiles();
        long total = 0;
        if (children != null)
            for (final File child : children)
                total += getTotalSizeOfFilesInDir(child);
        return total;
    }
}
