/*
 * Gathers small helpers: config flags and numeric string lookups, resource strings, toasts, an
 * empty-state label, and an activity that shows a content string carried by an intent from its
 * Builder.
 */
package a2z.Mobile.BaseMultiEvent.utils.v2

import a2z.Mobile.BaseMultiEvent.A2zApplication.Companion.context
import a2z.Mobile.BaseMultiEvent.rewrite.base.activity.BaseActivity
import a2z.Mobile.BaseMultiEvent.rewrite.data.config.*
import a2z.Mobile.Event4937.R
import android.content.*
import android.os.Bundle
import android.widget.*

object AppUtils {
  // The flag is on only when NewLogin is exactly 1.
  fun isNewLogin() = AppConfig.getInstance().getInt("NewLogin") == 1
  fun getString(id: Int) = AppStrings.getInstance(context).getString(id)
  fun getStringRes(resId: Int) = context.getString(resId)
  // Falls back to the generic network error text when the throwable has no message.
  fun getMessage(throwable: Throwable) = throwable.message ?: getStringRes(R.string.generic_network_error)
}

object Toaster {
  fun showMessage(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()
  fun showToast(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
  fun showToastRes(context: Context, resId: Int) = showToast(context, context.getString(resId))
}

class EmptyStateView(context: Context?) : TextView(context) {
  init { setText(R.string.empty) }
}

class OverlayActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(TextView(this).apply { text = intent.getStringExtra("content") })
  }

  class Builder(type: Int) {
    private val intent = Intent().putExtra("type", type)
    fun setContent(content: String?) = apply { intent.putExtra("content", content) }
    /**
     * setClass makes the held intent explicit for OverlayActivity; every build call returns that
     * same intent object.
     */
    fun build(context: Context) = intent.setClass(context, OverlayActivity::class.java)
  }
}
