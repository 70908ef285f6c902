/*
 * Builds analytics events as JSON objects through chainable setters and writes events, or joined
 * values, to the Timber info log; each getInstance ignores its argument and returns the singleton.
 */
package a2z.Mobile.BaseMultiEvent.rewrite.analytics

import android.content.Context
import org.json.JSONObject
import timber.log.Timber

// Timber stands in for the analytics service.

class AnalyticsEvent : JSONObject() {
  fun setAction(action: String) = apply { put("action", action) }
  fun setCategory(category: String) = apply { put("category", category) }
  fun setLabel(label: String) = apply { put("label", label) }
  fun build() = this

  companion object {
    fun builder() = AnalyticsEvent()
    /**
     * Joins the parts with a pipe, so ("a", "b") gives a|b.
     */
    fun param(vararg parts: String) = parts.joinToString("|")
  }
}

object AnalyticsTracker {
  fun getInstance(context: Context?) = this
  fun track(event: AnalyticsEvent) = Timber.i("$event")
}

object AnalyticsLogger {
  fun getInstance() = this
  fun log(vararg values: Any?) = Timber.i(values.joinToString())
}
