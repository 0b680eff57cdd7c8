/*
 * Appends formatted log lines to size-limited text files in a Log folder under the app's storage
 * directory. write filters by level and builds a tab-separated line. It then opens or rotates the
 * target file and hands the line to a 20-slot cache, which writeToFile empties to disk when full
 * or when a flush is requested. Files are named by day and index (yyMMdd-N.txt): openLogFile
 * resumes the newest one, and rotateLogFile starts the next while keeping the folder under
 * totalFileSize. The stream, cache and current name are shared state, and writing runs under the
 * instance lock.
 */
package com.renvavan.mediaplayer.sdk.lib.utils.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvavan.mediaplayer.sdk.lib.settings.CNCSDKSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class FileLogger {
    private String logDir = "";
    private String fileName = "";
    /**
     * Cleared by rotateLogFile when the data partition has 100 KiB or less free; within this class
     * only setEnabled turns it back on.
     */
    private boolean enabled = true;
    private Context context;
    private SimpleDateFormat dateFormat;
    private StringBuilder builder;
    private File currentFile;
    /**
     * The defaults are 100 KiB per file and 30 files' worth (3000 KiB) in total; totalFileSize is
     * computed once here, so a later setSingleFileSize does not change it.
     */
    private int singleFileSize = 100 * 1024;
    private int totalFileSize = singleFileSize * 30;
    /**
     * Lines waiting to be written; cacheCount says how many slots are filled and is reset only
     * after a successful write.
     */
    private String[] cache = new String[20];
    private int cacheCount = 0;
    private FileOutputStream outputStream;

    public FileLogger(Context context) {
        this.context = context;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Values below 10 MiB are silently ignored, so the 100 KiB default can only be raised to 10
     * MiB or more.
     */
    public void setSingleFileSize(int size) {
        if (size >= 10 * 1024 * 1024)
            singleFileSize = size;
    }

    public void setTotalFileSize(int size) {
        if (size >= 100 * 1024 * 1024)
            totalFileSize = size;
    }

    public final synchronized void write(String tag, String msg, int priority) {
        write(tag, msg, priority, null, false);
    }

    public final synchronized void write(String tag, String msg, int priority, boolean flush) {
        write(tag, msg, priority, null, flush);
    }

    public void write(String tag, String msg, int priority, Throwable tr) {
        write(tag, msg, priority, tr, false);
    }

    /**
     * Builds one line of the form live_android, level, timestamp, pid, tag and message, separated
     * by tabs and ending in a newline, with any stack trace appended. It then makes sure a file is
     * open and rotates the file when the line would reach singleFileSize. The do/while(false) lets
     * a rejected call break out before any state changes.
     */
    public synchronized void write(String tag, String msg, int priority, Throwable tr, boolean flush) {

        do {
            // priority < LOG_LEVEL_INFO drops verbose and debug, so the verbose and debug cases in
            // the switch below never run.
            if (!enabled || null == tag || null == msg || priority < ALog.LOG_LEVEL_INFO) {
                break;
            }

            if (null == dateFormat) {
                dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
            }

            if (null == builder) {
                builder = new StringBuilder(0);
            }

            builder.setLength(0);
            String timestamp = dateFormat.format(new Date(System.currentTimeMillis()));
            String pid = String.valueOf(android.os.Process.myPid());
            String level;
            switch (priority) {
                case ALog.LOG_LEVEL_VERBOSE:
                    level = "verbose";
                    break;
                case ALog.LOG_LEVEL_DEBUG:
                    level = "debug";
                    break;
                case ALog.LOG_LEVEL_INFO:
                    level = "info";
                    break;
                case ALog.LOG_LEVEL_WARN:
                    level = "warn";
                    break;
                case ALog.LOG_LEVEL_ERROR:
                    level = "error";
                    break;
                default:
                    level = "info";
                    break;
            }

            // The first column comes from the SDK settings singleton: live_android when its
            // isLive() is true, vod_android otherwise.
            builder.append(CNCSDKSettings.getInstance().isLive() ? "live_android" : "vod_android");
            builder.append("\t" + level + "\t");
            builder.append(timestamp + "\t");
            builder.append(pid + "\t");
            builder.append(tag + "\t");
            builder.append(msg + "\t\n");

            if (tr != null) {
                builder.append(Log.getStackTraceString(tr) + "\n");
            }

            final String logMsg = builder.toString();
            // Opened lazily on the first accepted line, and again after a failed write has closed
            // and nulled the stream.
            if (null == outputStream) {
                try {
                    outputStream = openLogFile();
                } catch (FileNotFoundException e) {
                    com.renvavan.mediaplayer.sdk.lib.utils.log.ALog.e("FileLogUtil", "FileNotFoundException", e);
                }
            }

            // Length is counted in characters, not encoded bytes, and includes cached lines not
            // yet on disk. Multi-byte text can therefore push a file past singleFileSize. No file
            // is open when opening found no room (logging is then switched off).
            if (currentFile != null && currentFile.length() + logMsg.length() >= singleFileSize) {
                // The old stream is closed before a new file is chosen, so only one handle stays
                // open; if rotation yields null, writeToFile can only cache while slots are free.
                try {
                    if (null != outputStream) {
                        try {
                            outputStream.close();
                        } catch (IOException e1) {
                            com.renvavan.mediaplayer.sdk.lib.utils.log.ALog.e("FileLogUtil", "IOException", e1);
                        }
                        outputStream = null;
                    }
                    outputStream = rotateLogFile();
                } catch (FileNotFoundException e) {
                    com.renvavan.mediaplayer.sdk.lib.utils.log.ALog.e("FileLogUtil", "FileNotFoundException", e);
                }
            }

            writeToFile(logMsg, flush);

        } while (false);
    }

    /**
     * Caches the message while fewer than 20 are held and no flush is requested; otherwise it
     * writes all cached lines plus this one in a single write. Example: after 20 cached lines, the
     * 21st call writes 21 lines and resets cacheCount to 0, while a flush call writes whatever is
     * cached plus its own line.
     */
    private synchronized void writeToFile(String message, boolean flush) {
        if (cacheCount < cache.length && !flush) {
            cache[cacheCount] = message;
            cacheCount++;
        } else {
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < cacheCount; i++) {
                sb.append(cache[i]);
            }

            if (null != outputStream) {
                try {
                    outputStream.write(sb.append(message).toString().getBytes());
                    outputStream.flush();
                    cacheCount = 0;
                } catch (IOException e) {
                    if (null != outputStream) {
                        try {
                            outputStream.close();
                        } catch (IOException e1) {
                            com.renvavan.mediaplayer.sdk.lib.utils.log.ALog.e("FileLogUtil", "IOException", e1);
                        }
                        outputStream = null;
                    }
                }
            }
        }
    }

    /**
     * Deletes the least recently modified file in the log folder; it returns false when the folder
     * is unknown or empty, or when the delete fails.
     */
    private boolean deleteOldestFile() {
        boolean ret = false;

        do {
            if (TextUtils.isEmpty(logDir)) {
                logDir = getLogDir();

                if (TextUtils.isEmpty(logDir)) {
                    break;
                }
            }
            File file = new File(logDir);

            if (file.isDirectory()) {
                File[] files = FileUtils.listSortedFiles(logDir);

                if ((null != files) && (files.length > 0)) {
                    ret = files[0].delete();
                }
            }

        } while (false);

        return ret;
    }

    /**
     * Picks the file to append to after start-up by parsing the newest file's name as date-index.
     * If the date is today the name is reused, otherwise today-0 is used. Example: a newest file
     * <today>-3.txt means writing resumes in <today>-3.txt; if that file is from an earlier day,
     * the name becomes <today>-0.txt. An empty folder goes straight to rotateLogFile.
     */
    private FileOutputStream openLogFile() throws FileNotFoundException
    {
        FileOutputStream ret = null;

        do {
            if (TextUtils.isEmpty(logDir)) {
                logDir = getLogDir();

                if (null == logDir) {
                    break;
                }
            }

            File[] files = FileUtils.listSortedFiles(logDir);
            if (null != files) {
                if (files.length > 0) {
                    String lastFileName = files[files.length - 1].getAbsolutePath();

                    String[] segs = lastFileName.split("/");
                    String fName = segs[segs.length - 1];
                    String lastDate = null;
                    int index = 0;

                    if (fName != null) {
                        String[] splits = fName.split("\\.");
                        if (splits.length > 0) {
                            String dname = splits[0];

                            splits = dname.split("-");
                            if (splits.length >= 2) {
                                lastDate = splits[0];
                                index = Integer.valueOf(splits[1]);
                            }
                        }
                    }

                    String today = new SimpleDateFormat("yyMMdd", Locale.US).format(new java.util.Date());
                    if (!today.equals(lastDate)) {
                        lastDate = today;
                        index = 0;
                    }

                    fileName = lastDate + "-" + index + ".txt";
                } else {
                    // 如果一个文件都没有，那么就重新创建个文件
                    ret = rotateLogFile();
                    break;
                }
            }

            if (!TextUtils.isEmpty(fileName)) {
                currentFile = new File(logDir, fileName);
                File dir = currentFile.getParentFile();
                if (dir == null || dir.exists() || dir.mkdirs()) {
                    ret = new FileOutputStream(currentFile, true);
                }
            }
        } while (false);

        return ret;
    }

    /**
     * Starts a new log file, or returns null in two cases: the data partition is nearly full (file
     * logging is then disabled), or the folder plus one more file would reach totalFileSize and
     * the oldest file cannot be deleted. On the same day the index is incremented, e.g.
     * <today>-3.txt becomes <today>-4.txt; on a new day only the date part is replaced.
     */
    private FileOutputStream rotateLogFile() throws FileNotFoundException
    {
        FileOutputStream ret = null;
        do {
            if (TextUtils.isEmpty(logDir)) {
                logDir = getLogDir();

                if (TextUtils.isEmpty(logDir)) {
                    break;
                }
            }

            // 如果数据分区可用空间不超过100K，那么就关闭Log文件开关
            if (FileUtils.getDataAvailableSize() <= 100 * 1024) {
                enabled = false;

                break;
            }

            if (TextUtils.isEmpty(logDir)) {
                logDir = getLogDir();

                if (TextUtils.isEmpty(logDir)) {
                    break;
                }
            }

            // 如果log目录已经占满，且无法再删除一个用于存放新log文件的空间，则返回不处理
            if (FileUtils.getDirSize(logDir) + singleFileSize >= totalFileSize && !deleteOldestFile()) {
                break;
            }

            String lastDate = null;
            int index = 0;
            if (!TextUtils.isEmpty(fileName)) {
                String[] splits = fileName.split("\\.");
                if (splits.length > 0) {
                    String dname = splits[0];

                    splits = dname.split("-");
                    if (splits.length >= 2) {
                        lastDate = splits[0];
                        index = Integer.valueOf(splits[1]);
                    }
                }
            }

            String today = new SimpleDateFormat("yyMMdd", Locale.US).format(new java.util.Date());
            if (today.equals(lastDate)) {
                index++;
            } else {
                lastDate = today;
            }
            fileName = lastDate + "-" + index + ".txt";

            if (!TextUtils.isEmpty(fileName)) {
                currentFile = new File(logDir, fileName);
                File dir = currentFile.getParentFile();
                if (dir == null || dir.exists() || dir.mkdirs()) {
                    ret = new FileOutputStream(currentFile, true);
                }
            }
        } while (false);
        return ret;
    }

    /**
     * Returns <storage dir>/Log, creating the folder if it is missing, or null when no storage dir
     * is available.
     */
    private String getLogDir() {
        String logDir = null;
        File dir = FileUtils.getStorageDir(context);
        if (dir != null) {
            File dirLog = new File(dir, "Log");
            if (!dirLog.exists()) {
                dirLog.mkdir();
            }
            logDir = dirLog.getAbsolutePath();
        }

        Log.i("ALog", "log location dir : " + logDir);

        return logDir;
    }
}
