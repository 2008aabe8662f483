/*
 * Shows a dialog that downloads the file at the URL given by setDownloadUrl, shows its progress
 * and hands the finished file to PackageUtils.installApk. setDownloadUrl has to be called before
 * the view is created, because initView starts the download at once. The listener callbacks reach
 * the views only through the show methods, and each of those checks isViewAlive first, so a
 * callback that arrives after the dialog is gone does not touch its views. The dialog dismisses
 * itself on both success and error, and the close button only dismisses it.
 */
package com.elvedex.qt.home.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.elvedex.qt.qtcommon.assitant.ClickListener
import com.qt.common.app.BaseDialogFragment
import com.qt.common.http.HttpManager
import com.qt.common.http.download.DownloadListener
import com.qt.common.http.download.DownloadRequest
import com.qt.common.utils.FileUtils
import com.qt.common.utils.PackageUtils
import com.qt.common.utils.ScreenInfo
import com.qt.common.utils.ToastUtils
import customizedui.R
import java.io.File

class DownloadProgressDialog : BaseDialogFragment() {
    private var downloadUrl: String? = null
    private var progressBar: ProgressBar? = null
    private var statusTextView: TextView? = null
    private var progressTextView: TextView? = null

    override fun getDialogHeight(): Int = ScreenInfo.dp2px(251.0f).toInt()

    fun setDownloadUrl(url: String?) {
        downloadUrl = url
    }

    override fun getLayoutId(): Int = R.layout.calendar_guide_install_dialog

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // ClickListener subclass whose onViewClick runs the dismissal.
        view.findViewById<View>(R.id.calendar_guide_dialog_close_view)?.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View?) {
                dismissAllowingStateLoss()
            }
        })
        progressBar = view.findViewById(R.id.calendar_guide_dialog_progress_bar)
        statusTextView = view.findViewById(R.id.calendar_guide_dialog_status_view)
        progressTextView = view.findViewById(R.id.calendar_guide_dialog_progress_view)
        // Runs last, so every view reference is set before the first progress callback can use it.
        startDownload()
    }

    @SuppressLint("SetTextI18n")
    private fun showProgress(progress: Int) {
        if (isViewAlive()) {
            progressBar?.progress = progress
            progressTextView?.text = progress.toString() + "%"
            statusTextView?.text = "下载中..."
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showComplete() {
        if (isViewAlive()) {
            progressBar?.progress = 100
            progressTextView?.text = "100%"
            statusTextView?.text = "下载完成"
        }
    }

    private fun showError() {
        if (isViewAlive()) {
            statusTextView?.text = "下载出错"
        }
    }

    private fun startDownload() {
        val url = downloadUrl
        // A null or empty URL starts no request, and the progress and status views keep their
        // initial layout state.
        if (url == null || url.isEmpty()) {
            ToastUtils.show("下载出错，请稍后重试！")
            return
        }
        val savePath = FileUtils.getDownloadFilePath(url)
        HttpManager.download(DownloadRequest(url, savePath, object : DownloadListener {
            override fun onProgress(current: Long, total: Long) {
                // Multiplying before dividing keeps whole percentages in Long arithmetic: 512 of
                // 2048 bytes gives 51200 / 2048 = 25, while dividing first would give 0 for every
                // value below total.
                val progress = (current * 100 / total).toInt()
                showProgress(progress)
            }

            override fun onSuccess(downloadFile: File) {
                showComplete()
                // The installer is launched before the dialog is dismissed, using this fragment's
                // context at the time of the callback.
                PackageUtils.installApk(context, downloadFile)
                // The state-loss variant lets the dismissal go through even when the host has
                // already saved its state, for example when the download finishes in the
                // background.
                dismissAllowingStateLoss()
            }

            override fun onError(errorMessage: String?) {
                showError()
                ToastUtils.show("下载出错，请稍后重试！")
                dismissAllowingStateLoss()
            }
        }))
    }
}
