/*
 * Stores the application as a global context when it is created, and builds connectivity checks
 * and asset reads on that context.
 */
package a2z.Mobile.BaseMultiEvent

import android.app.*
import android.content.Context
import android.net.ConnectivityManager
import timber.log.Timber

class A2zApplication : Application() {
  override fun onCreate() {
    super.onCreate()
    // Every companion helper reads this, so calling one before onCreate throws an
    // uninitialized-property error.
    context = this
    Timber.plant(Timber.DebugTree())
  }

  companion object {
    lateinit var context: Context
    var resumedActivity: Activity? = null
    fun getCurrentActivity() = resumedActivity
    fun isOnline() = context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected == true
    fun readAsset(name: String) = context.assets.open(name).reader().readText()
  }
}
