/*
 * Holds the latest video size, sample aspect ratio, rotation and aspect-ratio mode, and turns a
 * parent's measure specs into a width and height on each doMeasure. The render views feed it from
 * their setters and call doMeasure from onMeasure. They then read the result through the two
 * getters and pass it to setMeasuredDimension. The size fields stay 0 until they are set, and the
 * mode starts as fit.
 */
package com.renvavan.mediaplayer.sdk.lib.renderview;

import android.view.View;

/**
 * Measures a render view for the video's size, sample aspect ratio and rotation under the chosen
 * aspect ratio. A view turned by 90 or 270 degrees is measured in the video's own orientation.
 */
final class MeasureHelper {
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int videoRotation;
    private int aspectRatio = IRenderView.AR_ASPECT_FIT_PARENT;
    private int measuredWidth;
    private int measuredHeight;

    void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        this.videoSarNum = videoSarNum;
        this.videoSarDen = videoSarDen;
    }

    void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
    }

    void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 90 or 270 degrees the specs are swapped, so the sums below run in the video's own
        // orientation, and the result stays in that orientation.
        boolean turned = videoRotation == 90 || videoRotation == 270;
        if (turned) {
            int spec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = spec;
        }
        // getDefaultSize gives the video's size for an unspecified spec and the spec's size
        // otherwise; these sizes stand whenever the video or spec size is still 0.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if (aspectRatio == IRenderView.AR_MATCH_PARENT) {
            width = specWidth;
            height = specHeight;
        } else if (videoWidth > 0 && videoHeight > 0 && specWidth > 0 && specHeight > 0) {
            float ratio;
            if (aspectRatio == IRenderView.AR_16_9_FIT_PARENT) {
                ratio = turned ? 9f / 16f : 16f / 9f;
            } else if (aspectRatio == IRenderView.AR_4_3_FIT_PARENT) {
                ratio = turned ? 3f / 4f : 4f / 3f;
            } else {
                // A sample aspect ratio scales the display ratio: 720x576 at 16:15 gives 1.25 * 16
                // / 15 = 1.333.
                ratio = (float) videoWidth / videoHeight;
                if (videoSarNum > 0 && videoSarDen > 0) {
                    ratio = ratio * videoSarNum / videoSarDen;
                }
            }
            // Fit takes the side where the view is tighter than the picture, fill the other one.
            boolean viewWider = (float) specWidth / specHeight > ratio;
            // Take a 1920x1080 video in a 1080x1920 view. The ratio 1.778 is above 0.5625, so fit
            // takes width 1080 and height (int) 607.5 = 607, while fill takes height 1920 and
            // width 3413, wider than the view.
            if (viewWider == (aspectRatio == IRenderView.AR_ASPECT_FILL_PARENT)) {
                width = specWidth;
                height = (int) (specWidth / ratio);
            } else {
                height = specHeight;
                width = (int) (specHeight * ratio);
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }

    int getMeasuredWidth() {
        return measuredWidth;
    }

    int getMeasuredHeight() {
        return measuredHeight;
    }
}
