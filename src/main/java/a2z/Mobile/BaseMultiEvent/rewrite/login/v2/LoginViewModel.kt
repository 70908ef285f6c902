/*
 * Logs a user in through a chain of login, verify and account sync that runs on the io scheduler.
 * The outcome is posted on the main thread to loginResult as a pair: true with an empty message,
 * or false with the message to show. Any step can fail the chain by throwing, and the error
 * handler turns that into a failure pair. The subscription is kept in disposables, which are
 * cleared in onCleared.
 */
package a2z.Mobile.BaseMultiEvent.rewrite.login.v2

import a2z.Mobile.BaseMultiEvent.rewrite.data.domain.LoginRequest
import a2z.Mobile.BaseMultiEvent.utils.ServiceLocator
import a2z.Mobile.BaseMultiEvent.utils.v2.AppUtils
import a2z.Mobile.Event4937.R
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.IOException

class LoginViewModel @Throws(IOException::class)
constructor() : ViewModel() {
  private val disposables = CompositeDisposable()
  private val repository = ServiceLocator.loginRepository()
  private val preferences = ServiceLocator.preferences()
  private val bus = ServiceLocator.bus()

  val loginResult: MutableLiveData<Pair<Boolean, String>> = MutableLiveData()

  override fun onCleared() {
    disposables.clear()
    super.onCleared()
  }

  fun login(username: String, password: String, scheme: String) {
    // A blank password is sent as null rather than as an empty or whitespace string.
    val secret: String? = if (password.isBlank()) null else password

    // Only the scheme varies; device id and token are empty, type is 0, and remember-me and notify
    // are off.
    val loginRequest = LoginRequest.builder()
        .setScheme(scheme)
        .setDeviceId("")
        .setType(0)
        .setToken("")
        .setRememberMe(false)
        .setNotify(false)
        .build()

    disposables.add(repository
        .login(username, secret, preferences, loginRequest)
        .flatMap {
          // "0" means the login was rejected
          if (it == "0") {
            // Throwing inside flatMap ends the chain, and this message reaches the error handler
            // below.
            throw Exception(AppUtils.getString(6529))
          } else {
            repository.verify(it, preferences, preferences)
          }
        }
        .flatMap {
          // A status of -1 stops the chain before the contact email is stored or the account is
          // synced.
          if (it.statusCode == -1) {
            throw Exception(AppUtils.getStringRes(R.string.failed_fetch_account_details))
          }

          // Only the email scheme stores the username as the contact email.
          if (scheme == "email") {
            preferences.edit().putString("contact_email", username).apply()
          }

          repository.syncAccount(bus, preferences, preferences)
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          // Any sync result above -1 counts as success: 0 gives (true, ""), and -1 gives (false,
          // failed_sync).
          loginResult.value = if (it > -1) {
            Pair(true, "")
          } else {
            Pair(false, AppUtils.getStringRes(R.string.failed_sync))
          }
        }, {
          // Errors are logged, and the user sees the message AppUtils.getMessage derives from the
          // exception.
          Timber.e(it)
          loginResult.value = Pair(false, AppUtils.getMessage(it))
        })
    )
  }
}
