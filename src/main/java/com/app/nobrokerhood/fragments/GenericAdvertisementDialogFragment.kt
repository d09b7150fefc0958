package com.app.nobrokerhood.fragments

import android.animation.Animator
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.app.nobrokerhood.newnobrokerhood.parent.ParentViewModel
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionData
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionUpdateRequest
import com.app.nobrokerhood.newnobrokerhood.promotions.data.RedirectionDetails
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import app.databinding.LottieLoaderBinding as GenericAdvertisementDialogBinding
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.DataSource
import com.airbnb.lottie.LottieCompositionFactory
import app.util2.AppUtils
import app.util2.DoorUtilities
import utils.Constants
import app.util2.AppLogger as Logger

class GenericAdvertisementDialogFragment : Hilt_GenericAdvertisementDialogFragment() {

    private lateinit var parentViewModel: ParentViewModel
    private lateinit var binding: GenericAdvertisementDialogBinding
    private lateinit var promotionsResponse: PromotionData
    private var isDialogClickAction = false

    companion object {
        private var TAG = GenericAdvertisementDialogFragment::class.java.name
        /**
         * Callers should use this factory, because getBundleData expects the promotion under the
         * "response" key.
         */
        fun getInstance(responseObject: PromotionData): GenericAdvertisementDialogFragment {
            val genericAdvertisementDialog = GenericAdvertisementDialogFragment()
            val arguments = Bundle()
            arguments.putParcelable("response", responseObject)
            genericAdvertisementDialog.arguments = arguments
            return genericAdvertisementDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the activity, so promotion updates go through the same
        // instance that the host uses.
        parentViewModel = ViewModelProvider(requireActivity()).get(ParentViewModel::class.java)
        getBundleData()
    }

    private fun getBundleData() {
        // The cast fails if the arguments lack "response", so the fragment must be created through
        // getInstance.
        promotionsResponse =
            arguments?.getParcelable("response") as PromotionData
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GenericAdvertisementDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Report whether the promotion was clicked or skipped before closing
        if (::promotionsResponse.isInitialized) {
            val promotionEvent =
                if (isDialogClickAction) Constants.PromotionEvent.CLICKED.toString() else Constants.PromotionEvent.SKIPPED.toString()
            // No event is sent when the promotion has no jid, because the update is keyed by it.
            promotionsResponse.jid?.let {
                val promotionUpdateRequest = PromotionUpdateRequest(
                    promotionEvent,
                    UserId = DoorUtilities.getInstance().getUserId(requireActivity())
                )
                parentViewModel.updatePromotion(it.toString(), promotionUpdateRequest)
            }
        }
        isDialogClickAction = false
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Size the dialog as a fraction of the screen, 0.4 unless the promotion says otherwise
        if (dialog != null && dialog!!.window != null) {
            with(dialog!!.window) {
                val params = this!!.attributes
                // The fraction scales the screen size in pixels, so on a 1080-pixel-wide screen
                // with no wfact the width is 0.4 × 1080 = 432.
                params.width =
                    ((promotionsResponse.visDetails?.wfact ?: 0.4f) * (view!!.context.resources.displayMetrics.widthPixels)).toInt()
                params.height =
                    ((promotionsResponse.visDetails?.hfact ?: 0.4f) * (view!!.context.resources.displayMetrics.heightPixels)).toInt()
                this.attributes = params
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window is hidden until the media has loaded, so no empty frame shows; an image load
        // failure dismisses the dialog without it ever appearing.
        hideDialogView()
        initViews()
        initListeners()
    }

    private fun initViews() {
        promotionsResponse.let {
            when {
                it.mtype == Constants.MediaType.IMAGE.toString() -> {
                    Glide.with(requireContext()).load(it.murl).apply(RequestOptions()).listener(object :
                        RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The isAdded checks stop a callback that arrives after the fragment
                            // has been detached from calling dismiss() or touching the window.
                            if (isAdded) {
                                dismiss()
                            }
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            if (isAdded) {
                                showDialogView()
                            }
                            return false
                        }
                    }).into(binding.secondaryImage)
                    binding.lottieView.visibility = View.GONE
                    binding.secondaryImage.visibility = View.VISIBLE
                    // VIEWED is reported as soon as the load starts, not when the image is shown,
                    // so it is also sent if the load then fails.
                    if (promotionsResponse.jid != null) {
                        val promotionUpdateRequest = PromotionUpdateRequest(
                            Constants.PromotionEvent.VIEWED.toString(),
                            DoorUtilities.getInstance().getUserId(requireActivity())
                        )
                        parentViewModel.updatePromotion(
                            promotionsResponse.jid.toString(),
                            promotionUpdateRequest
                        )
                    }
                }
                it.mtype == Constants.MediaType.LOTTIE.toString() -> {
                    LottieCompositionFactory.fromUrl(context, it.murl)
                        .addListener { result ->
                            binding.lottieView.setComposition(result)
                            // The composition is assigned even when the fragment is no longer
                            // added; only showing the window depends on isAdded.
                            if (isAdded) {
                                showDialogView()
                            }
                        }
                        .addFailureListener {
                            Logger.log(
                                TAG,
                                it.message ?: ""
                            )
                            if (isAdded) {
                                dismiss()
                            }
                        }
                    // With no lottiePlayCnt the animation repeats 2 times after its first play,
                    // which makes 3 plays in all; when it ends the dialog closes by itself.
                    binding.lottieView.repeatCount = it.visDetails?.lottiePlayCnt ?: 2
                    binding.lottieView.visibility = View.VISIBLE
                    binding.secondaryImage.visibility = View.GONE
                    binding.lottieView.addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(p0: Animator) {
                        }

                        override fun onAnimationEnd(p0: Animator) {
                            if (isAdded) {
                                dismiss()
                            }
                        }

                        override fun onAnimationCancel(p0: Animator) {
                        }

                        override fun onAnimationStart(p0: Animator) {
                        }
                    })
                    if (promotionsResponse.jid != null) {
                        val promotionUpdateRequest = PromotionUpdateRequest(
                            Constants.PromotionEvent.VIEWED.toString(),
                            DoorUtilities.getInstance().getUserId(requireActivity())
                        )
                        parentViewModel.updatePromotion(
                            promotionsResponse.jid.toString(),
                            promotionUpdateRequest
                        )
                    }
                }
            }
        }
    }

    private fun hideDialogView() {
        dialog?.window?.decorView?.visibility = View.GONE
    }

    private fun showDialogView() {
        dialog?.window?.decorView?.visibility = View.VISIBLE
    }

    private fun initListeners() {
        binding.run {
            // A click opens the promotion's URL if it has one, otherwise its target activity
            root.setOnClickListener {
                // Set before dismiss() so that onDismiss reports CLICKED instead of SKIPPED;
                // onDismiss clears it again afterwards.
                isDialogClickAction = true
                // A non-empty rurl takes priority over activityName; if neither is set, the click
                // does nothing and the dialog stays open.
                if (!promotionsResponse.rediDetails?.rurl.isNullOrEmpty()) {
                    DoorUtilities.getInstance().openUrl(requireActivity(), promotionsResponse.rediDetails?.rurl)
                    dismiss()
                } else {
                    promotionsResponse.rediDetails?.let { rediDetails: RedirectionDetails ->
                        rediDetails.activityName?.let { it1 ->
                            if (it1.isNotEmpty()) {
                                DoorUtilities.getInstance().openActivity(requireContext(), it1, "", "", "", "")
                                dismiss()
                            }
                        }

                    }
                }
            }
            // Tapping primaryImage dismisses the dialog without setting isDialogClickAction, so it
            // counts as SKIPPED.
            primaryImage.setOnClickListener {
                dismiss()
            }
        }
    }
}
