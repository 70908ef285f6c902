/*
 * Parses a named JSON asset on construction and reads values by key; config.json and strings.json
 * each load lazily, once, on the first getInstance call.
 */
package a2z.Mobile.BaseMultiEvent.rewrite.data.config

import a2z.Mobile.BaseMultiEvent.A2zApplication
import android.content.Context
import org.json.JSONObject

open class AppConfig(name: String) {
  private val json = JSONObject(A2zApplication.readAsset(name))
  fun getInt(key: String) = json.getInt(key)
  fun getString(key: String) = json.getString(key)

  companion object {
    private val config by lazy { AppConfig("config.json") }
    fun getInstance() = config
  }
}

class AppStrings : AppConfig("strings.json") {
  /**
   * Numeric ids become string keys, so 6175 reads key "6175".
   */
  fun getString(id: Int) = getString("$id")

  companion object {
    private val strings by lazy { AppStrings() }
    fun getInstance(context: Context?) = strings
  }
}
