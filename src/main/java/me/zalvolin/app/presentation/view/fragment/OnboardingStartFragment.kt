/*
 * Shows an onboarding screen with two buttons. Each tap stores which screen to open and asks
 * StartScanPresenter for a scan. The presenter answers through the StartScanView callbacks:
 * showLoading puts up a LoadingDialog, and then hideLoading navigates, showNoInternetDialog offers
 * a retry, or showError reports the message. The presenter is attached in onViewCreated, detached
 * in onPause and attached again in onResume.
 */
package me.zalvolin.app.presentation.view.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import me.zalvolin.app.R
import me.zalvolin.app.presentation.account.StartScanPresenter
import me.zalvolin.app.presentation.util.DialogUtils
import me.zalvolin.app.presentation.util.SingleClickListener
import me.zalvolin.app.presentation.view.activity.MainActivity
import me.zalvolin.app.presentation.view.contract.StartScanView
import me.zalvolin.app.presentation.view.fragment.dialog.LoadingDialog
import javax.inject.Inject

/**
 * The presenter is injected in onCreate, and the buttons are bound in onViewCreated, so neither
 * can be used earlier.
 */
class OnboardingStartFragment : TitledFragment(), StartScanView {
    @Inject
    internal lateinit var startPresenter: StartScanPresenter

    // Navigation target opened once loading has finished
    private var selectedOption: Int = 0

    /**
     * Null until the first showLoading, and each showLoading replaces it with a new dialog. The !!
     * dismiss calls in hideLoading, showNoInternetDialog and showError throw if showLoading has
     * not run yet.
     */
    private var loadingDialog: LoadingDialog? = null

    lateinit var btnLeft: Button
    lateinit var btnRight: Button

    private fun setUpViews(view: View) {
        bindButtons(view)
        setUpButtonListeners()
        showPatternIfNeeded()
    }

    private fun setUpButtonListeners() {
        btnLeft.setOnClickListener (object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                // Recorded before requestScan so hideLoading opens the screen for the button actually
                // tapped.
                selectedOption = 7
                startPresenter.requestScan()
            }
        })
        // This follows the same flow as the left button: once loading ends, hideLoading opens
        // screen 8.
        btnRight.setOnClickListener (object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                selectedOption = 8
                startPresenter.requestScan()
            }
        })
    }

    private fun bindButtons(view: View) {
        // The !! makes a layout that lacks these ids fail here, during view setup.
        btnLeft = view.findViewById(R.id.btn_left)!!
        btnRight = view.findViewById(R.id.btn_right)!!

        applyButtonPadding(btnLeft)
        applyButtonPadding(btnRight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MainActivity.getAppComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attached before setUpViews, so the presenter already has its view when a button is first
        // tapped.
        startPresenter.setView(this)
        setUpViews(view)
    }

    override fun showChecklist() {
        (activity as MainActivity).navigator.popOrShowFragment(4, true)
    }

    override fun showNoInternetDialog() {
        loadingDialog!!.dismiss()
        // The loading dialog is dismissed first. The retry button calls requestScan again and
        // leaves selectedOption as it was, so a later hideLoading still opens the screen that was
        // chosen.
        DialogUtils.showNoInternetDialog(activity, DialogInterface.OnClickListener { _, _ -> startPresenter.requestScan() })
    }

    override fun showLoading() {
        loadingDialog = LoadingDialog()
        loadingDialog!!.show(fragmentManager, null)
    }

    override fun hideLoading() {
        loadingDialog!!.dismiss()
        // Navigates to the screen chosen by the last button tap; 0 if no button was tapped.
        showFragment(selectedOption)
    }

    override fun createContentView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        setTitle(R.string.onboarding_select_foot_title)
        showPatternIfNeeded()
        return inflater.inflate(R.layout.fragment_onboarding_start, container, false)
    }

    override fun showError(message: String) {
        loadingDialog!!.dismiss()
        // Confirming the error calls checkCurrentUser on the host activity, and no navigation to
        // selectedOption happens on this path.
        DialogUtils.showOkDialogWithListener(activity, message, DialogInterface.OnClickListener { _, _ -> (activity as MainActivity).checkCurrentUser() })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        startPresenter.start()
    }

    override fun onResume() {
        super.onResume()
        startPresenter.stop()
        // onPause detaches the view, so it is attached again on every resume.
        startPresenter.setView(this)
        // onPause also cancels a scan request still under way, so it is sent again.
        if (loadingDialog?.isAdded == true) {
            // Dismissed before the retry. selectedOption is kept, so if the right button was
            // tapped before the pause, hideLoading after the retry still opens 8.
            loadingDialog!!.dismiss()
            startPresenter.requestScan()
        }
    }

    override fun onPause() {
        super.onPause()
        startPresenter.detachView()
    }

    /**
     * The cast requires the host to be MainActivity and throws otherwise.
     */
    private fun showFragment(fragmentId: Int) {
        (activity as MainActivity).navigator.showFragment(fragmentId)
    }
}
