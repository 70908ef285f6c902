/*
 * Every BaseActivity records itself as the application's resumed activity while it is in the
 * foreground, and the drawer variant builds a DrawerLayout holding a CoordinatorLayout with id
 * parent_coordinator for fragments to fill.
 */
package a2z.Mobile.BaseMultiEvent.rewrite.base.activity

import a2z.Mobile.BaseMultiEvent.A2zApplication
import a2z.Mobile.Event4937.R
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {
  override fun onResume() = super.onResume().also { A2zApplication.resumedActivity = this }
  /**
   * Clearing on pause means getCurrentActivity returns null between activities.
   */
  override fun onPause() = super.onPause().also { A2zApplication.resumedActivity = null }
}

abstract class AbsDrawerActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(DrawerLayout(this).apply { addView(CoordinatorLayout(context).apply { id = R.id.parent_coordinator }) })
  }
}
