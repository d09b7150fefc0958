/*
 * Base fragment that logs a Fragment_onResume event with the subclass's getFragmentName value each
 * time the fragment resumes.
 */
package com.app.nobrokerhood.fragments

import androidx.fragment.app.Fragment
import app.util2.AppLogger

abstract class SuperFragment : Fragment {

    constructor() : super()
    constructor(layoutId: Int) : super(layoutId)

    override fun onResume() {
        super.onResume()
        AppLogger.log("Fragment_onResume", getFragmentName())
    }

    abstract fun getFragmentName(): String?
}
