/*
 * Builds the login request body as a JSON object through chainable setters; each setter puts one
 * field and returns the same object, so build hands back that mutated instance.
 */
package a2z.Mobile.BaseMultiEvent.rewrite.data.domain

import org.json.JSONObject

class LoginRequest : JSONObject() {
  fun setScheme(scheme: String) = apply { put("scheme", scheme) }
  fun setDeviceId(deviceId: String) = apply { put("deviceId", deviceId) }
  fun setType(type: Int) = apply { put("type", type) }
  fun setToken(token: String) = apply { put("token", token) }
  fun setRememberMe(rememberMe: Boolean) = apply { put("rememberMe", rememberMe) }
  fun setNotify(notify: Boolean) = apply { put("notify", notify) }
  fun build() = this

  companion object {
    fun builder() = LoginRequest()
  }
}
