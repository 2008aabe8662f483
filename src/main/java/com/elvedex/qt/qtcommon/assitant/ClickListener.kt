package com.elvedex.qt.qtcommon.assitant

import android.view.View

/** A click listener whose clicks arrive in onViewClick. */
abstract class ClickListener : View.OnClickListener {

    abstract fun onViewClick(view: View?)

    override fun onClick(v: View?) {
        onViewClick(v)
    }
}
