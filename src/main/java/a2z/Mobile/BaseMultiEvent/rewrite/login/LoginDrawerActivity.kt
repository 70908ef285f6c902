/*
 * Hosts the login screen inside a drawer activity, choosing LoginFragment or the factory's
 * fragment by AppUtils.isNewLogin().
 */
package a2z.Mobile.BaseMultiEvent.rewrite.login

import a2z.Mobile.BaseMultiEvent.rewrite.base.activity.AbsDrawerActivity
import a2z.Mobile.BaseMultiEvent.rewrite.login.v2.LoginFragment
import a2z.Mobile.BaseMultiEvent.rewrite.login.v2.LoginFragmentFactory
import a2z.Mobile.BaseMultiEvent.utils.v2.AppUtils
import a2z.Mobile.Event4937.R
import android.os.Bundle

class LoginDrawerActivity : AbsDrawerActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Only on first creation; after recreation the fragment manager restores the fragment already
    // placed.
    if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(
        R.id.parent_coordinator,
        if (AppUtils.isNewLogin())
          LoginFragment()
        else
          LoginFragmentFactory.create()
    ).commit()
  }
}
