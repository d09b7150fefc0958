/*
 * Reads display settings and feature flags from PreferenceStore, using the DoorAppController
 * instance as the context. It also converts strings: HTML to spannable text, a name-based UUID,
 * and numeric and hex-colour checks. It builds a society label from the resident's apartment and
 * reads asset files as text. Nothing is cached here, so each call reads the current stored value.
 */
package app.util2

import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import com.app.nobrokerhood.app.DoorAppController
import prefs.PreferenceStore
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.UUID

object AppUtils {

    @JvmStatic
    fun getHomeCardWidth(): Int {
        // Falls back to 250 when the key has never been saved.
        return PreferenceStore.getInstance().readIntPreference(
            DoorAppController.getInstance(),
            "home_epoxy_card_width",
            250
        )
    }

    @JvmStatic
    fun getHomeCardHeight(): Int {
        // Falls back to 150 when the key has never been saved.
        return PreferenceStore.getInstance().readIntPreference(
            DoorAppController.getInstance(),
            "home_epoxy_card_height",
            150
        )
    }

    @JvmStatic
    fun getHomeCardWidthRatio(): Float {
        // The ratio is stored as an int in tenths, so the default 12 becomes 1.2f and a stored 15
        // becomes 1.5f.
        return PreferenceStore.getInstance().readIntPreference(
            DoorAppController.getInstance(),
            "home_epoxy_card_width_ratio",
            12
        ) / 10.0f
    }

    @JvmStatic
    fun uuidFromUrl(input: String?): String {
        val bytes = input?.toByteArray()
        // nameUUIDFromBytes builds an MD5-based, version 3 UUID, so the same input always yields
        // the same UUID string.
        return UUID.nameUUIDFromBytes(bytes).toString()
    }

    @JvmStatic
    fun toHtmlSpannable(textWithHtml: String?): SpannableStringBuilder {
        if (textWithHtml.isNullOrBlank()) {
            return SpannableStringBuilder("")
        }
        // Text without both angle brackets is returned as is, so entities like &amp; in plain text
        // are not decoded.
        if (!isHtmlTagged(textWithHtml)) {
            return SpannableStringBuilder(textWithHtml)
        }
        // runCatching turns any exception thrown while parsing into null, and null then falls
        // through to the raw-text branch below.
        val htmlSpanned = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(textWithHtml, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(textWithHtml)
            }
        }.getOrNull()

        // If parsing leaves nothing visible, for example input of only "<br>", the original string
        // with its tags is returned. Otherwise the result is trimmed, which drops the surrounding
        // newlines that block tags such as <p> add.
        return if (htmlSpanned.isNullOrBlank()) {
            SpannableStringBuilder(textWithHtml)
        } else {
            val spannableFormattedText = SpannableStringBuilder(htmlSpanned.trim())
            spannableFormattedText
        }
    }

    /**
     * Only checks that both characters appear somewhere, in any order, so "a > b < c" also counts
     * as tagged.
     */
    private fun isHtmlTagged(text: String): Boolean {
        return text.contains("<") && text.contains(">")
    }


    @JvmStatic
    fun isValidFormat(inputString: String?): Boolean {
        return (inputString ?: return false).toDoubleOrNull() != null
    }

    @JvmStatic
    fun isLottieCacheEnabled(): Boolean {
        // An unset flag reads as false.
        return PreferenceStore.getInstance().readPreference(
            DoorAppController.getInstance(),
            "enable_lottie_cache",
            false
        )
    }

    @JvmStatic
    fun isAdmin(): Boolean {
        return PreferenceStore.getInstance().readPreference(
            DoorAppController.getInstance(),
            "is_admin",
            false
        )
    }

    @JvmStatic
    fun isFirebaseConfigFetched(): Boolean {
        return PreferenceStore.getInstance().readPreference(
            DoorAppController.getInstance(),
            "firebase_secured_config_fetch_status",
            false
        )
    }

    @JvmStatic
    fun setFirebaseConfigFetched(value: Boolean) {
        // Writes the same key that isFirebaseConfigFetched reads.
        PreferenceStore.getInstance().savePreference(
            DoorAppController.getInstance(),
            "firebase_secured_config_fetch_status",
            value
        )
    }

    @JvmStatic
    fun buildSocietyName(residentId: String?, prefix: String?): String {
        val apartment = DoorUtilities.getInstance().getResidentApartment(
            DoorAppController.getInstance(),
            residentId
        )
        // Underscores become spaces. A missing apartment, society or name yields an empty string.
        val societyName = apartment?.society?.name?.let { name ->
            name.replace("_", " ")
        }.orEmpty()


        // The prefix is added only to a non-blank name, so prefix "at " with "Green_Park" gives
        // "at Green Park". A blank name is returned unchanged, without the prefix.
        return if (!societyName.isBlank()) {
            prefix + societyName
        } else {
            societyName

        }

    }

    @JvmStatic
    fun isSocietyActive(): Boolean {
        return DoorUtilities.isClubSociety(DoorUtilities.getInstance().selectedResidentApartment)
    }


    @JvmStatic
    fun isUserVerified(): Boolean {
        return DoorUtilities.getInstance().isInternationalSociety
    }


    @JvmStatic
    fun isFeatureEnabled(): Boolean {
        return DoorUtilities.isCommercialSociety()
    }

    fun isHexColor(inputString: String?): Boolean {
        if (inputString.isNullOrBlank()) {
            return false
        }
        // Accepts only #RRGGBB or #RGB, with no alpha, so "#a1b2c3" and "#FFF" match but "#FFFF"
        // and "a1b2c3" do not.
        val pattern = Regex("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})\$")
        return pattern.matches(inputString)
    }

    @JvmStatic
    fun readAssetFile(fileName: String?): String {
        try {
            if (fileName.isNullOrBlank())
                return ""
            // A blank name returns "" before any asset is opened. A missing asset throws, and the
            // catch below logs it and returns "".
            val inputStream = DoorAppController.getInstance().assets.open(fileName)
            val reader = BufferedReader(InputStreamReader(inputStream))
            val builder = StringBuilder()

            var line: String?

            // Read the file line by line
            while (reader.readLine().also { line = it } != null) {
                // readLine strips line terminators and nothing is put back, so a multi-line file
                // comes back as one joined line.
                builder.append(line)
            }
            reader.close()

            return builder.toString()
        } catch (e: Exception) {
            AppLogger.logException(e)
            return ""
        }

    }
}
