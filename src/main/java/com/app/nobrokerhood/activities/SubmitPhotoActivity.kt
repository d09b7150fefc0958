/*
 * Previews media before submission: a swipeable set of images, a single image, or a video that can
 * be compressed and trimmed. For a video, processVideo checks the file size off the main thread,
 * then either rejects it, transcodes it at half resolution, or plays it as it is. loadPlayer then
 * builds the player and the trim bar. Continue trims the chosen range when needed and returns the
 * final path through result 1001. The trim bounds, the seek position and the isTrimmable phase
 * flag are shared by the seek-bar listener, the position-update loop, the player listener and the
 * single transcodeListener that serves both compressing and trimming.
 */
package com.app.nobrokerhood.activities

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.adapters.ImagesAdapter
import util.sizeInMb
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.custom_view.VideoRangeSeekBar
import com.app.nobrokerhood.models.VideoConfig
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import media.ImageItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import java.io.File
import java.io.IOException
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.resize.FractionResizer
import com.otaliastudios.transcoder.source.TrimDataSource
import com.otaliastudios.transcoder.source.UriDataSource
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import views.FrameImageView

class SubmitPhotoActivity : FragmentActivity() {
    /**
     * txtProgress, grpProgress and progressBg form the transcoding overlay, which only
     * onTranscodeProgress and onTranscodeFailed show or hide.
     */
    val txtProgress: TextView by lazy { findViewById(R.id.txtProgress) }
    val grpProgress: androidx.constraintlayout.widget.Group by lazy { findViewById(R.id.grpProgress) }
    val progressBg: View by lazy { findViewById(R.id.progressBg) }
    private var previewPaddingPx = 0
    private val uploadDialog: ProgressDialog by lazy {
        val dialog = ProgressDialog(this).apply {
            setMessage("Uploading Photo...")
            setCancelable(false)
        }
        dialog
    }

    /**
     * Lazy, so the directory and a uniquely named temp file are only created when compressVideo
     * first reads the path.
     */
    private val compressedVideoFile: File by lazy {
        createTempVideoFile("NbCompressedVideos", "compressedVideo")

    }

    /**
     * Created on first access from trimVideo, in a different directory from the "nb_trimmed_vid"
     * folder that trimVideo also creates.
     */
    private val trimmedVideoFile by lazy {
        createTempVideoFile("NbTrimmedVideos", "trimmedVideo")
    }

    /**
     * An empty string means no single path was passed; initViews then shows a toast and finishes
     * unless the image list has more than one item.
     */
    private val selectedImage by lazy { intent.getStringExtra("selectedImagePath").orEmpty()  }
    private val imageList by lazy {
        intent.getParcelableArrayListExtra<ImageItem>("images")
    }
    /**
     * When set, the minimum-length check on Continue and the duration-limit toast in loadVideoInfo
     * apply.
     */
    private val isVideoTaken by lazy {
        intent.getBooleanExtra("isVideoTaken", false)
    }

    val imgPlay: AppCompatImageView by lazy { findViewById(R.id.imgPlay) }
    val rangeSeekBar: VideoRangeSeekBar by lazy { findViewById(R.id.rangeSeekBar) }
    val videoFrameLayout: LinearLayout by lazy { findViewById(R.id.videoFrameLayout) }
    val txtCurrentPosition: TextView by lazy { findViewById(R.id.txtCurrentPosition) }
    val txtRange: TextView by lazy { findViewById(R.id.txtRange) }
    val exoPlayerView: PlayerView by lazy { findViewById(R.id.exoPlayerView) }
    val imgClose: AppCompatImageView by lazy { findViewById(R.id.imgClose) }
    val llReTake: LinearLayout by lazy { findViewById(R.id.llReTake) }
    val tvContinue: TextView by lazy { findViewById(R.id.tvContinue) }
    val viewPager: ViewPager2 by lazy { findViewById(R.id.viewPager) }
    val grpImage: Group by lazy { findViewById(R.id.grpImage) }
    val imgPreview: AppCompatImageView by lazy { findViewById(R.id.imgPreview) }
    val dots: TabLayout by lazy { findViewById(R.id.dots) }
    /**
     * Nullable; every read falls back to its own default, such as 15 and 90 seconds for the trim
     * range or 30 MB for the trimmed size.
     */
    private val videoConfig by lazy {
        val extras = intent.extras
        extras?.getParcelable<VideoConfig>("video_config")
    }
    /**
     * Stays false until loadVideoInfo runs, so transcodeListener treats a transcode started before
     * the player loads as compression and one started afterwards as trimming.
     */
    private var isTrimmable: Boolean = false

