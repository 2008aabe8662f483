/*
 * Static helpers for common Android chores: copying to the clipboard, closing cursors and streams
 * while tolerating null, deleting files recursively, finding and creating app directories, reading
 * asset and raw text, and starting or stopping services. Each directory getter builds a File under
 * a base, creates it with mkdirs if it is absent, and returns it without checking that creation
 * worked. readAssetText and readRawText each open a stream, pass it to the private readStream, and
 * close it in finally through closeQuietly. The service overloads that take a class or a
 * ComponentName build an Intent and delegate to the Intent variants, which print and swallow any
 * exception.
 */
package com.elvedex.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AndroidUtils {
    /**
     * Does nothing when the text is null or empty or the context is null. It uses the legacy
     * android.text ClipboardManager, which takes plain text through setText.
     */
    public static void copyToClipboard(Context context, String text) {
        if (!TextUtils.isEmpty(text) && context != null) {
            ClipboardManager clipboardManager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(text);
        }
    }

    /**
     * Null-safe close that prints and swallows any exception, so cleanup code that calls it cannot
     * throw.
     */
    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has the same contract as closeCursor but accepts any Closeable. The text readers use it in
     * their finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 如果路径是文件，直接删除文件，
     * 如果路径是文件夹，递归删除其中的文件（文件夹本身保留）
     */
    public static void deleteRecursively(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            if (file.isFile()) {
                file.delete();
            } else {
                File[] children = file.listFiles();
                // listFiles returns null when the path cannot be listed, so an unreadable
                // directory stops here just as an empty one does.
                if (null == children || children.length <= 0) {
                    return;
                }
                for (File child : children) {
                    if (child.isFile()) {
                        child.delete();
                    } else {
                        // Subdirectories are recursed into and emptied, but they are never
                        // deleted, so a tree of folders survives with no files left in it.
                        deleteRecursively(child.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            // A null path or a denied delete lands here and is printed. Because the catch sits
            // outside the loop, any siblings not yet visited are left untouched.
            e.printStackTrace();
        }
    }

    /**
     * 获取外部存储中的 Calendar2345 目录，不存在时创建
     */
    public static File getCalendarDir() {
        File base = Environment.getExternalStorageDirectory();

        File calendarDir = new File(base, "Calendar2345");
        if (!calendarDir.exists()) {
            // The result of mkdirs is not checked, so callers get the File whether or not the
            // directory now exists.
            calendarDir.mkdirs();
        }
        return calendarDir;
    }

    /**
     * 优先使用外部缓存目录，不可用时退回内部缓存目录
     */
    public static File getCacheDirectory(Context context, String uniqueName) {
        try {
            // A null context throws here, and the outer catch turns that into a null return.
            context = context.getApplicationContext();
            String cachePath = null;
            try {
                // The external cache is tried when storage is mounted or is built in rather than
                // removable. Any exception from these checks is swallowed and leaves cachePath
                // null.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        || !Environment.isExternalStorageRemovable()) {
                    if (context.getExternalCacheDir() != null)
                        cachePath = context.getExternalCacheDir().getPath();
                }
            } catch (Exception e) {
            }
            // Falls back to the internal cache directory. If that is also null there is no base to
            // use, and null is returned.
            if (cachePath == null) {
                File file = context.getCacheDir();
                if (file == null)
                    return null;
                cachePath = file.getPath();
            }
            // Example: an external cache at /x/cache with uniqueName "img" gives /x/cache/img,
            // which is created if it is absent.
            File result = new File(cachePath + File.separator + uniqueName);
            if (!result.exists()) {
                result.mkdirs();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File getDownloadDir() {
        // The download, share and update directories all sit under the directory from
        // getCalendarDir, which is created first if needed.
        File downloadDir = new File(getCalendarDir(), "download");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return downloadDir;
    }

    public static File getShareDir() {
        File downloadDir = new File(getCalendarDir(), "share");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return downloadDir;
    }

    public static String readAssetText(Context context, String assetFileName) {
        InputStream in = null;
        String text = null;
        try {
            in = context.getAssets().open(assetFileName);
            // Any failure to open or read, including a missing asset, leaves text null, so callers
            // must handle a null result.
            text = readStream(in);
        } catch (Exception ignore) {

        } finally {
            // in is still null if open failed; closeQuietly accepts that.
            closeQuietly(in);
        }
        return text;
    }

    public static String readRawText(Context context, int rawId) {
        InputStream in = null;
        String text = null;
        try {
            in = context.getResources().openRawResource(rawId);
            // Follows the same flow as readAssetText but for a raw resource id. An unknown id
            // makes openRawResource throw, which yields null.
            text = readStream(in);
        } catch (Exception ignore) {

        } finally {
            closeQuietly(in);
        }
        return text;
    }

    public static File getUpdateDir() {
        File downloadDir = new File(getCalendarDir(), "update");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return downloadDir;
    }

    /**
     * 读取流中全部文本，各行直接拼接（不保留换行符），出错时返回 null
     */
    private static String readStream(InputStream in) {
        InputStreamReader reader = null;
        BufferedReader br = null;
        String text = null;
        try {
            // No charset is given, so bytes are decoded with the platform default charset.
            reader = new InputStreamReader(in);
            br = new BufferedReader(reader);
            StringBuffer strBuf = new StringBuffer("");
            String newLine = br.readLine();
            while (newLine != null) {
                strBuf.append(newLine);
                newLine = br.readLine();
            }
            text = strBuf.toString();
        } catch (Exception e) {

        } finally {
            // Closing br also closes the wrapped reader and the stream, so the later closes find
            // them already closed.
            closeQuietly(br);
            closeQuietly(reader);
        }
        return text;
    }

    /**
     * A null context or intent makes this a no-op. Exceptions from stopService, such as a security
     * denial, are printed and swallowed.
     */
    public static void stopServiceSafely(Context context, Intent toStopIntent) {
        if (context != null && toStopIntent != null) {
            try {
                context.stopService(toStopIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same guard as stopServiceSafely. Newer Android versions can throw when a service is
     * started from the background, and such an exception is printed and ignored here.
     */
    public static void startService(Context context, Intent intent) {
        if (context != null && intent != null) {
            try {
                context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds an explicit intent from the component name and reuses the guarded stop path.
     */
    public static void stopService(Context context, ComponentName componentName) {
        if (context != null && componentName != null) {
            Intent intent = new Intent();
            intent.setComponent(componentName);
            stopServiceSafely(context, intent);
        }
    }

    /**
     * Creates an explicit intent for the service class and delegates to the Intent overload.
     */
    public static void startService(Context context, Class<?> serviceClass) {
        if (context != null && serviceClass != null) {
            Intent intent = new Intent(context, serviceClass);
            startService(context, intent);
        }
    }

    public static void startService(Context context, ComponentName componentName) {
        if (context != null && componentName != null) {
            Intent intent = new Intent();
            intent.setComponent(componentName);
            startService(context, intent);
        }
    }
}
