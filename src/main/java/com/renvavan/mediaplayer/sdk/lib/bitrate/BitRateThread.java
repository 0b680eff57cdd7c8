/*
 * Reports the player's average download bit rate once a minute until stopped. Each pass sends
 * chan_id and avg_dr to the QoS procedure, then keeps the loaded total for the next delta.
 */
package com.renvavan.mediaplayer.sdk.lib.bitrate;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;
import com.renvavan.mediaplayer.sdk.lib.videoview.CNCVideoView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BitRateThread extends Thread {
    private CNCVideoView videoView;
    private QosProcedure qosProcedure;

    public BitRateThread(CNCVideoView videoView, QosProcedure qosProcedure) {
        this.videoView = videoView;
        this.qosProcedure = qosProcedure;
    }

    private long lastTotalLoaded = 0L;

    /**
     * Volatile so that setRunning(false) from another thread is seen; unless the thread is
     * interrupted, the loop ends only after the current sleep.
     */
    private volatile boolean running = true;

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        while (this.running && !this.isInterrupted()) {
            Map appendQosParams = new HashMap();
            appendQosParams.put("chan_id", videoView.getUrl());
            long loadedData = videoView.getTotalLoadedData();
            String valueFormat = "%.3f";
            // With no previous total, the rate is bits over load time: 500000 bytes with a 2000 ms
            // load cost gives 8*500000/2 = 2000000.000. Later passes divide the bits of the byte
            // delta by 60, the sleep length in seconds.
            if (this.lastTotalLoaded == 0L) {

                appendQosParams.put("avg_dr",
                        String.format(Locale.US, valueFormat,
                                videoView.getLoadCost() == 0L ? 0D : (8D * loadedData) / (1D * videoView.getLoadCost() / 1000D)
                        )
                );
            } else {
                appendQosParams.put("avg_dr",
                        String.format(Locale.US, valueFormat,
                                8D * (loadedData - this.lastTotalLoaded) / 60D));
            }

            this.qosProcedure.reportBitRates(appendQosParams, videoView.getContext());
            this.lastTotalLoaded = loadedData;
            try {
                Thread.sleep(60000L); //睡眠一分钟再循环
            } catch (InterruptedException e) {
                ALog.i("BitRateThread", "InterruptedException");
                break;
            }
        }

    }
}
