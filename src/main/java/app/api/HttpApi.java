/*
 * Wraps one shared OkHttpClient in static helpers that enqueue asynchronous GET, POST, multipart
 * upload and file download calls. init must run before any request helper, because every helper
 * sends through the static client, and init keeps only the first non-null client it is given. post
 * is the one helper that does not hand the result to a caller callback. Its callback packs the
 * request id, and the body text or a failure, into an Android Message posted to ApiClient.
 * Relative paths are resolved by buildUrl. The download helper streams the body into a folder on
 * external storage and reports percentage progress.
 */
package app.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.NonNull;

import com.melsatec.Models.TCUserInfo;
import com.melsatec.application.FeihuZhiboApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.util.PrefsUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpApi {

    private static final String BASE_URL = "https://api.live.example/";
    private static final String DEV_BASE_URL = "https://api-dev.live.example/";

    private static final String DEV_UPLOAD_URL = DEV_BASE_URL+"uploadPhotoes";
    private static final String UPLOAD_URL = BASE_URL+"uploadPhotoes";
    /**
     * Shared by every request helper and null until init runs, so calling any helper before init
     * throws a NullPointerException on the OkHttp thread's caller.
     */
    private static OkHttpClient httpClient;

    private HttpApi() {

    }

    /**
     * Only the first non-null client is kept and later calls are ignored. The outer check skips
     * the lock once the client is set, and the inner check stops two racing callers from both
     * assigning.
     */
    public static void init(OkHttpClient httpClient) {
        if (HttpApi.httpClient==null) {
            synchronized (HttpApi.class) {
                if (HttpApi.httpClient==null) {
                    HttpApi.httpClient=httpClient;
                }
            }
        }
    }

    /**
     * The holder class is initialized by the JVM on first access, so the instance is created
     * lazily. All request helpers are static, so the instance carries no state.
     */
    public static HttpApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static HttpApi INSTANCE = new HttpApi();
    }


    /**
     * Requests the base URL itself, using an empty path, and hands the result straight to the
     * caller's callback.
     */
    public static void getRoot(Callback callback){
        Request.Builder builder = new Request.Builder()
                .url(buildUrl(""));
        builder.method("GET",null);
        Request request = builder.build();
        httpClient.newCall(request).enqueue(callback);
    }

    public static void get(String url,Callback callback){
        Request.Builder builder = new Request.Builder()
                .url(url);
        builder.method("GET",null);
        Request request = builder.build();
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * The caller gets no callback here: the outcome reaches ApiClient through createCallback,
     * tagged with reqId so the pending request can be matched.
     */
    public static void post(RequestBody body,final String reqId,String path) {
        Request request = new Request.Builder().url(buildUrl(path)).post(body).build();
        httpClient.newCall(request).enqueue(createCallback(reqId));
    }

    /**
     * A network failure becomes what 3 carrying only reqId. Any HTTP response, a non-success
     * status included, becomes what 2 carrying reqId and the full body text.
     */
    private static Callback createCallback(final String reqId){
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = 3;
                Bundle bundle = new Bundle();
                bundle.putString("reqId",reqId);
                msg.setData(bundle);
                ApiClient.getInstance().postMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = new Message();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("reqId",reqId);
                // string() reads the whole body into memory and closes it, so the body cannot be
                // read a second time.
                bundle.putString("resp",response.body().string());
                msg.setData(bundle);
                ApiClient.getInstance().postMessage(msg);
            }
        };
    }

    /**
     * BASE_URL unless the system property "melsatec.api.base" names another (runs and tests point
     * it at a local server); the DEV addresses are never chosen here. path is appended as is, so
     * it must not start with a slash.
     */
    public static String buildUrl(String path) {
        return System.getProperty("melsatec.api.base", BASE_URL) + path;
    }
    /**
     * Same request as get: a plain GET on a full URL, with the result handed to the caller.
     */
    public static void getRaw(String url, Callback callback) {
        Request.Builder builder = new Request.Builder()
                .url(url);
        builder.method("GET", null);
        Request request = builder.build();
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * POSTs a form with zero fields. The url is used whole and is not passed through buildUrl.
     */
    public static void postEmpty(String url,Callback callback){
        FormBody.Builder formBuilder=new FormBody.Builder();
        RequestBody requestBody = formBuilder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        httpClient.newCall(request).enqueue(callback);
    }

    //   清理缓存路径，再重新下载资源
    public static void clearAndGet(String fileUrl,String rmFilePath,Callback callback){
        // Only an existing regular file is deleted; a missing path or a directory is left alone.
        // The download starts whatever delete returns.
        File file = new File(rmFilePath);
        if (file.exists()&&file.isFile()){
            file.delete();
        }
        // The body is not written to rmFilePath here; saving it is left to the callback.
        httpClient.newCall(new Request.Builder().url(fileUrl).build()).enqueue(callback);
    }


    /**
     * Needs a saved user and an API_KEY in preferences. Sends the photo and the identity fields as
     * one multipart form to the uploadPhotoes path, and the result goes straight to the caller's
     * callback.
     */
    public static void uploadPhoto(String userName,String cardNo,String photoPath,String extension,Callback callback){
        // Captured once so the file name, the signature and the t field all carry the same
        // millisecond value, which the signature check depends on.
        long time=System.currentTimeMillis();
        TCUserInfo tcUserInfo = PrefsUtil.loadUserInfo(FeihuZhiboApplication.getInstance());
        String userId = tcUserInfo.getUserId();
        String apiKey = PrefsUtil.getString(FeihuZhiboApplication.getInstance(), "API_KEY");
        // Example: user 42, time 1700000000000, extension "png" gives "42_1700000000000.png".
        String realPhotoName = userId + "_" + time + "." + extension;
        // The signature is md5 over name + time + uid + API key in that order; changing the order
        // or any field breaks the match.
        String sign = AppUtils.md5(realPhotoName + time + userId +apiKey);
        File file=new File(photoPath);
        // Only the exact string "jpg" gets image/jpg; every other extension, "jpeg" included, is
        // sent as image/png.
        MediaType mediaType=extension.equals("jpg")?MediaType.parse("image/jpg"):MediaType.parse("image/png");
        RequestBody imgBody=RequestBody.create(mediaType,file);
        RequestBody requestBody=new MultipartBody.Builder()
                                                 .setType(MultipartBody.FORM)
                                                 .addFormDataPart("photoName",realPhotoName)
                                                 .addFormDataPart("t",String.valueOf(time))
                                                 .addFormDataPart("uid",userId)
                                                 .addFormDataPart("sig",sign)
                                                 .addFormDataPart("userName",userName)
                                                 .addFormDataPart("idCard",cardNo)
                                                 .addFormDataPart("file",file.getName(),imgBody)
                                                 .build();
        //使用封闭完毕的参数,到这里才build()
        Request req = new Request.Builder().url(buildUrl("uploadPhotoes")).post(requestBody).build();

        httpClient.newCall(req).enqueue(callback);
    }

    /**
     * Invoked on OkHttp's background thread, so any UI work must be moved to the main thread.
     * onProgress can fire many times before the download ends.
     */
    public interface DownloadCallback{
       void onError();
       void onProgress(int progress);
       void onComplete(File file);
    }

   //文件下载
    public static void downloadFile(final Context context, String url,
                                    final String fileDir, final DownloadCallback callback){
        // Saves the body as a file named after the last URL segment, inside a folder under
        // external storage, and reports progress after each chunk.
        Request req = new Request.Builder().url(url).build();
        httpClient.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                // Copies in 2048-byte chunks; len holds the count actually read.
                byte[] buf=new byte[2048];
                int len=0;
                FileOutputStream fos=null;
                try {
                    is=response.body().byteStream();
                    long total = response.body().contentLength();
                    // A folder that can't be made is reported through onError; the finally closes
                    // the body.
                    String savePath = prepareDownloadFile(context,fileDir);
                    File file=new File(savePath,getFileName(url));
                    fos=new FileOutputStream(file);
                    long sum =0;
                    while ((len=is.read(buf))!=-1){
                        fos.write(buf,0,len);
                        sum +=len;
                        // The float keeps the ratio from truncating to 0 under integer division.
                        // Example: sum 1024 of total 4096 gives 0.25 * 100 = 25.
                        int p = (int) (sum * 1.0f / total * 100);
                        callback.onProgress(p);
                    }
                    // Runs before onComplete hands the file out; the stream itself is closed only
                    // later, in finally.
                    fos.flush();
                    callback.onComplete(file);
                }catch (Exception e){
                    callback.onError();
                }finally {
                    if (is!=null){
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fos!=null){
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Resolves external storage + "/." + package name + "/" + fileDir and returns its absolute
     * path. mkdirs returns false both when the folder already exists and when it cannot be made.
     * In that case createNewFile is tried, and it does nothing if the path already exists.
     */
    private static String prepareDownloadFile(Context context, String fileDir) throws IOException {
        File file=new File(Environment.getExternalStorageDirectory()+"/."+context.getPackageName(),fileDir);
        if (!file.mkdirs()){
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    /**
     * Keeps everything after the last '/', and a query string stays in the name. A url with no
     * slash comes back whole: lastIndexOf gives -1, so the substring starts at 0.
     */
    @NonNull
    private static String getFileName(String url) {
        return url.substring(url.lastIndexOf("/")+1);
    }



}
