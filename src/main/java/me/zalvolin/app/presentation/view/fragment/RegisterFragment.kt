/*
 * Shows a registration screen with email and Facebook buttons, a redo-scan action and a foot model
 * drawn in a header web view. Taps go to RegisterPresenter, which answers through the ModelView
 * callbacks to show the model, loading or errors, or to navigate. The presenter is attached in
 * onViewCreated and detached in onDestroyView. Activity results, including the Facebook login
 * started here, are forwarded to it. A single LoadingDialog is kept for the fragment's life and is
 * shown and dismissed as often as needed.
 */
package me.zalvolin.app.presentation.view.fragment

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.customtabs.CustomTabsIntent
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.login.LoginManager
import me.zalvolin.app.R
import me.zalvolin.app.domain.entities.FootScan3DModel
import me.zalvolin.app.presentation.account.RegisterPresenter
import me.zalvolin.app.presentation.util.DialogUtils
import me.zalvolin.app.presentation.util.DimensionUtils
import me.zalvolin.app.presentation.view.activity.MainActivity
import me.zalvolin.app.presentation.view.contract.ModelView
import me.zalvolin.app.presentation.view.custom.FootWebView
import me.zalvolin.app.presentation.view.custom.LinkClickMovementMethod
import me.zalvolin.app.presentation.view.fragment.dialog.LoadingDialog
import java.util.Arrays
import javax.inject.Inject

class RegisterFragment: TitledFragment(), ModelView {
    @Inject
    lateinit var registerPresenter: RegisterPresenter

    /**
     * Created once with the fragment and reused for every show and dismiss. hideLoading dismisses
     * it without a check, while showError checks isAdded first.
     */
    private var loadingDialog = LoadingDialog()

    /**
     * Bound in setUpRedoScanButton. setUpViews runs that before setUpListeners attaches the click
     * listener, so the field is set before it is used.
     */
    private lateinit var redoScanButton: TextView

    private fun setUpViews() {
        setUpRedoScanButton()
        setUpBodyLink()
        setUpListeners()
    }

    private fun setUpRedoScanButton() {
        redoScanButton = view!!.findViewById(R.id.btn_redo_scan)!!
        // The label is rewritten through DimensionUtils.formatText once, when the views are set
        // up.
        redoScanButton.text = DimensionUtils.formatText(redoScanButton.text.toString())
    }

    private fun setUpBodyLink() {
        val body = view!!.findViewById<TextView>(R.id.body)!!
        body.setLinkTextColor(
                ContextCompat.getColor(activity!!, R.color.black))
        body.isClickable = true
        // Every link in the body opens the same websiteUrl from the host activity; the clicked url
        // is ignored.
        body.movementMethod = object: LinkClickMovementMethod() {
            override fun onUrlClicked(url: String) {
                this@RegisterFragment.openLinkInCustomTab()
            }
        }
    }

    private fun openLinkInCustomTab() {
        // The target comes from MainActivity.websiteUrl and not from the link, so changing where
        // the links lead is done in the activity.
        val url = (activity as MainActivity).websiteUrl
        // Opens a Custom Tab with the secondary color on its toolbar. The cast and !! require the
        // fragment to be attached to a MainActivity.
        val customTabIntent = CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(activity!!, R.color.secondary))
                .build()
        customTabIntent.launchUrl(activity, Uri.parse(url))
    }

    private fun setUpListeners() {
        // bindPresenter runs before the click listeners are set, so it has always run before any
        // tap reaches registerPresenter.
        bindPresenter(registerPresenter)
        view!!.findViewById<View>(R.id.btn_register_email)!!.setOnClickListener { registerPresenter.showEmailRegistration() }
        view!!.findViewById<View>(R.id.btn_register_facebook)!!.setOnClickListener { registerPresenter.startFacebookLogin() }
        redoScanButton.setOnClickListener { showRedoScanDialog() }
    }

    private fun showRedoScanDialog() {
        // Only the positive action has a listener, which calls redoScan. The negative one is
        // passed null, so it makes no presenter call.
        DialogUtils.showTwoButtonDialog(
                activity,
                getString(R.string.dialog_save_scan_results_redo_action_positive),
                getString(R.string.dialog_save_scan_results_redo_action_negative),
                getString(R.string.dialog_save_scan_results_redo_title),
                getString(R.string.dialog_save_scan_results_redo_body),
                DialogInterface.OnClickListener { _, _ -> registerPresenter.redoScan() },
                null
        )
    }

    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of activities started from this fragment, such as the Facebook login begun in
        // startFacebookLogin, reach the presenter after the base class has seen them.
        registerPresenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainActivity.getAppComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here: attach, then registerFacebookCallback, then setUpViews. The
        // presenter has its view and the Facebook callback in place before any button can start a
        // login.
        registerPresenter.attachView(this)
        registerPresenter.registerFacebookCallback()
        setUpViews()
    }

    override fun showModel(footScan3DModel: FootScan3DModel) {
        view!!.findViewById<FootWebView>(R.id.foot_header_webview)!!.setScanFoot(footScan3DModel)
    }

    override fun confirmRedoScan() {
        // Lets the presenter ask for the same confirmation dialog that the redo button shows.
        showRedoScanDialog()
    }

    override fun showChecklist() {
        (activity as MainActivity).navigator.popOrShowFragment(4, true)
    }

    override fun showEmailRegistration() {
        (activity as MainActivity).navigator.showFragmentClearing(13, false)
    }

    override fun showLoading() {
        loadingDialog.show(fragmentManager, null)
    }

    override fun hideLoading() {
        loadingDialog.dismiss()
    }

    override fun showDashboard() {
        (activity as MainActivity).navigator.showFragmentClearing(10, true)
    }

    override fun startFacebookLogin() {
        // Passing this fragment as caller delivers the login result to this fragment's
        // onActivityResult. Only the email and public_profile read permissions are requested.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"))
    }

    override fun createContentView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        setTitle(R.string.scan_save_title)
        showPatternIfNeeded()
        return inflater.inflate(R.layout.fragment_register, container, false)
    }

    override fun showError(message: String) {
        // Dismissed first, if it is shown, so the loading dialog does not stay over the error
        // dialog. An early Facebook error comes before any loading dialog was shown.
        if (loadingDialog.isAdded) loadingDialog.dismiss()
        DialogUtils.showOkDialog(activity, message)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so the presenter holds the view only between
        // view creation and destruction.
        registerPresenter.detachView()
    }

    companion object {
        private val TAG = "RegisterFragment"
        private val REQUEST_CODE_SCAN = 64
        private val REQUEST_CODE_LOGIN = 16
    }
}
