/*
 * Fetches a URL synchronously through the OkHttp client from RPCApiFactory and saves it under the
 * app's files directory; a non-empty file already at the target skips the network. The body is
 * streamed into a sibling ".part" file, which is renamed onto the target only after the whole
 * stream is written. If a callback is set, it gets exactly one of onSuccess or onError per
 * doDownload call.
 */
package com.elvedex.rpc.util;

import com.elvedex.common.base.BaseApplication;
import com.elvedex.rpc.RPCApiFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one URL, on the caller's thread, to filesDir/dir/name; a file already there is kept.
 */
public class Downloader {
    private final File mFile;
    private CallBack mCallback;

    public interface CallBack {
        void onSuccess(File local);

        void onError();
    }

    public Downloader(String dir, String name) {
        mFile = new File(new File(BaseApplication.getInstance().getFilesDir(), dir), name);
    }

    public void setCallback(CallBack callback) {
        mCallback = callback;
    }

    public void doDownload(String url) {
        // Only a file longer than zero counts as done, so an empty file at the target is
        // downloaded again.
        boolean ok = mFile.exists() && mFile.length() > 0;
        if (!ok) {
            File part = new File(mFile.getPath() + ".part");
            // Creates the directory chain so FileOutputStream can open the part file; if it can't
            // be made, the open throws and the catch below handles it.
            mFile.getParentFile().mkdirs();
            try (Response response = RPCApiFactory.client().newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                    // ok turns true only when the rename works; a non-2xx answer or a missing body
                    // leaves ok false and creates no part file.
                    ok = part.renameTo(mFile);
                }
            } catch (Exception e) {
                // Any network or I/O failure discards the partial bytes and leaves ok false, so
                // onError follows.
                part.delete();
            }
        }
        if (mCallback != null) {
            if (ok) mCallback.onSuccess(mFile);
            else mCallback.onError();
        }
    }
}
