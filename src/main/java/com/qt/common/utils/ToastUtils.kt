/*
 * Shows a short toast through CommonConfig's context.
 */
package com.qt.common.utils

import android.widget.Toast
import com.qt.common.CommonConfig

object ToastUtils {

    fun show(text: CharSequence?) {
        Toast.makeText(CommonConfig.getContext(), text, Toast.LENGTH_SHORT).show()
    }
}
