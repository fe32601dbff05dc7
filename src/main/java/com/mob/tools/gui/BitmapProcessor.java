/*
 * Keeps one shared image loader. prepare builds it once, using defaults for non-positive
 * arguments. getBitmap appends requests to requestList and sets running. The CacheTimer made in
 * the constructor then creates the worker threads that drain requestList and pendingDownloads.
 * Workers read these package-private fields directly, so the synchronized Vectors are the hand-off
 * between callers and workers. memoryCache maps a URL to its Bitmap.
 */
package com.mob.tools.gui;

import android.content.Context;
import android.graphics.Bitmap;

import com.mob.tools.utils.R;

import java.io.File;
import java.util.Vector;

/**
 * 一个根据URL请求下载图片资源，并执行加入到内存缓存中的帮助类
 */
public class BitmapProcessor {
    private static BitmapProcessor instance;

    /** 请求 */
    Vector requestList;
    /** 等待下载的请求 */
    Vector pendingDownloads;
    /**
     * Timer period in ms, default 200; 100 periods is also the worker idle timeout.
     */
    int loopInterval;
    /**
     * Requests kept after trimming, default 100; it also bounds pendingDownloads in WorkerThread.
     */
    int trimSize;
    /** 是否正在运行 */
    boolean running;
    /** 工作线程 */
    WorkerThread[] workers;
    /** 内存缓存 */
    CachePool memoryCache;
    /** 缓存文件夹 */
    File imageCacheDir;
    /** 计时器 */
    private CacheTimer cacheTimer;
    /** 请求上限 */
    private int requestLimit;

    private BitmapProcessor(Context context, int threadCount, int loopInterval, int trimSize,
            float trimThreshold, int cachePoolSize) {
        if (loopInterval <= 0) {
            loopInterval = 200;
        }
        this.loopInterval = loopInterval;
        this.trimSize = trimSize > 0 ? trimSize : 100;
        // A threshold at or below 1 gives 120. Example: trimSize 100 and threshold 1.5 give a
        // limit of 150.
        requestLimit = trimThreshold > 1 ? (int) (trimSize * trimThreshold) : 120;

        requestList = new Vector();
        pendingDownloads = new Vector();

        // 创建工作线程的数量
        if (threadCount <= 0) {
            threadCount = 3;
        }
        // Only the array is made here; the timer fills empty slots on its ticks while running is
        // set.
        workers = new WorkerThread[threadCount];

        // 创建内存缓存
        if (cachePoolSize <= 0) {
            cachePoolSize = 50;
        }
        memoryCache = new CachePool(cachePoolSize);

        // 缓存文件夹
        imageCacheDir = new File(R.getImageCachePath(context));

        // 创建计时器
        cacheTimer = new CacheTimer(this);
    }

    /** 返回给定URL图片资源的位图，如果没有缓存，则返回null */
    public static Bitmap getCachedBitmap(String url) {
        // Returns null before prepare or on a cache miss, and starts no loading.
        return instance == null ? null : (Bitmap) instance.memoryCache.get(url);
    }

    /** 启动加载图片资源 */
    public static void start() {
        if (instance == null) {
            throw new RuntimeException("Call BitmapProcessor.prepare(String) before start");
        }

        instance.running = true;
    }

    /** 准备图片加载需要的实例 */
    public static synchronized void prepare(Context context) {
        // Zeros select every default: 3 threads, 200 ms, trim to 100, limit 120, and 50 cached
        // bitmaps.
        prepare(context, 0, 0, 0, 0, 0);
    }

    /**
     * 准备图片加载需要的实例
     * 
     * @param context
     *            上下文
     * @param threadCount
     *            并发线程数量
     * @param loopInterval
     *            重复执行加载动作的时间间隔
     * @param trimSize
     *            队列修剪后保留的请求数量
     * @param trimThreshold
     *            与trimSize相乘得到修剪请求队列的阈值
     * @param cachePoolSize
     *            内存缓存的容量
     */
    public static synchronized void prepare(Context context, int threadCount, int loopInterval,
            int trimSize, float trimThreshold, int cachePoolSize) {
        // Later calls are ignored, so the first caller's settings win. The application context is
        // passed on instead of the given one.
        if (instance == null) {
            instance = new BitmapProcessor(context.getApplicationContext(), threadCount,
                    loopInterval, trimSize, trimThreshold, cachePoolSize);
        }
    }

    /**
     * 异步下载图片资源到本地
     * 
     * @param url
     *            图片资源地址
     * @param listener
     *            "监听"图片资源加载完成的回调接口
     */
    public static void getBitmap(String url, BitmapCallback listener) {
        if (instance == null || url == null) {
            return;
        }

        ImageRequest req = new ImageRequest();
        req.url = url;
        req.callback = listener;

        instance.requestList.add(req);

        // 线程处理不及时，队列中的任务会一直堆积，超过上限时修剪队列
        if (instance.requestList.size() > instance.requestLimit) {
            while (instance.requestList.size() > instance.trimSize) {
                instance.requestList.remove(0);
            }
        }

        // Sets running so the timer creates workers; the instance check above has already passed.
        start();
    }

}
