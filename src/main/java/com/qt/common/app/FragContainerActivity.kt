/*
 * Hosts a single fragment whose class is passed in through the launching intent. launch packs the
 * fragment class and optional arguments into the intent extras. During onCreate the base class
 * calls readExtras, which restores both values and adds the back-button flag to the arguments.
 * showContent then instantiates the fragment with those arguments and places it in the container
 * view.
 */
package com.qt.common.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.qt.common.CommonConfig
import com.qt.common.R
import com.qt.common.utils.PackageUtils

class FragContainerActivity : KiiBaseActivity() {

    private var fragmentClass: Class<out BaseFragment>? = null

    private var fragmentExtra: Bundle? = null

    private var showBack = true

    fun setShowBack(showBack: Boolean) {
        this.showBack = showBack
    }

    override fun readExtras(bundle: Bundle?) {
        bundle?.let {
            try {
                // If the class entry is missing this yields null, and if it has the wrong type it
                // throws into the catch; either way showContent adds nothing.
                fragmentClass = it.getSerializable(FRAG_CLASS_KEY) as Class<out BaseFragment>?
                val extra = it.getBundle(FRAG_EXTRA_KEY) ?: Bundle()
                fragmentExtra = extra
                // The flag is copied here during onCreate, so setShowBack only reaches the
                // fragment if it is called before that point.
                extra.putBoolean("params_frag_show_back", showBack)
            } catch (e: Throwable) {
                if (CommonConfig.isDebugMode()) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun showContent() {
        fragmentClass?.let {
            try {
                // The arguments are the restored bundle; when launch was given no extras, this is
                // a fresh bundle that holds only the back flag.
                val targetFragment = Fragment.instantiate(this, it.name, fragmentExtra)
                if (targetFragment != null) {
                    // replace removes whatever already sits in the container, and allowing state
                    // loss keeps a commit made after state saving from throwing.
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.activity_frag_container, targetFragment)
                            .commitAllowingStateLoss()
                }
            } catch (e: Throwable) {
                if (CommonConfig.isDebugMode()) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_fragment_container
    }

    companion object {

        private const val FRAG_CLASS_KEY = "params_frag_class"

        private const val FRAG_EXTRA_KEY = "params_frag_extra"

        fun launch(context: Context?, fragClass: Class<out BaseFragment>?, extras: Bundle? = null) {
            // Does nothing if either the context or the class is null.
            if (context != null && fragClass != null) {
                val bundle = Bundle()
                bundle.putSerializable(FRAG_CLASS_KEY, fragClass)
                bundle.putBundle(FRAG_EXTRA_KEY, extras)
                val intent = Intent()
                intent.setClass(context, FragContainerActivity::class.java)
                intent.putExtras(bundle)
                PackageUtils.startActivity(context, intent)
            }
        }
    }
}
