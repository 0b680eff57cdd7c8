/*
 * Stand-in for the Tencent COS upload SDK (com.tencent.cos), which no registry serves.
 * Here the "cloud" is a local folder: putObject copies the file at the request's srcPath into
 * <store>/<bucket>/<cosPath>, where <store> is the system property "cos.store.dir" when it is
 * set, else <context.getFilesDir()>/cos. The copy runs on a background thread; the listener is
 * called on that thread: onProgress while bytes are copied, then onSuccess with a
 * PutObjectResult (code 0, access_url = file:// URL of the stored copy), or onFailed with a
 * non-zero code and a message:
 *   -1  the request is unusable (sign empty or null, bucket or cosPath missing or leaving the store)
 *   -2  the source file is missing or not a regular file
 *   -3  the store could not be used or the copy failed
 * The sign is only required to be present; nothing here can verify it.
 */
package com.tencent.cos;

import android.content.Context;

import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class COSClient {

    private static final String STORE_DIR_PROPERTY = "cos.store.dir";

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_BAD_REQUEST = -1;
    private static final int CODE_NO_SOURCE = -2;
    private static final int CODE_STORE_FAILED = -3;

    private static final int BUFFER_SIZE = 16 * 1024;
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    private final Context context;
    private final String appId;
    private final COSClientConfig config;
    private final String persistenceId;

    public COSClient(Context context, String appId, COSClientConfig config, String persistenceId) {
        this.context = context;
        this.appId = appId;
        this.config = config;
        this.persistenceId = persistenceId;
    }

    /**
     * Starts the upload and returns at once; the outcome only reaches the request's listener.
     */
    public void putObject(final PutObjectRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request must not be null");
        }
        // The store folder is looked up on the caller's thread, where the context is safe to use.
        File storeRoot = null;
        String storeProblem = null;
        try {
            storeRoot = storeRoot();
        } catch (RuntimeException e) {
            storeProblem = "no local store: " + e;
        }
        final File root = storeRoot;
        final String problem = storeProblem;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                upload(request, root, problem);
            }
        }, "cos-upload-" + THREAD_COUNT.incrementAndGet());
        worker.setDaemon(true);
        worker.start();
    }

    private File storeRoot() {
        String configured = System.getProperty(STORE_DIR_PROPERTY);
        if (configured != null && configured.trim().length() > 0) {
            return new File(configured.trim());
        }
        if (context == null) {
            throw new IllegalStateException("no context and " + STORE_DIR_PROPERTY + " is not set");
        }
        File filesDir = context.getFilesDir();
        if (filesDir == null) {
            throw new IllegalStateException("context has no files dir");
        }
        return new File(filesDir, "cos");
    }

    private void upload(PutObjectRequest request, File root, String storeProblem) {
        IUploadTaskListener listener = request.getListener();

        String sign = request.getSign();
        if (sign == null || sign.trim().length() == 0) {
            fail(listener, request, CODE_BAD_REQUEST, "sign is empty");
            return;
        }
        String srcPath = request.getSrcPath();
        File source = (srcPath == null || srcPath.length() == 0) ? null : new File(srcPath);
        if (source == null || !source.isFile()) {
            fail(listener, request, CODE_NO_SOURCE, "source file not found: " + srcPath);
            return;
        }
        String bucket = request.getBucket();
        if (bucket == null || bucket.trim().length() == 0) {
            fail(listener, request, CODE_BAD_REQUEST, "bucket is empty");
            return;
        }
        String cosPath = stripLeadingSlashes(request.getCosPath());
        if (cosPath.length() == 0 || cosPath.endsWith("/")) {
            fail(listener, request, CODE_BAD_REQUEST, "cosPath does not name a file: " + request.getCosPath());
            return;
        }
        if (root == null) {
            fail(listener, request, CODE_STORE_FAILED, storeProblem);
            return;
        }

        File target;
        try {
            File bucketDir = new File(root, bucket).getCanonicalFile();
            target = new File(bucketDir, cosPath).getCanonicalFile();
            if (!isInside(bucketDir, root.getCanonicalFile()) || !isInside(target, bucketDir)) {
                fail(listener, request, CODE_BAD_REQUEST,
                        "bucket/cosPath leaves the store: " + bucket + "/" + request.getCosPath());
                return;
            }
        } catch (IOException e) {
            fail(listener, request, CODE_STORE_FAILED, "bad store path: " + e.getMessage());
            return;
        }

        long copied;
        try {
            copied = copy(source, target, request, listener);
        } catch (IOException e) {
            fail(listener, request, CODE_STORE_FAILED, "copy failed: " + e.getMessage());
            return;
        }

        PutObjectResult result = new PutObjectResult();
        result.code = CODE_SUCCESS;
        result.msg = "SUCCESS";
        result.access_url = "file://" + target.toURI().getRawPath();
        result.resource_path = "/" + bucket + "/" + cosPath;
        if (listener != null) {
            listener.onSuccess(request, result);
        }
    }

    /** Copies source to a temporary file next to target, then moves it into place. */
    private long copy(File source, File target, PutObjectRequest request, IUploadTaskListener listener)
            throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("cannot create " + parent);
        }
        if (target.isDirectory()) {
            throw new IOException(target + " is a directory");
        }
        long total = source.length();
        long copied = 0;
        File temp = File.createTempFile(".upload-", ".part", parent);
        try {
            InputStream in = new FileInputStream(source);
            try {
                OutputStream out = new FileOutputStream(temp);
                try {
                    if (listener != null) {
                        listener.onProgress(request, 0, total);
                    }
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        copied += n;
                        if (listener != null) {
                            listener.onProgress(request, copied, Math.max(total, copied));
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move the copy to " + target);
            }
        } finally {
            if (temp.exists()) {
                temp.delete();
            }
        }
        return copied;
    }

    private static void fail(IUploadTaskListener listener, PutObjectRequest request, int code, String msg) {
        if (listener != null) {
            listener.onFailed(request, new COSResult(code, msg));
        }
    }

    private static String stripLeadingSlashes(String path) {
        if (path == null) {
            return "";
        }
        int i = 0;
        while (i < path.length() && path.charAt(i) == '/') {
            i++;
        }
        return path.substring(i);
    }

    private static boolean isInside(File child, File dir) {
        String d = dir.getPath();
        String c = child.getPath();
        return c.startsWith(d.endsWith(File.separator) ? d : d + File.separator);
    }
}
