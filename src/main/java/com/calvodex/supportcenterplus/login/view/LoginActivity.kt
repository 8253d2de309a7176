/*
 * Starts the app on one of two forms in a ViewFlipper, or skips them for a technician who is
 * logged in already. The server form's Save sends the trimmed address to
 * LoginViewModel.configurePort. A success switches to the log-in form and asks for the server
 * properties. A SAML address from the view model opens SamlLoginActivity. A password log-in that
 * succeeds opens PortalsActivity. The activity only pushes field values into the view model and
 * mirrors its LiveData in the views. The form shown is kept in viewModel.selectedChild, so it
 * survives recreation.
 */
package com.calvodex.supportcenterplus.login.view

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.apiservice.NetworkState
import com.calvodex.supportcenterplus.apiservice.Status
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.dashboard.view.DashboardActivity
import com.calvodex.supportcenterplus.databinding.ActivityLoginBinding
import com.calvodex.supportcenterplus.login.viewmodel.LoginViewModel
import com.calvodex.supportcenterplus.portals.view.PortalsActivity
import io.reactivex.disposables.CompositeDisposable

/**
 * The launcher: the server settings form (ViewFlipper child 0) and the log-in form (child 1), which
 * shows first once a server is set; a server that offers SAML log-in opens its page in
 * SamlLoginActivity. A technician who is logged in already goes on to the
 * dashboard, or to the portals while no portal is chosen.
 */
class LoginActivity : BaseActivity() {

    private lateinit var binding: ActivityLoginBinding

    private lateinit var viewModel: LoginViewModel

