/*
 * Redraws the watermark overlay once a second on the Timer thread. Each run reformats the current
 * time, clears the overlay, renders the time into the text bitmap, and draws it back at its stored
 * position and scale. Any logo is then drawn on top at its stored matrix.
 */
package com.pridelix.StreamPusher.video;

import android.graphics.Matrix;

import java.util.Date;
import java.util.TimerTask;

/**
 * 每秒更新水印任务
 *
 */

final class WaterMarkTimerTask extends TimerTask
{
    private VideoWaterMark watermark;

    WaterMarkTimerTask(VideoWaterMark videoWaterMark)
    {
        this.watermark = videoWaterMark;
    }

    @Override
    public final void run()
    {
        // A non-null dateFormat is the sign that the time layer is still active.
        if(watermark.dateFormat != null)
        {

               watermark.timeText = watermark.dateFormat.format(new Date(System.currentTimeMillis()));
               // The overlay paint is in CLEAR mode, so this erases the previous time and logo
               // before both are drawn again.
               watermark.overlayCanvas.drawPaint(watermark.paint);
               //时间
               watermark.drawTimeText(watermark.timeText);
               //设置logo和time的矩阵
               //time矩阵
               Matrix mT = new Matrix();
               mT.postScale(watermark.textScaleX,watermark.textScaleY);
               mT.postTranslate(watermark.textX,watermark.textY);

               watermark.overlayCanvas.drawBitmap(watermark.textBitmap,mT,null);
                if(watermark.logoBitmap != null)
                {
                    //logo矩阵
                    Matrix m = new Matrix();
                    m.postScale(watermark.logoScaleX,watermark.logoScaleY);
                    m.postTranslate(watermark. logoX, watermark.logoY);

                    watermark.overlayCanvas.drawBitmap(watermark.logoBitmap,m,null);

                }

        }


    }
}
