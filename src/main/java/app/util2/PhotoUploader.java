/*
 * upload copies the list and calls next, which uploads the picture at index urls.size(): it gets a
 * COS signature, sends the file, and on success the main handler appends the URL and calls next
 * again. The chain ends with onDone once every picture has a URL, or with onFailed at the first
 * failing step, after which no further picture is tried. An empty list gives onDone with an empty
 * list at once, on the caller's thread.
 */
package app.util2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melsatec.Models.ImageItem;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Uploads picked pictures one after another as the cover upload does (getCosSign, then COS
 * through ApiRequests.uploadPhoto) and hands the stored pictures' URLs, in order, to the
 * callback on the main thread. A camera shot held only as a bitmap is written to a file first.
 */
public class PhotoUploader {

    public interface Callback {
        void onDone(List<String> urls);

        void onFailed(String msg);
    }

    private final Context context;
    private final List<ImageItem> images;
    private final Callback callback;
    private final List<String> urls = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Keeps the application context, not the caller's, across the async steps, and copies the list
     * so later changes by the caller cannot shift the indexes.
     */
    private PhotoUploader(Context context, List<ImageItem> images, Callback callback) {
        this.context = context.getApplicationContext();
        this.images = new ArrayList<>(images);
        this.callback = callback;
    }

    public static void upload(Context context, List<ImageItem> images, Callback callback) {
        new PhotoUploader(context, images, callback).next();
    }

    private void next() {
        // urls.size() doubles as the index of the next picture: with three pictures, two successes
        // lead to images.get(2), and the third gives 3 == 3 and onDone.
        if (urls.size() == images.size()) {
            callback.onDone(urls);
            return;
        }
        ImageItem item = images.get(urls.size());
        // A picture without a path has its bitmap written as upload_<current millis>.jpg; path is
        // null when there is no bitmap or the write fails.
        final String path = item.imagePath != null ? item.imagePath
                : AssetBitmapLoader.saveBitmap(item.getBitmap(), "upload_" + System.currentTimeMillis());
        if (path == null) {
            callback.onFailed("no picture file");
            return;
        }
        // Only a name ending in ".png", in any case, counts as png; anything else, e.g. "a.JPEG",
        // is sent as jpg.
        String ext = path.toLowerCase().endsWith(".png") ? "png" : "jpg";
        ApiRequests.getCosSign(1, ext, new ResultCallback() {
            @Override
            public void onResult(ApiResponse result) {
                if (!result.success) {
                    callback.onFailed(result.errMsg);
                    return;
                }
                JSONObject json = result.data.asJsonObject();
                String sign;
                try {
                    // The signature arrives URL-encoded and is decoded before it goes to COS.
                    sign = URLDecoder.decode(json.optString("sign"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    callback.onFailed(e.toString());
                    return;
                }
                ApiRequests.uploadPhoto(context, path, sign, json.optString("imgName"), new IUploadTaskListener() {
                    @Override
                    public void onSuccess(COSRequest cosRequest, final COSResult cosResult) {
                        // COS callbacks are posted to the main thread, so urls and next always run
                        // there, one after another.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The stored object's access_url is appended in picture order,
                                // then the next picture starts.
                                urls.add(((PutObjectResult) cosResult).access_url);
                                next();
                            }
                        });
                    }

                    @Override
                    public void onFailed(COSRequest cosRequest, final COSResult cosResult) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(cosResult.msg);
                            }
                        });
                    }

                    @Override
                    public void onProgress(COSRequest cosRequest, long l, long l1) {
                    }

                    @Override
                    public void onCancel(COSRequest cosRequest, COSResult cosResult) {
                    }
                });
            }
        });
    }
}
