package com.qt.common.app

import androidx.fragment.app.Fragment

/** The fragments FragContainerActivity hosts. */
abstract class BaseFragment : Fragment()
