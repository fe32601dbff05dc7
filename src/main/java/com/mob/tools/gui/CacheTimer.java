/*
 * Drives the worker pool of a BitmapProcessor from a timer thread. tick runs at once, then every
 * loopInterval ms, and logs the cache and queue sizes. While running is set, it creates any
 * missing worker and replaces any worker idle too long. Worker 0 is the file worker, and a
 * replacement keeps the role of the worker it replaces.
 */
package com.mob.tools.gui;

import java.util.Timer;

class CacheTimer extends Timer {
    BitmapProcessor processor;

    public CacheTimer(BitmapProcessor processor) {
        this.processor = processor;
        // Scheduling starts inside the constructor, so loopInterval must already be set; the
        // processor sets it before creating this timer.
        schedule(new TimerTickTask(this), 0, this.processor.loopInterval);
    }

    final void tick() {
        int n = processor.memoryCache == null ? 0 : processor.memoryCache.size();
        com.mob.tools.Logger.getInstance().d(">>>> BitmapProcessor.cachePool: " + n);
        n = processor.requestList == null ? 0 : processor.requestList.size();
        com.mob.tools.Logger.getInstance().d(">>>> BitmapProcessor.reqList: " + n);
        if (processor.running) {
            long lastRetryTime = System.currentTimeMillis();
            for (int i = 0; i < processor.workers.length; i++) {
                if (processor.workers[i] == null) {
                    // 工作线程没有创建，创建一个
                    processor.workers[i] = new WorkerThread(processor);
                    processor.workers[i].setName("worker " + i);
                    processor.workers[i].fileWorker = (i == 0);
                    processor.workers[i].start();
                } else {
                    // With the default 200 ms period, a worker counts as stuck after 20 000 ms
                    // with no update to lastActiveTime.
                    if (lastRetryTime
                            - processor.workers[i].lastActiveTime > processor.loopInterval * 100) {
                        // 超过100个周期的时间，
                        // 不活动，中断它，并创建一个新 的工作线程
                        processor.workers[i].interrupt();
                        boolean fw = processor.workers[i].fileWorker;
                        processor.workers[i] = new WorkerThread(processor);
                        processor.workers[i].setName("worker " + i);
                        processor.workers[i].fileWorker = fw;
                        processor.workers[i].start();
                    }
                }
            }
        }
    }

}
