package app.forum2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.Base64
import androidx.core.graphics.drawable.toBitmap
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.NativeBannerItem
import com.app.nobrokerhood.models.WebBannerItem
import com.app.nobrokerhood.models.WebBannerItemWrapper
import com.app.nobrokerhood.models.WebBannerModel
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.support.JsonUtils
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import prefs.PreferenceStore
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.URL
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object WebBannerUtil {

    /**
     * Read once when the object is first used: the JSON stored under "web_banner_config_v1" is
     * parsed into a WebBannerModel, and any parse failure yields null instead of an exception. The
     * property is never reassigned, so later changes come only from mutating its nested objects,
     * as cacheBannerData does.
     */
    private val webBannerModel: WebBannerModel? =
        PreferenceStore.getInstance().getString(DoorAppController.getAppContext(), "web_banner_config_v1", "")
            ?.let { json ->
                runCatching {
                    Gson().fromJson<WebBannerModel>(
                        json,
                        object : TypeToken<WebBannerModel>() {}.type
                    )
                }.getOrNull()
            }

    @JvmStatic
    fun getWebBannerModel(): WebBannerModel? {
        return webBannerModel
    }

    /** The screen whose banners are shown now, e.g. "FORUM". */
    @JvmStatic
    var currentPage: String? = null

    /**
     * Keyed by screen name, holding lists already filtered to indexToAdd above zero and sorted
     * ascending. Once a screen has an entry, getCachedBannerItems returns it without rebuilding it
     * from the model.
     */
    private val bannerCache = HashMap<String, List<WebBannerItem>>()

    /**
     * Shared IO scope in which cacheBannerData runs its download pass.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * A small drawable keeps its intrinsic size. Otherwise it is drawn into a fixed 304 by 152 dp
     * bitmap, converted to pixels. A null isSmall counts as not small.
     */
    private fun scaleDrawableToBitmap(drawable: Drawable?, isSmall: Boolean?): Bitmap? {
        if (drawable == null) return null
        return if (isSmall == true) {
            drawable.toBitmap()
        } else drawable.toBitmap(
            DoorUtilities.dpToPx(304).toInt(),
            DoorUtilities.dpToPx(152).toInt()
        )
    }

    /**
     * Blank or unknown screens get a fresh empty list. Known screens are built once and then
     * served from bannerCache.
     */
    private fun getCachedBannerItems(screenName: String?): List<WebBannerItem> {
        if (screenName.isNullOrBlank()) return mutableListOf()
        bannerCache[screenName]?.let {
            return it
        }
        val list = getWebBannerItems(screenName).toMutableList()
        if (list.isEmpty()) return mutableListOf()
        // This list is a copy of the model's bannerItems list, so dropping items with indexToAdd of
        // zero or less and sorting leave the loaded model's list as it is.
        list.removeAll { it.indexToAdd <= 0 }
        if (list.size > 1) list.sortBy { it.indexToAdd }
        bannerCache[screenName] = list
        return list
    }

    /**
     * The image is fetched through Firebase Performance's instrumented URL connection and
     * re-encoded as PNG at quality 100. If the stream does not decode to a drawable, compress is
     * skipped and an empty byte array is encoded. Any exception is logged and gives null.
     */
    private fun drawableToBase64(url: String, isSmall: Boolean? = false): String? {
        return try {
            val content =
                FirebasePerfUrlConnection.getContent(URL(url.trim().toString()))
            val drawable = Drawable.createFromStream(content as InputStream, "src name")
            val streamBackground = drawable?.let { scaleDrawableToBitmap(it, isSmall) }

            val baos = ByteArrayOutputStream()
            streamBackground?.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val bytes = baos.toByteArray()
            Base64.encodeToString(bytes, Base64.DEFAULT)
        } catch (e: Exception) {
            AppLogger.e(e)
            null
        }
    }

    @JvmStatic
    fun getWebBannerItems(screenName: String?): MutableList<WebBannerItem> {
        // Every non-blank call also starts cacheBannerData in a new IO scope without waiting for
        // it. The result is the bannerItems of the first enabled entry whose screenName matches,
        // or a new empty list.
        if (screenName.isNullOrBlank()) return mutableListOf()

        CoroutineScope(Dispatchers.IO).launch {
            cacheBannerData()
        }

        return webBannerModel?.data?.firstOrNull {
            it.screenName == screenName && it.enabled
        }?.bannerItems ?: mutableListOf()
    }

    /**
     * Example: with cached items whose indexToAdd values are 3 and 6, position 2 equals 3 - 1, so
     * the loop breaks with temp 0 and the item with indexToAdd 3 is chosen. Position 4 counts only
     * the item with indexToAdd 3 (3 <= 4), so positionValue becomes 5, which matches indexToAdd 6.
     * A local hit raises the chosen item's indexToAdd by one, which changes later matches for that
     * screen.
     */
    @JvmStatic
    fun claimBannerItem(
        position: Int,
        screenName: String?,
        localHit: Boolean
    ): Pair<WebBannerItem?, Boolean>? {
        // Second element of the returned pair: it stays true unless a local hit was applied to a
        // found item.
        var tempLocalHit = true
        val webBannerItems: List<WebBannerItem> = getCachedBannerItems(screenName)
        // A position of -1 or a screen with no cached items returns null rather than a pair.
        if (position == -1 || webBannerItems.isEmpty()) return null

        return try {
            var positionValue = position

            // Adjust position based on indexToAdd of items
            var temp = 0
            for (item in webBannerItems) {
                if (item.indexToAdd == 0) {
                    continue
                }
                if (positionValue == webBannerItems[0].indexToAdd - 1) break
                if (item.indexToAdd <= positionValue) temp++
            }
            positionValue += temp

            // Find the item that matches position after adjusting
            val value = webBannerItems.firstOrNull { it.indexToAdd - 1 == positionValue }
            if (localHit && value != null) {
                value.indexToAdd = value.indexToAdd + 1
                tempLocalHit = false
            }
            Pair(value, tempLocalHit)
        } catch (e: Throwable) {
            return null
        }
    }

    @JvmStatic
    fun isDailyHelpBannerEnabled(): Boolean {
        val model = WebBannerUtil.webBannerModel
        val enabled = model?.enabled ?: false
        val dailyHelpItem = model?.data?.any { it.enabled && it.screenName == "DAILY_HELP" } ?: false
        return enabled && dailyHelpItem && DoorUtilities.isFeatureEnabled(
            "ENABLE_DAILY_HELP_WEB_BANNER",
            false
        )
    }

    @JvmStatic
    fun isForumBannerEnabled(): Boolean {
        val model = WebBannerUtil.webBannerModel
        val enabled = model?.enabled ?: false
        val dailyHelpItem = model?.data?.any { it.enabled && it.screenName == "FORUM" } ?: false
        return enabled && dailyHelpItem && DoorUtilities.isFeatureEnabled("ENABLE_FORUM_WEB_BANNER", false)
    }

    @JvmStatic
    fun cacheSortedBanners(screenName: String) {
        val webBannerItems: MutableList<WebBannerItem> = getWebBannerItems(screenName)
        if (webBannerItems.isEmpty()) return
        webBannerItems.removeAll { it.indexToAdd <= 0 }
        if (webBannerItems.size > 1) webBannerItems.sortBy { it.indexToAdd }
        bannerCache[screenName] = webBannerItems
    }

    /**
     * Walks data, bannerItems and list by index, downloading each image that has a URL but no
     * base64 yet. After the pass, the whole model is written back under the same key, so the next
     * parse already has the encoded images.
     */
    suspend fun cacheBannerData() {

        // Mutable flag shared with the async block. It is set before the download, so a save
        // follows even if every download fails.
        val shouldSaveData = Ref.BooleanRef()

        val deferred = scope.async {
            WebBannerUtil.getWebBannerModel()?.data?.forEachIndexed { index1, bannerItem ->
                bannerItem.bannerItems?.forEachIndexed { index2, item ->
                    item.list.forEachIndexed { index3, data ->
                        if (data?.imageUrl?.isNotEmpty() == true && data.base64.isEmpty()) {
                            shouldSaveData.element = true
                            val base64 =
                                drawableToBase64(data.imageUrl, false)
                            if (base64 != null) {
                                // The target is looked up again by the three indices from the
                                // model, and its base64 is set in place.
                                val bannerItem2 =
                                    WebBannerUtil.getWebBannerModel()
                                        ?.data?.get(index1)
                                        ?.bannerItems
                                        ?.get(index2)
                                        ?.list
                                        ?.get(index3)

                                if (bannerItem2 != null) {
                                    bannerItem2.base64 = base64
                                }
                            }
                        }
                    }
                }
            }
        }

        deferred.await()

        if (shouldSaveData.element && deferred.isCompleted) {
            PreferenceStore.getInstance().putString(
                DoorAppController.getAppContext(),
                "web_banner_config_v1",
                JsonUtils.toJson(webBannerModel)
            )
        }
    }

    /**
     * Decodes each item's base64 into a bitmap stored on the same item, and returns the same list.
     * If decoding throws, the error is logged and the list is returned with the items decoded up
     * to that point.
     */
    fun decodeNativeBannerBitmaps(nativeBannerItemList: List<NativeBannerItem>): List<NativeBannerItem> {
        return try {
            nativeBannerItemList.forEach { item ->
                if (item?.base64?.isNotEmpty() == true) {
                    val decodedBytes = Base64.decode(item.base64, Base64.DEFAULT)
                    item.bitmap = decodedBytes?.let {
                        BitmapFactory.decodeByteArray(
                            it,
                            0,
                            it.size
                        )
                    }
                }
            }
            nativeBannerItemList
        } catch (e: Exception) {
            AppLogger.e(e)
            nativeBannerItemList
        }
    }
}