    /**
     * Holds -1 until metadata is read, and -1 is never above trim_min_range, so Continue on a
     * taken video before loading shows the minimum-length toast.
     */
    private var videoDurationSec: Int = -1
    private var videoDurationMs: Long = 0L

    /**
     * Both in milliseconds, set from whole seconds on the seek bar; trimEndMs == 0 tells
     * loadVideoInfo that no range has been chosen yet.
     */
    private var trimStartMs: Long = 0
    private var trimEndMs: Long = 0

    private var player: com.google.android.exoplayer2.SimpleExoPlayer? = null
    private var selectedVideoPath: String? = null

    private var seekPositionMs: Long = 0L  // Tracks the playback position


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_photo)
        previewPaddingPx = resources.getDimensionPixelOffset(R.dimen.size_8)
        initViews()
        setupListeners()
    }

    private fun setupListeners() {
        llReTake.setOnClickListener {
            DoorUtilities.instance.logEvent("HoodPlatform", "CameraRetakeClicked")
            finish()
        }

        tvContinue.setOnClickListener {
            // Blocks a taken video that is not longer than the minimum; for example, with
            // trim_min_range 15, a 15 s clip is rejected and a 16 s clip passes.
            if (isVideoTaken && videoDurationSec <= videoConfig?.trim_min_range!!) {
                DoorUtilities.instance.showToast(
                    "Video length should me minimum ${videoConfig?.trim_min_range} seconds",
                    this
                )
            } else {
                DoorUtilities.instance.logEvent("HoodPlatform", "SubmissionContinueClicked")


                // Trims only when the range differs from the full video. A 40 s clip keeps its
                // default 0–40 s range and is not trimmed. A 120 s clip starts at 0–90 s with the
                // default 90 s maximum, so it is trimmed even if the thumbs are never moved.
                if (isTrimmable && (trimStartMs != 0L || trimEndMs != rangeSeekBar.getMax() * 1000L)) {
                    selectedVideoPath?.let { videoPath ->
                        trimVideo(videoPath, trimStartMs, trimEndMs)
                    }
                } else {
                    // Here selectedVideoPath is either the original file or the compressed copy,
                    // whichever processVideo or the compression callback last assigned.
                    if (selectedImage.endsWith(".mp4")) {
                        finishWithCompressedVideo()
                    } else {
                        // An image result sends back the launching intent unchanged, so the caller
                        // reads the same extras it passed in.
                        setResult(1001, intent)
                        finish()
                    }
                }
            }
        }

        imgClose.setOnClickListener {
            finish()
        }

        imgPlay.setOnClickListener {
            startPlayback()
        }

        exoPlayerView.setOnClickListener {
            pausePlayback()
        }

        rangeSeekBar.setSeekBarChangeListener(object : VideoRangeSeekBar.SeekBarChangeListener {
            override fun onStartedSeeking() {
                // Do nothing
            }

            override fun onStoppedSeeking() {
                //Do nothing
            }

            // Seek-bar values are whole seconds; each change moves the playback start to the new
            // lower bound and pauses, so playback always restarts from the trim start.
            override fun onValueChanged(minValue: Int, maxValue: Int) {
                updateRangeLabel(minValue, maxValue)
                trimStartMs = minValue * 1000L
                trimEndMs = maxValue * 1000L
                seekPositionMs = trimStartMs
                player?.seekTo(seekPositionMs)
                rangeSeekBar.setTicker(-1f)
                pausePlayback()
            }
        })
    }

    private fun initViews() {
        // A list with exactly one item falls through to the single-path branches that use
        // selectedImage.
        if (!imageList.isNullOrEmpty() && imageList!!.size > 1) {
            exoPlayerView.visibility = View.GONE
            grpImage.visibility = View.VISIBLE
            val imagePaths = imageList?.map { it.path }
            imagePaths?.toCollection(ArrayList())?.let { imgList ->
                val adapter = ImagesAdapter(this, imgList)
                viewPager.adapter = adapter
                viewPager.registerOnPageChangeCallback(PageChangeCallback())
                // The empty configuration lambda still gives one dot tab per pager page.
                TabLayoutMediator(dots, viewPager) { tab, position -> }.attach()
            }
        } else if (selectedImage.isNotEmpty() && selectedImage.endsWith(".mp4")) {
            imgPreview.visibility = View.GONE
            grpImage.visibility = View.GONE
            exoPlayerView.visibility = View.VISIBLE
            // The player is still null here; initPlayer attaches the real one later, from
            // loadPlayer.
            exoPlayerView.player = player
            exoPlayerView.hideController()
            processVideo()
        } else if (!TextUtils.isEmpty(selectedImage)) {
            exoPlayerView.visibility = View.GONE
            grpImage.visibility = View.GONE
            imgPreview.visibility = View.VISIBLE
            Glide.with(this).load(File(selectedImage)).into(imgPreview)
            DoorUtilities.instance.logEvent("HoodPlatform", "SubmissionPreviewed")
        } else {
            DoorUtilities.instance.showToast("No Image Selected", this)
            finish()
        }
    }

    /**
     * Reuses an existing player but builds a new one after releasePlayer has set it to null in
     * onPause.
     */
    private fun initPlayer() {
        if (player == null) {
            player = com.google.android.exoplayer2.SimpleExoPlayer.Builder(this.applicationContext).build()
        }
        exoPlayerView.player = player

        player?.addListener(object : com.google.android.exoplayer2.Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                // The position loop starts only while the trim bar is visible, so short,
                // untrimmable videos never run it.
                if (playWhenReady && rangeSeekBar.getVisibility() == View.VISIBLE) {
                    handler.postDelayed(positionUpdater, 1)
                }
                // state 4: playback has ended
                if (playbackState == 4 || !playWhenReady) {
                    handler.removeCallbacks(positionUpdater)
                }
                // State 4 is ExoPlayer's ended state; the next press of play then seeks back to
                // the trim start instead of the end.
                if (playbackState == 4) {
                    imgPlay.visibility = View.VISIBLE
                    seekPositionMs = trimStartMs
                }
            }
        })
    }

    /**
     * Reads the duration and builds the trim UI from the current selectedVideoPath; it runs on
     * every loadPlayer call, including after onResume.
     */
    private fun loadVideoInfo() {
        val videoUri = Uri.parse(selectedVideoPath)
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(applicationContext, videoUri)

        // Get video duration
        val durationMs = Integer.parseInt(
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0"
        )
        // Integer division drops the remainder, so a duration of 65 432 ms gives 65 s while
        // videoDurationMs keeps 65 432.
        videoDurationSec = durationMs / 1000
        videoDurationMs = durationMs.toLong()

        // This limit is read from ActivityCamera.videoConfig rather than from this activity's
        // intent config, and it only warns without stopping anything.
        if (isVideoTaken && videoDurationSec >= (ActivityCamera.videoConfig?.max_video_duration_sec
                ?: 90)
        ) {
            DoorUtilities.instance.showToast(
                "Video duration limit reached !", applicationContext
            )
        }

        // Setup trim range
        isTrimmable = videoDurationSec > rangeSeekBar.getMinRange()
        rangeSeekBar.setMinRange(videoConfig?.trim_min_range ?: 15)
        rangeSeekBar.setMaxRange(videoConfig?.trim_max_range ?: 90)
        rangeSeekBar.visibility = if (isTrimmable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        txtRange.visibility = if (isTrimmable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        txtCurrentPosition.visibility = if (isTrimmable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        videoFrameLayout.visibility = if (isTrimmable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The early return skips frame extraction, so untrimmable videos get no thumbnail strip.
        if (!isTrimmable) {
            return
        }

        rangeSeekBar.getMinRange()
        val defaultMin = 0
        rangeSeekBar.setMax(videoDurationSec)
        // Example: a 120 s clip with trim_max_range 90 gives a default range of 0–90 s, and a 40 s
        // clip gives 0–40 s.
        val defaultMax = min(
            rangeSeekBar.getMax(), videoConfig?.trim_max_range ?: 90
        )

        // Set range values, keeping a selection made earlier in this activity
        if (trimEndMs == 0L) {
            trimStartMs = defaultMin * 1_000L
            trimEndMs = defaultMax * 1_000L
            seekPositionMs = trimStartMs
        }
        // The thumbs take the kept range, so a reload after onResume restores the user's earlier
        // choice instead of the default.
        val thumbMin = (trimStartMs / 1_000L).toInt()
        val thumbMax = (trimEndMs / 1_000L).toInt()
        rangeSeekBar.setThumbValues(thumbMin, thumbMax)
        updateRangeLabel(thumbMin, thumbMax)

        // Extract frames
        extractFrames(retriever, videoDurationSec * 1_000L)

        // The label starts at 00:00 whatever seekPositionMs holds; the position loop updates it
        // once playback runs.
        updatePositionLabel(0)
        txtCurrentPosition.text = formatTime(0)
    }

    /**
     * Called on the main thread, because loadVideoInfo and the player touch views.
     */
    private fun loadPlayer() {
        initPlayer()
        loadVideoInfo()
        val videoUri = Uri.parse(selectedVideoPath)
        val mediaSource: ProgressiveMediaSource = ProgressiveMediaSource.Factory(com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this.applicationContext, "sample_app")).createMediaSource(videoUri)
        imgPlay.visibility = View.VISIBLE
        // The media is prepared without autoplay; playback starts only from startPlayback when
        // play is tapped.
        player?.prepare(mediaSource)
        player?.setPlayWhenReady(false)
    }

    /**
     * The size check runs on Dispatchers.Default; every UI step switches back to Main, and only an
     * IOException is caught.
     */
    private fun processVideo() {
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                val mb = sizeInMb(File(selectedImage))
                val maxSize = ActivityCamera.videoConfig?.max_video_size_mb ?: 30
                // Three tiers with the defaults: above 100 MB the video is rejected, above 30 MB
                // it is compressed, and otherwise it plays as it is.
                if (mb > (videoConfig?.max_video_size_selectable_mb ?: 100)) {
                    withContext(Dispatchers.Main) {
                        DoorUtilities.instance.showToast("File is too big.", applicationContext)
                        // This result carries no intent data, unlike the success paths, which pass
                        // the original intent.
                        setResult(1001)
                        finish()
                    }
                } else if (mb > maxSize) {  // compress when the video is larger than the allowed size
                    compressVideo(selectedImage)
                } else {// no need to do any operations
                    // The original file becomes the working path, so Continue returns it unchanged
                    // when no trim is needed.
                    selectedVideoPath = selectedImage
                    DoorUtilities.instance.logEvent("HoodPlatform", "SubmissionPreviewed")
                    withContext(Dispatchers.Main) {
                        loadPlayer()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The output goes to compressedVideoFile, and the result arrives through transcodeListener,
     * whose compression branch then loads the player.
     */
    private suspend fun compressVideo(path: String) {
        withContext(Dispatchers.IO) {
            try {

                val uri = Uri.parse(path)
                val inputDataSource = UriDataSource(applicationContext, uri)
                // Halves both dimensions and re-encodes at 30 fps and 3 500 000 bit/s (3.5 Mbps)
                // unless ActivityCamera.videoConfig supplies other values.
                val target: DefaultVideoStrategy =
                    DefaultVideoStrategy.Builder().addResizer(FractionResizer(0.5f))
                        .frameRate(ActivityCamera.videoConfig?.frame_rate ?: 30).bitRate(
                            ActivityCamera.videoConfig?.video_bitrate ?: 3500000L
                        ).build()

                DoorUtilities.instance.logEvent(
                    "HoodPlatform", "SubmissionCompressionInitiated"
                )
                Transcoder.into(
                    compressedVideoFile.absolutePath
                ).addDataSource(inputDataSource).setVideoTrackStrategy(target).setListener(transcodeListener).transcode()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Pausing first keeps the player from going on after the result is set; the path is returned
     * under "compressedVideoPath" even when no compression took place.
     */
    private fun finishWithCompressedVideo() {
        pausePlayback()
        intent.putExtra("compressedVideoPath", selectedVideoPath)
        setResult(1001, intent)
        finish()
    }

    /**
     * One listener serves both transcodes, and isTrimmable, set only by loadVideoInfo, decides
     * whether a finished run was a trim or a compression.
     */
    private val transcodeListener = object : TranscoderListener {

        override fun onTranscodeCompleted(i: Int) {
            if (isTrimmable) {
                DoorUtilities.instance.logEvent("HoodPlatform", "EventsSubmissionTrimComplete")

                // The trimmed file is checked against this activity's videoConfig size limit (30
                // MB by default), not the ActivityCamera value used before compressing.
                selectedVideoPath = trimmedVideoFile.absolutePath
                val max = videoConfig?.max_video_size_mb ?: 30
                val mb = sizeInMb(trimmedVideoFile)
                if (mb > max) {  // the trimmed video is still larger than the allowed size
                    Toast.makeText(this@SubmitPhotoActivity, getString(R.string.max_size), Toast.LENGTH_SHORT).show()
                    setResult(RESULT_CANCELED)
                    finish()
                } else {
                    finishWithCompressedVideo()
                }
            } else {
                DoorUtilities.instance.logEvent("HoodPlatform", "SubmissionCompressionComplete")

                // The compressed copy replaces the original, so the trim bar, playback and any
                // later trim all use it.
                selectedVideoPath = compressedVideoFile.absolutePath
                loadPlayer()
            }
        }

        override fun onTranscodeCanceled() {

        }

        override fun onTranscodeProgress(progress: Double) {
            // Example: progress 0.456 becomes 46 in the formatted message.
            val percentageValue = (100 * progress).roundToInt()
            txtProgress.text = if (isTrimmable) {
                String.format(getString(R.string.finalizing_video), percentageValue)
            } else {
                String.format(getString(R.string.processing_video), percentageValue)
            }
            // The overlay hides only at exactly 1.0; any smaller value keeps it visible.
            if (progress == 1.0) {
                grpProgress.visibility = View.GONE
                progressBg.visibility = View.GONE
            } else {
                grpProgress.visibility = View.VISIBLE
                progressBg.visibility = View.VISIBLE
            }
        }

        // A failure in either phase ends the screen with RESULT_CANCELED, so the caller gets no
        // path.
        override fun onTranscodeFailed(exception: Throwable) {
            grpProgress.visibility = View.GONE
            progressBg.visibility = View.GONE
            DoorUtilities.instance.showToast("Unable to process video", this@SubmitPhotoActivity)
            setResult(RESULT_CANCELED)
            finish()

        }

    }

    private fun trimVideo(s: String, start: Long, end: Long) {
        val videoUri = Uri.parse(s)
        val inputDataSource = UriDataSource(applicationContext, videoUri)
        // TrimDataSource takes the amount to cut from each end in microseconds. For a 120 000 ms
        // clip with range 10–70 s, this cuts 10 000 000 µs from the start and (120 000 − 70 000) ×
        // 1000 = 50 000 000 µs from the end, keeping 60 s.
        val trimmedSource = TrimDataSource(
            inputDataSource,
            start * 1000,
            (videoDurationMs - end).coerceAtLeast(0L) * 1000,
        )
        File(
            this@SubmitPhotoActivity.getExternalFilesDir(Environment.DIRECTORY_MOVIES),
            "nb_trimmed_vid"
        ).mkdir()

        // The source is selectedVideoPath, so a video that was compressed earlier is trimmed from
        // its compressed copy.
        val filePath = trimmedVideoFile.absolutePath
        DoorUtilities.instance.logEvent("HoodPlatform", "EventsSubmissionTrimInitiated")
        Transcoder.into(
            filePath
        ).addDataSource(trimmedSource).setListener(transcodeListener) // Listener for progress
            .transcode()
    }

    /**
     * mkdir's result is ignored because the directory may already exist; createTempFile then adds
     * a unique part between the prefix and ".mp4".
     */
    private fun createTempVideoFile(dir: String, fileName: String): File {
        val videoDir =
            File(this@SubmitPhotoActivity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), dir).apply { mkdir() }

        return File.createTempFile(fileName, ".mp4", videoDir)
    }

    /**
     * Minutes are not capped at 59: 65 s gives "01:05" and 3725 s gives "62:05".
     */
    private fun formatTime(seconds: Int): String {
        val min = seconds / 60
        val sec = seconds % 60
        return "${if (min < 10) "0$min" else "$min"}:${if (sec < 10) "0$sec" else "$sec"}"
    }

    val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every millisecond while a player exists; the player listener and onPause stop
     * it by removing the callback.
     */
    private val positionUpdater = object : Runnable {
        override fun run() {
            player?.let { player ->
                handler.postDelayed(this, 1)
                val currentMs = player.currentPosition.toInt()
                updatePlayhead(currentMs)
                // Reaching the upper trim bound pauses playback and rewinds seekPositionMs, so
                // playback never goes past the selected range.
                if (player.currentPosition >= trimEndMs) {
                    resetToTrimStart()
                }
            }
        }
    }

    private fun extractFrames(retriever: MediaMetadataRetriever, durationMs: Long) {
        // Seven frames at multiples of one eighth of the duration; a 40 000 ms video gives frames
        // at 0, 5, …, 30 s, with microseconds passed to getFrameAtTime.
        val interval = durationMs / 8  // spacing between thumbnail frames
        videoFrameLayout.removeAllViews()

        // Extract 7 frames
        for (i in 0..6) {
            val frame =
                extractFrame(applicationContext, retriever, i.toLong() * interval * 1000)
            val imageView = FrameImageView(applicationContext)
            imageView.setImageBitmap(frame)

            videoFrameLayout.addView(imageView)
        }
        // The retriever is released here, so it can't be used again; loadVideoInfo creates a new
        // one each time it runs.
        retriever.release()
    }

    private fun extractFrame(
        context: Context, retriever: MediaMetadataRetriever, timeUs: Long
    ): Bitmap? {
        // A failed frame gives null, so that slot in the strip is left without an image instead of
        // aborting extraction.
        return try {
            retriever.getFrameAtTime(timeUs)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            null
        }
    }

    private fun updatePlayhead(currentMs: Int) {
        // Example: 12 345 ms gives a ticker of 12.345 s while the label shows "00:12".
        val sec = currentMs / 1_000f

        rangeSeekBar.setTicker(sec)
        updatePositionLabel(currentMs)
    }

    private fun updatePositionLabel(currentMs: Int) {
        val sec = currentMs / 1_000
        txtCurrentPosition.text = formatTime(sec)
    }

    private fun updateRangeLabel(minValue: Int, maxValue: Int) {
        txtRange.text = "${formatTime(minValue)} - ${formatTime(maxValue)}"
    }

    private fun pausePlayback() {
        player?.setPlayWhenReady(false)
        // Reads the position from the player, keeping the last known position when no player
        // exists yet, then seeks there to hold the frame.
        seekPositionMs = player?.currentPosition ?: seekPositionMs
        val trustedStart = seekPositionMs
        player?.seekTo(trustedStart)
        imgPlay.visibility = View.VISIBLE
    }

    /**
     * Rebuilds the player released in onPause; loadVideoInfo keeps the trim range because
     * trimEndMs is already non-zero.
     */
    private fun resumePlayer() {
        loadPlayer()
        player?.seekTo(seekPositionMs)
        player?.setPlayWhenReady(false)
        imgPlay.visibility = View.VISIBLE
    }

    private fun startPlayback() {
        player?.seekTo(seekPositionMs)
        player?.setPlayWhenReady(true)
        imgPlay.visibility = View.GONE
    }

    private fun resetToTrimStart() {
        pausePlayback()
        // Set after pausePlayback stores the current position, so the next startPlayback seeks to
        // the trim start.
        seekPositionMs = trimStartMs
        rangeSeekBar.setTicker(-1f)
    }

    private fun releasePlayer() {
        if (player != null) {
            player?.release()
            // The position is saved so that resumePlayer can seek back to it after onResume.
            seekPositionMs = exoPlayerView.player!!.currentPosition
            player = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Only videos set this path, so image previews never rebuild a player.
        if (selectedVideoPath != null) {
            resumePlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopping the update loop before release keeps it from reading a player that is being
        // torn down.
        handler.removeCallbacks(positionUpdater)
        releasePlayer()
    }

    private class PageChangeCallback : ViewPager2.OnPageChangeCallback()

    companion object

}
