/*
 * Robolectric tests drive screens by filling every EditText in order, clicking the first Button,
 * and polling the main looper until a condition holds. They cover sign-in success and failure;
 * password reset validation plus its network-error, success and offline messages; and product
 * category listing, opening, search and recreation. Start launches the package's launcher activity
 * and prints each TextView's text and hint.
 */
package a2z.Mobile.BaseMultiEvent

import a2z.Mobile.BaseMultiEvent.rewrite.exhibitor.list.product_category.ProductCategoryActivity
import a2z.Mobile.BaseMultiEvent.rewrite.login.LoginDrawerActivity
import a2z.Mobile.BaseMultiEvent.rewrite.login.v2.ForgotPasswordActivity
import a2z.Mobile.BaseMultiEvent.utils.v2.AppUtils.getString
import a2z.Mobile.Event4937.R
import android.app.Activity
import android.net.ConnectivityManager
import android.support.v7.widget.SearchView
import android.view.*
import android.widget.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast as toast
import java.time.Duration.ofMillis

/**
 * Flattens a view tree depth-first, with each parent before its children.
 */
fun views(view: View): List<View> = listOf(view) + (view as? ViewGroup)?.run { (0 until childCount).flatMap { views(getChildAt(it)) } }.orEmpty()
fun Activity.views() = views(window.decorView)
fun <T : Activity> open(type: Class<T>) = buildActivity(type).setup().get()

@RunWith(RobolectricTestRunner::class)
class AppTest {
  private val ann = "ann@example.com"

  // Fields beyond the given inputs keep their text, because zip stops at the shorter list.
  private fun <T : Activity> T.submit(vararg input: String, done: T.() -> Boolean = { true }) = apply {
    views().filterIsInstance<EditText>().zip(input) { field, text -> field.setText(text) }
    views().first { it is Button }.performClick()
    // Polls up to 100 times at 50 ms, about five seconds, idling the looper so posted LiveData
    // values and toasts are delivered; it returns even if done never becomes true.
    for (i in 1..100) if (!done()) Thread.sleep(50).also { shadowOf(mainLooper).idle() }
  }

  @Test fun signIn() {
    val known = open(LoginDrawerActivity::class.java).submit(ann, "secret1") { isFinishing }
    assertEquals(ProductCategoryActivity::class.java.name, shadowOf(known).nextStartedActivity.component!!.className)
    val wrong = open(LoginDrawerActivity::class.java).submit(ann, "wrong") { toast() != null }
    // A wrong password must toast string 6529 and leave the activity open.
    assertEquals(getString(6529) to false, toast() to wrong.isFinishing)
  }

  @Test fun resetPassword() {
    val activity = open(ForgotPasswordActivity::class.java).submit(" ")
    val progress = activity.findViewById<View>(R.id.progressView)
    // A blank email must show validator message 6126 and keep the progress view hidden.
    assertEquals(getString(6126) to View.GONE, activity.views().filterIsInstance<EditText>()[0].error to progress.visibility)
    activity.submit("nobody@example.com") { progress.visibility == View.GONE }
    assertEquals(activity.getString(R.string.generic_network_error), toast())
    activity.submit(ann) { isFinishing }
    assertEquals(getString(6176), toast())
    shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    activity.submit(ann)
    assertEquals(getString(6055), toast())
  }

  @Test fun productCategories() {
    val activity = open(ProductCategoryActivity::class.java)
    val list = activity.findViewById<ViewGroup>(R.id.parent_coordinator).getChildAt(0) as ViewGroup
    // Advances the clock by millis, then reads each row's text, dropping the list view itself.
    fun rows(millis: Long) = shadowOf(activity.mainLooper).idleFor(ofMillis(millis)).let { views(list).drop(1).map { "${(it as TextView).text}" } }
    fun tap(row: Int, extra: String) = list.getChildAt(row).performClick().let { shadowOf(activity).nextStartedActivity }
        .run { getIntExtra(extra, 0) to getStringExtra("content") }
    assertEquals(listOf("Audio", "Headphones", "Lighting"), rows(20))
    // The first row must open with prodcatid 1 and content Speakers; the second row, a
    // subcategory, with subprodcatid 11 and Wireless headphones.
    assertEquals(1 to "Speakers", tap(0, "prodcatid"))
    assertEquals(11 to "Wireless headphones", tap(1, "subprodcatid"))
    val search = activity.views().filterIsInstance<SearchView>()[0]
    search.setQuery("PHONE", false)
    // Idling 600 ms lets the query take effect before the rows are read.
    assertEquals(listOf("Headphones"), rows(600))
    search.setQuery("drums", false)
    assertEquals(listOf(activity.getString(R.string.empty)), rows(600))
    search.setQuery("lamp", false)
    activity.recreate()
    rows(600)
    // After recreate, no log line may mention the pending query lamp.
    assertEquals(0, ShadowLog.getLogs().count { "lamp" in it.msg })
  }
}

// The README's start command; surefire skips the name.
@RunWith(RobolectricTestRunner::class)
class Start {
  @Test fun start() {
    // Resolves the activity that the manifest marks as the launcher.
    val intent = A2zApplication.context.run { packageManager.getLaunchIntentForPackage(packageName)!! }
    val activity = buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    activity.views().filterIsInstance<TextView>().forEach { println("${it.text} ${it.hint ?: ""}") }
  }
}
