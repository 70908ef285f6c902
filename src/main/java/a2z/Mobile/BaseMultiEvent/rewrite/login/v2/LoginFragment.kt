/*
 * Builds the login screen in code: email and password inputs, a themed sign-in button that passes
 * the fields and the scheme argument to LoginViewModel, and a forgot-password link. The fragment
 * observes loginResult as a pair. On failure it toasts the pair's message; on success it opens the
 * product category screen and finishes. The factory fills the scheme from config.
 * ForgotPasswordViewModel makes the reset call on a background thread and posts whether it
 * succeeded.
 */
package a2z.Mobile.BaseMultiEvent.rewrite.login.v2

import a2z.Mobile.BaseMultiEvent.components.*
import a2z.Mobile.BaseMultiEvent.rewrite.data.config.AppConfig
import a2z.Mobile.BaseMultiEvent.rewrite.exhibitor.list.product_category.ProductCategoryActivity
import a2z.Mobile.BaseMultiEvent.utils.ServiceLocator
import a2z.Mobile.BaseMultiEvent.utils.v2.*
import android.arch.lifecycle.*
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.support.v4.app.Fragment
import android.view.*
import android.widget.*

class LoginFragment : Fragment() {
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
      LinearLayout(activity).apply {
        val viewModel = ViewModelProviders.of(this@LoginFragment).get(LoginViewModel::class.java)
        viewModel.loginResult.observe(this@LoginFragment, Observer {
          if (!it!!.first) Toaster.showMessage(activity!!, it.second)
          else startActivity(Intent(activity, ProductCategoryActivity::class.java)).also { activity!!.finish() }
        })
        orientation = LinearLayout.VERTICAL
        fun input(hint: String, type: Int) =
            TextInputComponent(context, null).apply { addView(EditText(context).apply { this.hint = hint; inputType = type; id = type }) }.also(::addView)
        val email = input("Email", InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        val password = input("Password", InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        addView(ColoredButton(context, null).apply {
          text = "Sign in"
          // The scheme falls back to "email" when the fragment has no arguments.
          setOnClickListener { viewModel.login(email.text, password.text, arguments?.getString("scheme") ?: "email") }
        })
        addView(TextView(context).apply {
          text = AppUtils.getString(6175)
          setOnClickListener { startActivity(Intent(activity, ForgotPasswordActivity::class.java)) }
        })
      }
}

object LoginFragmentFactory {
  fun create() = LoginFragment().apply {
    arguments = Bundle().apply { putString("scheme", AppConfig.getInstance().getString("LoginScheme")) }
  }
}

class ForgotPasswordViewModel : ViewModel() {
  val emailSent = MutableLiveData<Boolean>()

  fun requestReset(email: String) =
      Thread { emailSent.postValue(runCatching { ServiceLocator.loginRepository().resetPassword(email) }.isSuccess) }.start()
}