    /**
     * Read from the application object when the activity is constructed, so
     * AppDelegate.appDelegate must be set before any LoginActivity exists.
     */
    private val authManager = AppDelegate.appDelegate.authenticationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Leaves before inflating, so binding and viewModel stay uninitialised on this path;
        // nothing after this return may touch them.
        if (authManager.isLoggedIn) {
            // A currentPortalId of -1 means no portal is chosen yet, so the technician goes to the
            // portals list; any other id goes to the dashboard.
            startNext(if (authManager.currentPortalId == -1) PortalsActivity::class.java else DashboardActivity::class.java)
            return
        }
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The factory builds LoginViewModel, which outlives a rotation, so selectedChild and the
        // LiveData values carry over to the new activity.
        viewModel = ViewModelProvider(this, LoginViewModelFactory(this))[LoginViewModel::class.java]
        // Only a fresh start with no saved domain forces the server form; on recreation the view
        // model's selectedChild is left as it was.
        if (savedInstanceState == null && authManager.domain.isBlank()) viewModel.selectedChild = 0
        binding.viewFlipper.displayedChild = viewModel.selectedChild
        binding.layoutServerSettings.etDomain.setText(viewModel.getServerUrl())
        binding.layoutLogin.tvDomainsAutocomplete.setAdapter(viewModel.adapter)
        setupListeners()
        setupObservers()
    }

    private fun setupListeners() {
        binding.layoutServerSettings.btnSave.setOnClickListener {
            hideKeyboard(this)
            viewModel.configurePort(binding.layoutServerSettings.etDomain.text.toString().trim())
        }
        binding.serverSettingsFab.setOnClickListener { showChild(0) }
        binding.layoutLogin.etUsername.setOnFocusChangeListener { _, hasFocus ->
            val username = binding.layoutLogin.etUsername.text.toString()
            // Domains are fetched only when the username field loses focus, isAdEnabled is exactly
            // true and the username is not blank.
            if (!hasFocus && authManager.isAdEnabled == true && username.isNotBlank()) viewModel.getAdDomains(username)
        }
        // A change in any of the three fields re-runs validation, but only the username and
        // password are passed to loginDataChanged.
        listOf(binding.layoutLogin.etUsername, binding.layoutLogin.etPassword, binding.layoutLogin.tvDomainsAutocomplete).forEach {
            it.doAfterTextChanged {
                viewModel.loginDataChanged(binding.layoutLogin.etUsername.text.toString(), binding.layoutLogin.etPassword.text.toString())
            }
        }
        binding.layoutLogin.btnLogin.setOnClickListener {
            hideKeyboard(this)
            viewModel.login(
                binding.layoutLogin.etUsername.text.toString(),
                binding.layoutLogin.etPassword.text.toString(),
                binding.layoutLogin.tvDomainsAutocomplete.text.toString()
            )
        }
    }

    private fun setupObservers() {
        // The error is a string resource id; a null id clears the field's error.
        viewModel.domainFormState.observe(this) { state ->
            binding.layoutServerSettings.domain.error = state.domainError?.let { getString(it) }
        }
        viewModel.domainResult.observe(this) { state ->
            binding.layoutServerSettings.domainProgressAnimation.isVisible = state.status == Status.RUNNING
            // Save stays disabled while a check is RUNNING, so a second tap cannot start another
            // request until this one ends.
            binding.layoutServerSettings.btnSave.isEnabled = state.status != Status.RUNNING
            when (state.status) {
                Status.SUCCESS -> {
                    binding.layoutServerSettings.domain.error = null
                    // Reads isAdEnabled and domain as they stand when the success arrives; the
                    // domain picker shows only when AD is enabled.
                    binding.layoutLogin.tvDomains.isVisible = authManager.isAdEnabled == true
                    binding.layoutLogin.protocol.text = authManager.domain
                    showChild(1)
                    // Server properties are asked for only after the switch to the log-in form.
                    viewModel.getServerProperties()
                }
                // A null message clears the field's error.
                Status.FAILED -> binding.layoutServerSettings.domain.error = state.message
                else -> {}
            }
        }
        // Each emitted URL starts SamlLoginActivity with REQUEST_CODE_SAML; its result comes back
        // through onActivityResult.
        viewModel.samlUrl.observe(this) { url ->
            startActivityForResult(Intent(this, SamlLoginActivity::class.java).putExtra("saml_url", url), REQUEST_CODE_SAML)
        }
        viewModel.loginFormState.observe(this) { state ->
            binding.layoutLogin.username.error = state.usernameError?.let { getString(it) }
            binding.layoutLogin.password.error = state.passwordError?.let { getString(it) }
            binding.layoutLogin.tvDomains.error = state.domainError?.let { getString(it) }
            // Log-in is enabled only while the form state says the data is valid.
            binding.layoutLogin.btnLogin.isEnabled = state.isDataValid
        }
        viewModel.loginResult.observe(this) { state: NetworkState ->
            binding.layoutLogin.loginProgressAnimation.isVisible = state.status == Status.RUNNING
            binding.layoutLogin.btnLogin.isEnabled = state.status != Status.RUNNING
            when (state.status) {
                // Any successful password log-in goes to the portals list, whatever portal was
                // chosen before.
                Status.SUCCESS -> startNext(PortalsActivity::class.java)
                Status.FAILED -> showSnackBar(binding.parentLay, state.message ?: "")
                else -> {}
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 100 from the SAML screen is handled, by showing its "ErrorMsgSAML"
        // extra; RESULT_OK, RESULT_CANCELED and other codes are ignored.
        if (requestCode == REQUEST_CODE_SAML && resultCode == 100) {
            showSnackBar(binding.parentLay, data?.getStringExtra("ErrorMsgSAML") ?: "")
        }
    }

    private fun showChild(child: Int) {
        // Stored in the view model so that onCreate can restore the same form after recreation.
        viewModel.selectedChild = child
        binding.viewFlipper.displayedChild = child
    }

    private fun startNext(next: Class<*>) {
        startActivity(Intent(this, next))
        // Finishing removes the log-in screen from the back stack.
        finish()
    }

    companion object {
        private const val REQUEST_CODE_SAML = 1
    }

    /**
     * LoginViewModel takes the Application and the CompositeDisposable that holds its calls.
     */
    class LoginViewModelFactory(private val activity: BaseActivity) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked because every modelClass gets a new LoginViewModel with its own
         * CompositeDisposable; asking for another class fails when the result is used.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            LoginViewModel(activity.application, CompositeDisposable()) as T
    }
}
