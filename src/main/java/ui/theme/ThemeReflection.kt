/*
 * Text view tinting helpers: findField opens a declared private field by name for reflection, and
 * the two setters tint a TextView's selection handles and an EditText's cursor.
 */
package ui.theme

import android.os.Build
import android.widget.EditText
import android.widget.TextView
import java.lang.reflect.Field

/**
 * Reaches what TextView and ViewPager keep private: fields by name, and the selection handle and
 * cursor drawables (public from API 29; left unthemed before).
 */
internal object ThemeReflection {
    fun findField(type: Class<*>, name: String): Field? {
        return try {
            type.getDeclaredField(name).apply { isAccessible = true }
        } catch (e: Exception) {
            null
        }
    }

    fun setHandleColor(view: TextView, color: Int) {
        // These drawable getters exist only from API 29, so older devices return here and keep
        // their default colors.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
        view.textSelectHandle?.setTint(color)
        view.textSelectHandleLeft?.setTint(color)
        view.textSelectHandleRight?.setTint(color)
    }

    fun setCursorColor(view: EditText, color: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
        view.textCursorDrawable?.setTint(color)
    }
}
