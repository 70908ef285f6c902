/*
 * Supplies themed views: a white-text button tinted with the config's ThemeColor, and an input
 * wrapper that checks its first child EditText against an optional TextValidator and shows a
 * failure as that field's error.
 */
package a2z.Mobile.BaseMultiEvent.components

import a2z.Mobile.BaseMultiEvent.rewrite.data.config.AppConfig
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet
import android.widget.*

class ColoredButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
  init {
    supportBackgroundTintList = ColorStateList.valueOf(AppConfig.getInstance().getInt("ThemeColor"))
    setTextColor(Color.WHITE)
  }
}

class TextValidator(val message: String) {
  fun isValid(text: String) = text.isNotBlank()
}

class TextInputComponent(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
  private var validator: TextValidator? = null
  private val editText get() = getChildAt(0) as EditText
  val text get() = "${editText.text}"
  fun setValidator(validator: TextValidator) { this.validator = validator }

  /**
   * With no validator the check passes, so validator!! runs only after a failed check; a pass
   * clears any earlier error.
   */
  fun isValid() = (validator?.isValid(text) != false).also { editText.error = if (it) null else validator!!.message }
}
