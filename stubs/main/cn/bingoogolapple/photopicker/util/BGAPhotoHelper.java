// Stand-in for BGA PhotoPicker: BGAPhotoHelper, the system gallery intent and a picked image's path.
package cn.bingoogolapple.photopicker.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class BGAPhotoHelper {
    /** takePhotoDir is where camera shots go; the app only picks from the gallery. */
    public BGAPhotoHelper(File takePhotoDir) {
    }

    public Intent getChooseSystemGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /** The file path of a file: or media content: Uri, else null. */
    public static String getFilePathFromUri(Uri uri) {
        if (uri == null || "file".equals(uri.getScheme())) {
            return uri == null ? null : uri.getPath();
        }
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            try (Cursor cursor = app.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
