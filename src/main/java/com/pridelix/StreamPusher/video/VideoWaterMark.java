/*
 * Builds an ARGB overlay bitmap the size of the encoded frame that holds a clock line, a logo, or
 * both. addTimeWatermark renders the current time into a separate text bitmap, works out where it
 * goes and how it is scaled, and starts a one-second timer that redraws it. addLogoWatermark
 * decodes a logo and draws it at its position. refCount counts the active layers. stop and
 * removeLogo decrement it and recycle the overlay when it reaches zero, or else redraw the layer
 * that is left. Fields are package-visible so the timer task can redraw with them.
 */
package com.pridelix.StreamPusher.video;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 添加水印
 *
 */
public final class VideoWaterMark {
    //watermark bitmap
    private Bitmap overlayBitmap = null;
    //logo bitmap
    Bitmap logoBitmap = null;
    //time bitmap
    Bitmap textBitmap = null;
    //watermark canvas
    Canvas overlayCanvas = null;
    //time canvas
    private Canvas textCanvas = null;
    //date format
    SimpleDateFormat dateFormat = null;
    //画笔
    Paint paint;
    //time string
    String timeText;

    //time start x and y
    float textX ,textY;
    //time  x and y
    float textScaleX , textScaleY;
    //time text color
    private int textColor;
    //logo  start x and y
    float logoX,  logoY;
    //logo x and y
    float logoScaleX ,  logoScaleY;
    //文本显示宽高
    private float textDisplayWidth;
    private float textDisplayHeight;

