/*
 * Shows a dialog fragment in three steps: it inflates the layout id from getLayoutId, binds it
 * through initView once the view exists, and on start resizes the window to full width and the
 * height from getDialogHeight. Each hook defaults to a second-named hook (inflateContentView,
 * onInitializeView), so a subclass may override either name.
 */
package com.qt.common.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * A dialog showing the layout of getLayoutId (or inflateContentView) at full width and
 * getDialogHeight; initView (or onInitializeView) binds it.
 */
abstract class BaseDialogFragment : DialogFragment() {

    protected open fun getLayoutId(): Int = inflateContentView()

    protected open fun inflateContentView(): Int = 0

    protected open fun initView(view: View, savedInstanceState: Bundle?) = onInitializeView(view, savedInstanceState)

    protected open fun onInitializeView(dialogView: View, savedInstanceState: Bundle?) {
    }

    protected open fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    protected fun isViewAlive(): Boolean = isAdded && view != null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // The window is resized on every start, and with the default hook its height wraps the
        // content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getDialogHeight())
    }
}
