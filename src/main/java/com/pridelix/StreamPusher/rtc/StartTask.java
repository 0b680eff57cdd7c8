/*
 * Holds the sample rate, channel count, frame size, config and context given at construction. When
 * run, it first sets the controller's audio mode to 0 and then starts the controller with those
 * values.
 */
package com.pridelix.StreamPusher.rtc;

import android.content.Context;

/**
 * @className: StartTask
 * @classDescription: 开始时的任务类
 */
final class StartTask implements Runnable {
    private final int sampleRate; //采样率
    private final int channelCount; //声道数
    private final int frameSize; //帧大小
    private final RtcConfig config; //配置信息对象
    private final Context context; //上下文
    private RtcController controller;
    /**
     * The values are stored without checks, so nulls or out-of-range numbers reach
     * controller.start as given.
     */
    StartTask(RtcController engine, int samplerate, int channels, int size, RtcConfig aconfig, Context con) {
        controller = engine;
        sampleRate = samplerate;
        channelCount = channels;
        frameSize = size;
        config = aconfig;
        context = con;
    }
    @Override
    public final  void run() {
        // The mode is set before start, on the same thread, within one run.
        controller.setAudioMode(0);
        controller.start(sampleRate, channelCount, frameSize, config, context);
    }
}