    /**
     * Set by addTimeWatermark and cancelled in stop; WaterMarkTimerTask runs on this timer's
     * thread.
     */
    private Timer timer;
    private TimerTask timerTask;
    private VideoEncodeConfig config = null;
    /**
     * One count for the time layer and one for a logo that decoded successfully; zero means the
     * overlay can be released.
     */
    private AtomicInteger refCount = new AtomicInteger();
    public VideoWaterMark(VideoEncodeConfig config)
    {
        this.config = config;
        refCount.set(0);
    }
    /**
     * 画时间文字
     *
     * @param time
     */
    final void drawTimeText(String time)
    {
        Paint timePaint = new Paint();
        timePaint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD,Typeface.BOLD));
        timePaint.setColor(textColor);
        timePaint.setTextSize(32);
        timePaint.setAntiAlias(true);
        timePaint.setFilterBitmap(true);
        float textWidth = timePaint.measureText(time);
        //获取字体宽高
        Paint.FontMetrics fontMetrics = timePaint.getFontMetrics();

        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        int bitMapWidth,bitMapHeight;
        //获取Bitmap宽高
        int truncatedWidth = (int)textWidth;
        // The bitmap size is the text size rounded up. A width of 150.3 gives 151, while exactly
        // 150.0 stays 150.
        if(textWidth%1.0f == 0.0f){
            bitMapWidth = truncatedWidth;
        }else {
            bitMapWidth = truncatedWidth + 1;
        }
        int truncatedHeight = (int) textHeight;
        if(textHeight%1.0f == 0.0f){
            bitMapHeight = truncatedHeight;
        }else {
            bitMapHeight = truncatedHeight + 1;

        }
        // The text bitmap is created only once, at the size measured on the first call. Later
        // strings are drawn into that same bitmap.
        if (textBitmap == null)
        {
            //创建Bitmap
            textBitmap = Bitmap.createBitmap(
                    bitMapWidth,
                    bitMapHeight,
                    Bitmap.Config.ARGB_8888);
            textCanvas = new Canvas(textBitmap);
        }


        // Drawing with CLEAR wipes the whole bitmap to transparent, so the previous time does not
        // show through. SRC is then set for the text itself.
        timePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        textCanvas.drawPaint(timePaint);

        timePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));



        //把时间画到canvas上
        textCanvas.drawText(time, 0,  ((bitMapHeight - textHeight) / 2) + (fontMetrics.leading - fontMetrics.ascent), timePaint);

        //保存canvas
        textCanvas.save();
    }

    /**
     * 获取水印Bitmap
     *
     * @return
     */
    public final Bitmap getOverlayBitmap()
    {

        return overlayBitmap;
    }

    /**
     * 添加时间水印
     *
     */
    public final void addTimeWatermark(float xOffset, float yOffset,float displayWidth,final int color)
    {
        // The overlay matches config.width by config.height. Its paint stays in CLEAR mode, so
        // drawPaint(paint) later empties the overlay.
        if (overlayBitmap == null)
        {
            //获取StreamPusher水印Bitmap
            overlayBitmap = Bitmap.createBitmap(this.config.width, this.config.height, Bitmap.Config.ARGB_8888);
            //得到水印画布
            overlayCanvas = new Canvas(overlayBitmap);
            //画笔
            paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        // timeText is formatted only when dateFormat is first created. After that the timer task
        // keeps it current.
        if (dateFormat == null)
        {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timeText = dateFormat.format(new Date(System.currentTimeMillis()));
        }
        // displayWidth is a fraction of the frame width. With width 1280 and 0.25 the text spans
        // 320 pixels. An xOffset of 0.9 puts it at 1152, which overflows, so x becomes 1280 - 320
        // - 5 = 955.
        float width = displayWidth * config.width;
        textDisplayWidth = width;
        ALog.e("VideoDrawWaterMark","string timeStr = " + timeText + " , width = " + width);
        float xTemp = config.width * xOffset;
        float xTime = xTemp;
        if(xTemp + width > config.width)
        {
            xTime =config.width - width - 5;
        }

        drawTimeText(timeText);


        // The height comes from the text bitmap's aspect ratio, so the Y scale equals the X scale.
        // A 200x40 bitmap drawn 320 wide is 64 high, and both scales are 1.6.
        float xScaleTime = width/textBitmap.getWidth();
        float height = width * textBitmap.getHeight() / textBitmap.getWidth();
        textDisplayHeight = height;
        float yScaleTime = height/textBitmap.getHeight();
        float yTime = yOffset * config.height;
        // A box that runs past the bottom is pushed up so that it ends exactly at the bottom edge.
        if(yTime + height > config.height)
        {
            yTime = config.height - height;
        }

        textScaleX = xScaleTime;
        textScaleY = yScaleTime;
        textX = xTime;
        textY = yTime;

        //记录textColor
        textColor = color;
        ALog.e("VideoDrawWaterMark","watermarktime mXTime = " + textX + " , mYTime = " +textY);

        refCount.incrementAndGet();

        // The first run is immediate and later runs come every 1000 ms, each redrawing the
        // overlay.
        timer = new Timer();
        timerTask = new WaterMarkTimerTask(this);
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 添加logo水印
     *
     */
    public final void addLogoWatermark(final String logoUrl, float xOffset, float yOffset,float displayWidth,float displayHeight)
    {
        Bitmap logo = null;
        ALog.e("VideoDrawWaterMark","logo path = " + logoUrl+ " display w = "+displayWidth);
        if (logoUrl.startsWith("file://"))
        {
            logo = BitmapFactory.decodeFile(logoUrl.substring("file://".length()));
        }
        else if (logoUrl.startsWith("assets://"))
        {
            String localFilename = logoUrl.substring("assets://".length());
            AssetManager assetManager = config.context.getAssets();
            InputStream aInputStream = null;

            try
            {
                aInputStream = assetManager.open(localFilename);
                logo = BitmapFactory.decodeStream(aInputStream);
            }
            catch (final IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (aInputStream != null)
                {
                    try
                    {
                        aInputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (logo != null)
        {
            if (overlayBitmap == null)
            {
                overlayBitmap = Bitmap.createBitmap(
                        this.config.width,
                        this.config.height,
                        Bitmap.Config.ARGB_8888);
                overlayCanvas = new Canvas(overlayBitmap);
                paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }

            refCount.incrementAndGet();
            // The whole overlay is cleared before the logo is drawn, so any time text is gone
            // until the timer redraws it.
            overlayCanvas.drawPaint(paint);


            float  xTemp = config.width * xOffset;
            float xLogo = xTemp;
            float yLogo = 0;

            float logoWidth = displayWidth * config.width;
            // Overflow is clamped like the text but with a 3-pixel margin, and 2 pixels at the
            // bottom. On a 1280-wide frame a 128-wide logo at 0.95 (1216) is moved to 1149.
            if(xTemp + logoWidth > config.width)
            {
                xLogo = config.width - logoWidth - 3;
            }
            float yTemp = config.height * yOffset;

            float logoHeight = displayHeight * config.height;
            yLogo = yTemp;
            if(yTemp + logoHeight > config.height)
            {
                yLogo = config.height - logoHeight - 2;
            }


            int imageWidth = logo.getWidth();
            int imageHeight = logo.getHeight();
            ALog.e("VideoDrawWaterMark","logo width = " + imageWidth+ " , height = "+imageHeight);
            ALog.e("VideoDrawWaterMark","logo display_width = "+logoWidth +" , dispalyHeight = "+logoHeight);

            logoX = xLogo;
            logoY = yLogo;
            // The X and Y scales are worked out separately, so the logo is stretched to the
            // requested box. A 200x100 image in a 128x72 box scales by 0.64 and 0.72.
            logoScaleX = logoWidth/imageWidth;
            logoScaleY = logoHeight/imageHeight;
            ALog.e("VideoDrawWaterMark","xoffset = "+logoX + " , yoffset = "+logoX+ " , XScaleLogo = "+logoScaleX + " , YScaleLogo" + logoScaleY);
            //logo矩阵
            Matrix m = new Matrix();
            // Scaling first and translating second resizes the logo around the origin and then
            // places its top-left corner at logoX, logoY.
            m.postScale(logoScaleX,logoScaleY);
            m.postTranslate(logoX,logoY);

            //画logo
            overlayCanvas.drawBitmap(logo, m, null);
            // The decoded bitmap is kept so that stop and the timer task can draw it again.
            logoBitmap = logo;
        }

    }
    /**
     * 停止画图
     */
    public final void stop()
    {

        // Stopping ends the time layer. The timer and its task are cancelled, and one layer count
        // is dropped.
        if(timer != null)
        {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }
        // When no layer is left, the overlay and the text bitmap are recycled. Otherwise, if a
        // logo is left, the overlay is cleared and only the logo is redrawn, which removes the
        // clock.
        if(refCount.decrementAndGet() == 0 && overlayBitmap != null)
        {
            overlayBitmap.recycle();
            overlayBitmap = null;
            overlayCanvas = null;
            paint = null;
            if(textBitmap != null)
            {
                textBitmap.recycle();
                textBitmap = null;
            }
        }
        else if(logoBitmap != null)
        {
            overlayCanvas.drawPaint(paint);
            //logo矩阵
            Matrix m = new Matrix();
            m.postScale(logoScaleX,logoScaleY);
            m.postTranslate(logoX,logoY);

            overlayCanvas.drawBitmap(logoBitmap,m,null);
        }
        // Clearing dateFormat marks the time layer as inactive; removeLogo checks it before
        // redrawing the clock.
        if(dateFormat != null)
        {
            dateFormat = null;
        }

    }
    public final void removeLogo()
    {
        // Removing the logo recycles its bitmap and drops one count. If the time layer is still
        // active, the overlay is cleared and only the freshly formatted time is redrawn.
        if(logoBitmap != null)
        {
            logoBitmap.recycle();
            logoBitmap = null;
            if(overlayBitmap!= null)
            {
                if(refCount.decrementAndGet() == 0) {
                    overlayBitmap.recycle();
                    overlayBitmap = null;
                    overlayCanvas = null;
                    paint = null;
                }
                else
                {
                    if(dateFormat != null)
                    {
                        if(overlayBitmap != null)
                        {

                            timeText = dateFormat.format(new Date(System.currentTimeMillis()));
                            overlayCanvas.drawPaint(paint);
                            //时间
                            drawTimeText(timeText);
                            //time矩阵
                            Matrix mT = new Matrix();
                            mT.postScale(textScaleX, textScaleY);
                            mT.postTranslate(textX, textY);

                            overlayCanvas.drawBitmap(textBitmap, mT, null);
                        }
                    }
                }
            }
        }
    }
}
