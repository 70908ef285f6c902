/*
 * Hands out a login repository, the a2z shared preferences and one process-wide event bus. The
 * repository POSTs JSON to paths under the configured ApiUrl and parses the JSON reply. Login
 * stores the returned token, verify and sync turn failures into -1, and sync publishes its count
 * on the bus.
 */
package a2z.Mobile.BaseMultiEvent.utils

import a2z.Mobile.BaseMultiEvent.A2zApplication
import a2z.Mobile.BaseMultiEvent.rewrite.data.config.AppConfig
import a2z.Mobile.BaseMultiEvent.rewrite.data.domain.LoginRequest
import android.content.*
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject
import java.net.URL

object ServiceLocator {
  private val bus = PublishSubject.create<Any>()
  fun loginRepository() = LoginRepository()
  fun preferences() = A2zApplication.context.getSharedPreferences("a2z", Context.MODE_PRIVATE)
  fun bus() = bus
}

class LoginRepository {
  class Account(val statusCode: Int)

  /**
   * doOutput must be set before getOutputStream is called, or that call throws.
   */
  private fun call(path: String, body: JSONObject) = URL(AppConfig.getInstance().getString("ApiUrl") + path).openConnection().run {
    doOutput = true
    getOutputStream().use { it.write("$body".toByteArray()) }
    JSONObject(getInputStream().reader().readText())
  }

  /**
   * Email and password are put into the request passed in, so the caller's object is mutated;
   * unlike verify and sync, errors here reach the subscriber.
   */
  fun login(email: String, password: String?, preferences: SharedPreferences, request: LoginRequest) = Single.fromCallable {
    call("/login", request.put("email", email).put("password", password)).getString("token")
        .also { preferences.edit().putString("token", it).apply() }
  }

  fun verify(token: String, preferences: SharedPreferences, settings: SharedPreferences) =
      Single.fromCallable { Account(call("/verify", JSONObject().put("token", token)).getInt("statusCode")) }.onErrorReturnItem(Account(-1))

  fun syncAccount(bus: PublishSubject<Any>, preferences: SharedPreferences, settings: SharedPreferences) =
      Single.fromCallable { call("/sync", JSONObject().put("token", preferences.getString("token", ""))).getInt("count") }
          .onErrorReturnItem(-1).doOnSuccess { bus.onNext(it) }

  fun resetPassword(email: String) = call("/reset", JSONObject().put("email", email))
}
