/*
 * Lets the user request a password reset email. onCreate themes the toolbar and wires the email
 * validator and submit button. A valid address while online shows the progress view and passes the
 * text to the view model. Its emailSent result either shows a message and closes the screen, or
 * hides the progress view and shows a network error. Offline, a toast is shown and no request is
 * made.
 */
package a2z.Mobile.BaseMultiEvent.rewrite.login.v2

import a2z.Mobile.BaseMultiEvent.A2zApplication
import a2z.Mobile.BaseMultiEvent.components.ColoredButton
import a2z.Mobile.BaseMultiEvent.components.TextInputComponent
import a2z.Mobile.BaseMultiEvent.components.TextValidator
import a2z.Mobile.BaseMultiEvent.rewrite.analytics.AnalyticsEvent
import a2z.Mobile.BaseMultiEvent.rewrite.analytics.AnalyticsTracker
import a2z.Mobile.BaseMultiEvent.rewrite.base.activity.BaseActivity
import a2z.Mobile.BaseMultiEvent.rewrite.data.config.AppConfig
import a2z.Mobile.BaseMultiEvent.utils.v2.AppUtils
import a2z.Mobile.BaseMultiEvent.utils.v2.Toaster
import a2z.Mobile.Event4937.R
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout

class ForgotPasswordActivity : BaseActivity() {
  private lateinit var viewModel: ForgotPasswordViewModel

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_forgot_password)

    // The configured theme color is used as the toolbar background.
    val primaryColor = AppConfig.getInstance().getInt("ThemeColor")

    findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(
        ContextCompat.getColor(this@ForgotPasswordActivity, R.color.white))
    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(primaryColor)

    // The title and up arrow are set through supportActionBar, which exists only after this call.
    setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    supportActionBar?.setTitle(AppUtils.getString(6175))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    viewModel = ViewModelProviders.of(this).get(ForgotPasswordViewModel::class.java)

    viewModel.emailSent.observe(this, Observer<Boolean> { success ->
      if (success == true) {
        Toaster.showMessage(this@ForgotPasswordActivity, AppUtils.getString(6176))
        finish()
      } else {
        // Progress is hidden only on failure; on success the activity finishes instead.
        findViewById<LinearLayout>(R.id.progressView).visibility = View.GONE
        Toaster.showToastRes(this@ForgotPasswordActivity, R.string.generic_network_error)
      }
    })

    findViewById<TextInputComponent>(R.id.emailInput).setValidator(TextValidator(
        AppUtils.getString(6126)))
    findViewById<ColoredButton>(R.id.submitBtn).text = AppUtils.getString(6361)
    findViewById<ColoredButton>(R.id.submitBtn).setOnClickListener {
      // Invalid input does nothing here: no analytics, no request.
      if (findViewById<TextInputComponent>(R.id.emailInput).isValid()) {
        // Tracked before the online check, so attempts made offline are counted too.
        AnalyticsTracker.getInstance(this@ForgotPasswordActivity).track(AnalyticsEvent.builder()
            .setAction("SendEmail")
            .setCategory("UserLogin")
            .setLabel("UserLogin")
            .build()
        )

        if (A2zApplication.isOnline()) {
          findViewById<LinearLayout>(R.id.progressView).visibility = View.VISIBLE
          viewModel.requestReset(findViewById<TextInputComponent>(R.id.emailInput).text)
        } else {
          // The offline toast goes to the application's current activity and is skipped if there
          // is none.
          val activity = A2zApplication.getCurrentActivity()
          if (activity != null) {
            Toaster.showToast(activity, AppUtils.getString(6055))
          }
        }
      }
    }
  }
}
