/*
 * Shows a dialog listing reasons for call feedback and sends the feedback to the API when the
 * dialog closes. Reasons come from a stored preference, or from a bundled asset file if none is
 * stored. Gson parses them, and a RecyclerView shows them with an extra free-text row at the end.
 * The title view submits the selected reasons and the empty view closes without choosing.
 * onDismiss sends the feedback unless the submit path already did, which shouldSubmitOnDismiss
 * tracks, and every close path finishes the host activity.
 */
package app.feedback

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import constants.ChatEventType
import app.databinding.RecyclerListBinding
import app.feedback.ui.ReasonsAdapter as FeedbackReasonAdapter
import app.feedback.model.FeedbackReason
import app.feedback.model.FeedbackRequest
import prefs.PreferenceStore
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.taltefen.utils.VoipUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class AudioCallFeedbackFragment : DialogFragment(), View.OnClickListener {

  private var firebaseKey: String? = null
  private var audioFeedback: FeedbackRequest? = null
  private var binding: RecyclerListBinding? = null
  /**
   * Cleared only after a successful submit, so onDismiss, which also runs for the dismiss() in
   * onClick, does not send the same feedback twice.
   */
  private var shouldSubmitOnDismiss: Boolean = true
  /**
   * Lazy because the fragment has no context at construction time; the manager is built on first
   * use in onViewCreated.
   */
  private val layoutManagerLazy = lazy { LinearLayoutManager(context) }
  private val adapter = FeedbackReasonAdapter(arrayListOf())

  companion object {

    // The arguments go in the bundle so they survive the fragment being recreated; getBundleData
    // reads them back under the same keys.
    fun newInstance(firebaseKey: String, audioFeedback: FeedbackRequest): AudioCallFeedbackFragment {
      val fragment = AudioCallFeedbackFragment()
      val bundle = Bundle().apply {
        putString("KEY", firebaseKey)
        putParcelable("AUDIO_FEEDBACK", audioFeedback)
      }
      fragment.arguments = bundle
      return fragment
    }
  }

  override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

    binding = RecyclerListBinding.inflate(inflater, container, false)
    return binding?.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Has to run before any click, since onClick and onDismiss both read audioFeedback.
    getBundleData()
    binding?.recyclerView?.apply {
      layoutManager = this@AudioCallFeedbackFragment.getLayoutManager()
      itemAnimator = DefaultItemAnimator()
      adapter = this@AudioCallFeedbackFragment.adapter
    }
    // The asset is read on every call, because Kotlin evaluates the default argument even when the
    // preference already holds a JSON array.
    val reasonsJson = PreferenceStore.getInstance().getString(
            DoorAppController.getInstance(),
            "pref_audio_call_reasons",
            readReasonsFromAssets()
        )
    val reasons = Gson().fromJson<ArrayList<String>>(reasonsJson, ReasonListTypeToken().type)
    // Last entry lets the user type a custom reason
    reasons.add("EditText")
    adapter.replaceItems(ArrayList(reasons.map { FeedbackReason(it, false)}))
    initListeners()
  }

  private fun getBundleData() {
    arguments?.let {
      firebaseKey = arguments?.getString("KEY")
      audioFeedback = arguments?.getParcelable<FeedbackRequest>("AUDIO_FEEDBACK")
    }
  }

  private fun initListeners() {
    binding?.titleView?.setOnClickListener(this)
    binding?.emptyView?.setOnClickListener(this)
  }

  /**
   * Subclassing keeps the ArrayList<String> type at runtime, so Gson builds a list of strings.
   */
  class ReasonListTypeToken: TypeToken<ArrayList<String>>()

  /**
   * Joins the asset's lines with the line breaks dropped, which JSON tolerates; on IOException it
   * logs and returns an empty string.
   */
  private fun readReasonsFromAssets(): String {
    try {
      val inputStream: InputStream = DoorAppController.getInstance().getAssets().open("audio_call_reasons.json")
      val bufferedReader = BufferedReader(InputStreamReader(inputStream))
      val stringBuilder = StringBuilder()
      while (true) {
        val s: String = bufferedReader.readLine() ?: break
        stringBuilder.append(s)
      }
      bufferedReader.close()
      return stringBuilder.toString()
    } catch (e: IOException) {
      AppLogger.e(e)
    }
    return ""
  }

  private fun getLayoutManager(): LinearLayoutManager {
    return layoutManagerLazy.value
  }

  /**
   * With no selection, the title view only shows a toast and the dialog stays open. The empty view
   * sends no reasons, but its dismiss() still runs onDismiss with the flag true, so the unchanged
   * feedback is sent.
   */
  override fun onClick(view: View?) {
    when(view?.id) {
      R.id.title_view -> {
        DoorUtilities.getInstance().reportEvent(ChatEventType.audioFeedbackEvent())
        val isValid = adapter.hasSelection()
        if(!isValid) {
          DoorUtilities.getInstance().showToast("Please select a reason", context)
        } else if(isValid) {
          audioFeedback!!.setReason(adapter.getSelectedReasons())
          // submit feedback
          audioFeedback?.let { VoipUtil.writeFeedbackToApi(it) }
          DoorUtilities.getInstance().showDedupedToast("Thank you for giving feedback.", this.activity)
          shouldSubmitOnDismiss = false
          // reports the submitted feedback through the error logger
          AppLogger.e(Exception(Gson().toJson(audioFeedback)))
          dismiss()
          this.activity?.finish()
        }
      }
      R.id.empty_view -> {
        DoorUtilities.getInstance().logEventAsync("AUDIO",
            "AUDIO_REASON_CLOSE",
            mutableMapOf<String, Any>())
        dismiss()
        this.activity?.finish()
      }
    }
  }

  /**
   * Runs for every dismissal, including a back press or an outside tap, so feedback goes out once
   * on any close path that skipped submit.
   */
  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    if(shouldSubmitOnDismiss) {
      VoipUtil.writeFeedbackToApi(audioFeedback)
    }
    this.activity?.finish()
  }
}
