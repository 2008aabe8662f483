package com.elvedex.common;

import android.content.Context;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.database.Cursor;

import com.elvedex.utils.AndroidUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Files: asset text, a picked image copied to the cache, and file age. */
public class FileHelper {

    public static String readAssertResource(Context context, String name) {
        return AndroidUtils.readAssetText(context, name);
    }

    /** True when the file was last written more than minutes ago. */
    public static boolean createOverMin(File file, int minutes) {
        return System.currentTimeMillis() - file.lastModified() > minutes * 60 * 1000L;
    }

    /** Copies a content Uri (scoped storage gives no paths) into the cache and returns the copy. */
    public static File uriToFileApiQ(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        String name = String.valueOf(System.currentTimeMillis());
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0 && cursor.getString(index) != null) {
                    String display = new File(cursor.getString(index)).getName();
                    if (!display.isEmpty() && !".".equals(display) && !"..".equals(display)) name = display;
                }
            }
        } catch (Exception ignore) {
        }
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            ToastCompat.show("读取图片失败");
            file.delete();
            return null;
        }
        return file;
    }
}
