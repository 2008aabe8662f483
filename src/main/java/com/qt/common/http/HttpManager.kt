/*
 * Runs file downloads through a Retrofit download service on one shared OkHttp client, and saves
 * each response body into the storage directory the request names. download wraps the request's
 * callback in a DownloadListener bound to a main-looper Handler. It subscribes an RxJava callback
 * on io threads and returns that callback as the Cancelable. The client, Retrofit instance and
 * service are built once, when the object is first used.
 */
package com.qt.common.http

import android.os.Handler
import android.os.Looper
import com.qt.common.CommonConfig
import com.qt.common.http.download.DownloadListener
import com.qt.common.http.download.DownloadRequest
import com.qt.common.http.download.DownloadService
import com.qt.common.http.download.FileSaver
import com.qt.common.http.download.ProgressInterceptor
import com.qt.common.storage.StorageDirType
import com.qt.common.storage.StorageDirs
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.util.concurrent.TimeUnit

object HttpManager {

    /**
     * Every DownloadListener created here receives this main-thread handler.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Logging is added before ProgressInterceptor, so each request reaches the logging interceptor
     * first.
     */
    private val mOkHttp: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
        .readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
        .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
        .addInterceptor(createLoggingInterceptor())
        .addInterceptor(ProgressInterceptor())
        .build()

    /**
     * No converter factory is added, so service methods built from this instance can only use
     * types Retrofit handles without one, such as ResponseBody.
     */
    private val mRetrofit = Retrofit.Builder()
        .baseUrl(ServerHost.getBaseUrl())
        .client(mOkHttp)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    private val mDMService = mRetrofit.create(DownloadService::class.java)

    /**
     * Because it is a compile-time constant, its value is inlined into the builder calls above
     * even though it is declared after them.
     */
    private const val DEFAULT_TIME_OUT = 30L

    @JvmStatic
    fun getStorageDir(storageDirType: StorageDirType = StorageDirType.DOWNLOAD): File? {
        return when(storageDirType) {
            StorageDirType.CACHE -> StorageDirs.getCacheDir(CommonConfig.context)
            StorageDirType.FILES -> StorageDirs.getFilesDir(CommonConfig.context)
            StorageDirType.DOWNLOAD -> StorageDirs.getExternalDir(CommonConfig.context)
        }
    }

    private fun createLoggingInterceptor(): Interceptor {
        val interceptor = HttpLoggingInterceptor()
        // In debug mode HEADERS logs headers but never reads the response bodies, which here are
        // whole downloaded files.
        interceptor.level = if (CommonConfig.isDebugMode) HttpLoggingInterceptor.Level.HEADERS else HttpLoggingInterceptor.Level.NONE
        return interceptor
    }

    @JvmStatic
    fun download(downloadRequest: DownloadRequest): Cancelable {
        val listener = DownloadListener(mHandler, downloadRequest.callback)
        // This uses the same mapping as getStorageDir, and a null directory is passed to FileSaver
        // as is.
        val storageDir: File? = when(downloadRequest.storageDirType) {
            StorageDirType.CACHE -> StorageDirs.getCacheDir(CommonConfig.context)
            StorageDirType.FILES -> StorageDirs.getFilesDir(CommonConfig.context)
            StorageDirType.DOWNLOAD -> StorageDirs.getExternalDir(CommonConfig.context)
        }
        // This object is also the Cancelable returned to the caller, so cancelling goes through
        // it.
        val callback = object : DownloadCallback<ResponseBody>() {
            override fun onError(code: Int, message: String?) {
                listener.onError("download error: $code, $message")
            }

            override fun onComplete() {
                listener.onComplete()
            }

            override fun onNext(t: ResponseBody) {
                val fileName = downloadRequest.fileName
                // When no file name is given, FileSaver derives one from the URL.
                val fileRealName: String = if (fileName == null) {
                    FileSaver.getFileName(downloadRequest.url)
                } else {
                    fileName
                }
                // This runs on an io thread because observeOn uses Schedulers.io(); the caller is
                // reached only through the listener.
                FileSaver.saveFile(t, fileRealName, storageDir, listener)
            }

        }
        mDMService.downloadFile(downloadRequest.url)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(callback)
        // This returns right after subscribing while the download continues in the background.
        return callback
    }

}
