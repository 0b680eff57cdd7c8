/*
 * Decides frame by frame whether to drop a video frame so the output rate gets close to a target
 * rate. It measures how long a batch of calls takes, compares the frames that arrived with the
 * number the target allows, and picks a strategy. That is either drop one frame in every
 * dropParam, or keep one in every dropParam. The chosen strategy stays in force while the next
 * batch is measured. The batch starts at 50 frames and grows by 50 after each measurement, up to
 * 200.
 */
package com.pridelix.StreamPusher.utils;

import android.os.SystemClock;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

public final class FrameAbandoner {

    private int probeFrameCount;
    private long probeStartTime;
    private long totalProbeTime;
    private int probeFrameCounter;
    private int targetFps;
    private int dropParam;
    private int dropCounter;
    private DropStrategy dropStrategy;

    public FrameAbandoner(int frameRate) {
        this.probeFrameCount = 50;
        this.probeStartTime = 0;
        this.totalProbeTime = 0;
        this.probeFrameCounter = 0;
        this.targetFps = 15;
        this.dropParam = 0;
        this.dropCounter = 0;
        this.dropStrategy = DropStrategy.DROP_NOTHING;
        this.targetFps = frameRate;
    }

    /**
     * Restarts the measurement so a strategy for the new rate gets computed. The current strategy
     * and batch size are kept until then.
     */
    public final void setTargetFrameRate(int frameRate) {
        this.targetFps = frameRate;
        this.probeFrameCounter = 0;
        this.probeStartTime = 0;
        this.totalProbeTime = 0;
    }

    public final boolean shouldDropFrame() {
        //  如果没有测量过丢帧策略 进行系统帧率测量
        if (totalProbeTime == 0) {
            //  测量系统帧率
            if (probeFrameCounter < probeFrameCount) {
                if (probeStartTime == 0)
                    probeStartTime = SystemClock.elapsedRealtime();
                probeFrameCounter++;
            }
            //  完成系统帧率的测量，计算目标帧率的丢帧策略
            else {
                probeFrameCounter = 0;
                // The call that ends the batch is not counted itself. If the batch took 0 ms, the
                // method returns without a decision and the next call starts a new batch.
                totalProbeTime = SystemClock.elapsedRealtime() - probeStartTime;
                if (totalProbeTime == 0) {
                    ALog.e(TAG, " ----- mTotalProbeTime = " + totalProbeTime);
                    return false;
                }
                ALog.i(TAG, " ----- mTotalProbeTime = " + totalProbeTime + ", system frame rate = " + (probeFrameCount * 1000L / totalProbeTime));
                // Example with 50 frames over 2000 ms (25 fps) and a target of 15: the target
                // allows 15 × 2000 / 1000 = 30 frames, so 20 must be dropped. Because 20 is not
                // more than 30, the strategy is DROP_LESS.
                long targetFrameCount = targetFps * totalProbeTime / 1000L;
                if (targetFrameCount < probeFrameCount) {
                    long dropCount = probeFrameCount - targetFrameCount;
                    if (dropCount > targetFrameCount) {
                        ALog.e(TAG, " ----- dropCount(" + dropCount + ") > targetFrameCount(" + targetFrameCount + ")");
                        dropStrategy = DropStrategy.DROP_MORE;
                        // More drops than keeps: dropParam becomes the number of arrivals per kept
                        // frame, rounded. For 50 frames over 1000 ms and a target of 15, 50 / 15 +
                        // 0.5 gives 3, so one frame in three is kept.
                        dropParam = (int) ((float) probeFrameCount / targetFrameCount + 0.5);
                    } else {
                        ALog.e(TAG, " ----- dropCount(" + dropCount + ") < targetFrameCount(" + targetFrameCount + ")");
                        // Fewer drops than keeps: dropParam becomes the number of arrivals per
                        // dropped frame, rounded. In the 25-to-15 example, 50 / 20 + 0.5 gives 3,
                        // so every third frame is dropped, about 16.7 fps.
                        dropParam = (int) ((float) probeFrameCount / (float) dropCount + 0.5);
                        dropStrategy = DropStrategy.DROP_LESS;
                    }
                } else {
                    dropStrategy = DropStrategy.DROP_NOTHING;
                }
                probeFrameCounter = 0;
                probeStartTime = 0;
                totalProbeTime = 0;
                // Clearing the probe fields starts the next batch at once. The batch grows 50,
                // 100, 150, 200 and then stays at 200.
                if (probeFrameCount < 200) {
                    this.probeFrameCount += 50;
                }
                ALog.i(TAG, " ----- mDropStrategy = " + dropStrategy + ", mDropParam = " + dropParam);
            }
        }

        //  使用丢帧策略对视频进行控帧
        boolean shouldDrop = false;
        // DROP_LESS drops the call where the counter reaches dropParam and resets it. DROP_MORE
        // drops every call except that one. DROP_NOTHING keeps every frame.
        switch (dropStrategy) {
            case DROP_LESS:
                dropCounter++;
                if (dropCounter % dropParam == 0) {
                    shouldDrop = true;
                    dropCounter = 0;
                }
                break;
            case DROP_MORE:
                dropCounter++;
                if (dropCounter % dropParam != 0) {
                    shouldDrop = true;
                } else {
                    dropCounter = 0;
                }
                break;
        }

        return shouldDrop;
    }

    enum DropStrategy {
        DROP_NOTHING,
        DROP_LESS,
        DROP_MORE
    }

    private static final String TAG = "FrameAbandoner";

}
