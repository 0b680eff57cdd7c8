/*
 * Appends timestamped log lines to text files named yyMMdd-N.txt in a "Log" folder under
 * AudioEffector's storage directory. log formats each entry and opens a stream if none exists,
 * reusing today's newest file or starting a new one. It rolls to a new file when the entry would
 * push the current file past maxFileSize. openLogStream creates each new file, deletes the oldest
 * file when the folder is near maxDirSize, and turns logging off when internal storage is nearly
 * full. logDir, logFileName, logFile and logStream are shared between these methods, and the
 * synchronized log method keeps their updates in order.
 */
package com.pridelix.StreamPusher.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileLogUtil {

    private boolean enabled;
    private File logFile = null;
    private String logDir = null;				//	log存放的目录
    private String logFileName = null;		//	文件名 yyMMdd-序号.txt
    private FileOutputStream logStream;
    private SimpleDateFormat dateFormat;
    private StringBuilder logBuilder;
    private Context context;
    private int maxFileSize = 10 * 1024 * 1024;
    /**
     * Computed once from the default file size, giving 300 MB. setMaxFileSize does not change it.
     */
    private int maxDirSize = maxFileSize * 30;		// byte

    public FileLogUtil(Context cxt) {
        this.enabled = true;
        this.logFile = null;
        this.logStream = null;
        this.context = cxt;
    }

    /**
     * Starts the next log file, sets logStream to it and returns it. It returns null when the
     * directory cannot be found, space is short, the oldest file cannot be deleted or the parent
     * directory cannot be created.
     */
    private FileOutputStream openLogStream() throws FileNotFoundException {
        if (logDir == null) {
            logDir = getLogDir();
            if (logDir == null)
                return null;
        }
        //	检查存储空间是否足够
        File pathFile = Environment.getDataDirectory();
        StatFs statFs = new StatFs(pathFile.getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        long availSize = blockSize * availableBlocks;
        // Checks the internal data partition, not the log directory. At 100 KB or less it sets
        // enabled to false, so log ignores all calls until setEnabled(true).
        if (availSize <= 100 * 1024) {
            enabled = false;
            return null;
        }
        if (logDir == null) {
            logDir = getLogDir();
            if (logDir == null)
                return null;
        }
        //	目录超出上限时删除最早的日志文件
        long logDirSize = AudioEffector.getDirSize(logDir);
        boolean deletedFile = true;
        // Deletes at most one file, the oldest, per call. For example, with 295 MB already used
        // and 10 MB files, 295 + 10 >= 300, so one file goes. If that delete fails, no new file is
        // opened.
        if (logDirSize + maxFileSize >= maxDirSize) {
            deletedFile = false;
            if (logDir == null) {
                logDir = getLogDir();
            }
            if (logDir != null) {
                File file = new File(logDir);
                if (file.isDirectory()) {
                    File[] files = AudioEffector.listFilesSortedByTime(logDir);
                    if (files.length > 0) {
                        File earliestFile = files[0];
                        deletedFile = earliestFile.delete();
                    }
                }
            }
        }

        if (!deletedFile)
            return null;

        // Takes the date and number from the previous file name. "170614-2.txt" on the same day
        // gives "170614-3.txt", and on a later day the name starts again at "170615-0.txt". With
        // no previous name the date is null, so the number always starts at 0.
        int sequence = 0;
        String date = null;
        if (logFileName != null) {
            String[] segments =  logFileName.split("\\.");
            if (segments != null && segments.length > 0) {
                String[] nameSegments = segments[0].split("-");
                if (nameSegments != null && nameSegments.length >= 2) {
                    date = nameSegments[0];
                    sequence = Integer.valueOf(nameSegments[1]);
                }
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
        String currDate = format.format(new Date());
        if (currDate.equals(date)) {
            sequence++;
        } else {
            date = currDate;
            sequence = 0;
        }
        logFileName = date + "-" + sequence + ".txt";

        if (logFileName != null) {
            logFile = new File(logDir, logFileName);
            File parentDir = logFile.getParentFile();
            if (parentDir != null && !parentDir.exists())
                if (!parentDir.mkdirs())
                    return null;
            // Opens in append mode, then writes a header with the device model, SDK level, Android
            // release and SDK version string at the top of each new file.
            logStream = new FileOutputStream(logFile, true);

            if (logStream != null) {
                String phoneModel = "PHONE MODEL:" + Build.MODEL + "\r\n";
                String buildVersion = "ANDROID SDK:" + Build.VERSION.SDK + "\r\n";
                String buildVersionRelease = "ANDROID RELEASE:" + Build.VERSION.RELEASE + "\r\n";
                writeToStream(phoneModel + buildVersion + buildVersionRelease + "STREAMPUSH SDK VERSION:V1.8.5.20170614\r\n");
            }
        }
        return logStream;
    }

    /**
     * Flushes after every write so entries reach the file at once. On an IOException it closes the
     * stream and sets it to null, and the next log call then opens a stream again.
     */
    private void writeToStream(String string) {
        if (logStream != null) {
            try {
                logStream.write(string.getBytes());
                logStream.flush();
            } catch (IOException ex) {
                if (logStream != null) {
                    try {
                        logStream.close();
                    } catch (IOException e) {
                    }
                    logStream = null;
                }
            }
        }
    }

    /**
     * Creates the "Log" subfolder on first use and logs where it is. It returns null only when no
     * storage directory is available.
     */
    private String getLogDir() {
        String path = null;
        File dir = AudioEffector.getStorageDir(context);
        if (dir != null) {
            File file = new File(dir, "Log");
            if (!file.exists())
                file.mkdir();
            path = file.getAbsolutePath();
        }
        Log.i("ALog", "log location dir : " + path);
        return path;
    }

    /**
     * Values under 10 MB are ignored, so the limit never falls below the default.
     */
    public final void setMaxFileSize(int maxFileSize) {
        if (maxFileSize >= 10 * 1024 * 1024) {
            this.maxFileSize = maxFileSize;
        }
    }

    public final void log(String tag, String msg) {
        this.log(tag, msg, null);
    }

    /**
     * Drops the entry when logging is off or the tag or message is null. It reuses one formatter
     * and one StringBuilder, which is safe because the method is synchronized. Each entry is time,
     * thread, tag and message separated by tabs, followed by the stack trace when one is given.
     */
    public synchronized final void log(String tag, String msg, Throwable e) {
        if (!enabled || tag == null || msg == null)
            return;
        if (dateFormat == null)
            dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
        if (logBuilder == null)
            logBuilder = new StringBuilder(0);

        String time = dateFormat.format(new java.sql.Date(System.currentTimeMillis()));
        String threadName = String.valueOf(Thread.currentThread());
        logBuilder.setLength(0);
        logBuilder.append(time + "\t");
        logBuilder.append(threadName + "\t");
        logBuilder.append(tag + "\t");
        logBuilder.append(msg + "\r\n");
        if (e != null)
            logBuilder.append(Log.getStackTraceString(e));

        String logMessage = logBuilder.toString();
        // With no open stream, an empty directory gets a fresh file from openLogStream. Otherwise
        // writing continues in the newest existing file.
        if (logStream == null) {
            FileOutputStream os = null;
            try {
                if (logDir == null) {
                    logDir = getLogDir();
                    if (logDir == null) {
                        return;
                    }
                }
                File[] files = AudioEffector.listFilesSortedByTime(logDir);
                if (files.length <= 0) {
                    os = openLogStream();
                } else {
                    // After the oldest-first sort the last entry is the newest file. If its date
                    // is today, the same number is reused and appended to, with no new header.
                    // Otherwise the name becomes today's -0.
                    File file = files[files.length - 1];
                    String fileName = file.getAbsolutePath();
                    String[] names = fileName.split("/");
                    String name = names[names.length - 1];
                    int sequence = 0;
                    String date = null;
                    if (name != null) {
                        String[] nameSegments = name.split("\\.");
                        if (nameSegments != null && nameSegments.length > 0) {
                            String[] nameInfoSegments = nameSegments[0].split("-");
                            if (nameInfoSegments != null && nameInfoSegments.length >= 2) {
                                date = nameInfoSegments[0];
                                sequence = Integer.valueOf(nameInfoSegments[1]);
                            }
                        }
                    }
                    SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
                    String currDate = format.format(new Date());
                    if (!currDate.equals(date)) {
                        date = currDate;
                        sequence = 0;
                    }
                    logFileName = date + "-" + sequence + ".txt";
                    if (logFileName != null) {
                        logFile = new File(logDir, logFileName);
                        File parentDir = logFile.getParentFile();
                        if (parentDir == null || parentDir.exists() || parentDir.mkdirs())
                            os = new FileOutputStream(logFile, true);
                    }
                }
            } catch (FileNotFoundException exception) {
            }
            logStream = os;
        }

        // Rolls over before writing when the entry's length plus the file's current length reaches
        // maxFileSize. The old stream is closed first, and openLogStream then moves to the next
        // number.
        if (logFile != null && logMessage.length() + logFile.length() >= maxFileSize) {
            if (logStream != null) {
                try {
                    logStream.close();
                } catch (IOException closeException) {
                }
                logStream = null;
            }
            try {
                logStream = openLogStream();
            } catch (FileNotFoundException exception) {
            }
        }

        writeToStream(logMessage);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Values under 100 MB are ignored.
     */
    public final void setMaxDirSize(int maxDirSize) {
        if (maxDirSize >= 100 * 1024 * 1024) {
            this.maxDirSize = maxDirSize;
        }
    }

}
