/*
 * The view is built in code as a FrameLayout with a fixed resource id. A HybridWebFragment for the
 * url argument is placed inside it through the child fragment manager, and the window is stretched
 * to full screen in onStart. Build instances with newInstance, because onViewCreated requires the
 * url argument and throws without one.
 */
package app.carousel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.app.nobrokerhood.R
import com.app.nobrokerhood.fragments.HybridWebFragment

/**
 * A dialog that shows one web page in a HybridWebFragment.
 */
class HybridPageDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.hybrid_fragment_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation. After recreation the child fragment manager restores the
        // existing child, and adding another would stack a second page.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.hybrid_fragment_container, HybridWebFragment.getInstance(requireArguments().getString(ARG_URL)))
                .commit()
        }
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog's window exists by then. Without it the window keeps
        // the dialog theme's default size.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {
        private const val ARG_URL = "url"

        fun newInstance(url: String): HybridPageDialogFragment =
            HybridPageDialogFragment().apply { arguments = Bundle().apply { putString(ARG_URL, url) } }
    }
}
