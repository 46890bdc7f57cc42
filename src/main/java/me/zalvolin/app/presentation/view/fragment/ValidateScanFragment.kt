/*
 * Shows the scan validation screen and carries out what its presenter asks of it. onCreate injects
 * the presenter. onViewCreated attaches this fragment and starts validation, then sets the button
 * margins and the redo listener. The presenter then calls back through the ValidateScanView
 * methods to show result text, dialogs or the loading dialog, or to navigate. onDestroyView
 * detaches the presenter again.
 */
package me.zalvolin.app.presentation.view.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import javax.inject.Inject
import me.zalvolin.app.AppSettings
import me.zalvolin.app.DeviceTypes
import me.zalvolin.app.R
import me.zalvolin.app.presentation.account.ValidateScanPresenter
import me.zalvolin.app.presentation.util.DialogUtils
import me.zalvolin.app.presentation.util.DimensionUtils
import me.zalvolin.app.presentation.view.activity.MainActivity
import me.zalvolin.app.presentation.view.contract.ValidateScanView
import me.zalvolin.app.presentation.view.fragment.dialog.LoadingDialog

class ValidateScanFragment : BaseFragment(), ValidateScanView {
    /**
     * Set by the inject call in onCreate; Kotlin throws UninitializedPropertyAccessException if it
     * is read before then.
     */
    @Inject
    lateinit var validateScanPresenter: ValidateScanPresenter

    //region DialogFragment
    private val loadingDialog = LoadingDialog()
    //endregion

    //region View Helpers
    private fun showScanResult(title: String, body: String) {
        // The updates run through runOnUiThread, so they reach the views on the UI thread from any
        // calling thread. activity and view must still exist, or the !! operators throw.
        activity!!.runOnUiThread {
            view!!.findViewById<TextView>(R.id.scan_result_body)!!.text = body
            view!!.findViewById<View>(R.id.btn_redo_scan)!!.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.scan_result_title)!!.text = title
        }
    }

    private fun applyButtonMargins() {
        // A tablet gets 64 and a phone 16; the 16 on the sides applies to both.
        val bottomMargin: Int = if (isTabletLayout()) largeInset else smallInset
        val sideMargin = 16
        // Both dp values go through DimensionUtils for the pixel conversion, and toInt drops any
        // fraction.
        val bottomMarginPx: Int = DimensionUtils.convertDpToPixel(activity, bottomMargin.toFloat()).toInt()
        val sideMarginPx: Int = DimensionUtils.convertDpToPixel(activity, sideMargin.toFloat()).toInt()
        // Needs the created view, so this only works from onViewCreated onward, which is where
        // setUpLayout is called.
        val processingButtonsContainer = view!!.findViewById<View>(R.id.processing_buttons)

        // The 16-based value fills the first and third slots, zero the second, and the bottom inset
        // the fourth.
        DimensionUtils.setMargins(processingButtonsContainer,
                sideMarginPx,
                0,
                sideMarginPx,
                bottomMarginPx)
    }
    //endregion

    private fun setUpLayout() {
        applyButtonMargins()
        setUpPresenter()
    }

    private fun setUpPresenter() {
        // Binding happens here, after startValidation has already run in onViewCreated.
        bindPresenter(validateScanPresenter)
        // This button and the positive button of the redo dialog both lead to the same redoScan
        // call.
        view!!.findViewById<View>(R.id.btn_redo_scan)!!.setOnClickListener {
            validateScanPresenter.redoScan()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_validate_scan, container, false)
        val patternView: ImageView = rootView.findViewById(R.id.iv_pattern)!!
        // The pattern image is hidden only when the default device is FISCHER; every other device
        // type shows it.
        patternView.visibility = if (AppSettings.defaultDevice == DeviceTypes.DeviceType.FISCHER) View.GONE else View.VISIBLE
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onCreateView and onViewCreated, so the presenter is injected before
        // either uses it.
        MainActivity.getAppComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter gets this view attached before startValidation is called.
        validateScanPresenter.attachView(this)
        validateScanPresenter.startValidation()
        // Layout setup comes after startValidation, and view is non-null by this point.
        setUpLayout()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching after the views are torn down stops the presenter from calling back into a
        // fragment whose view is gone.
        validateScanPresenter.detachView()
    }

    /**
     * Only the positive button has a handler, which calls redoScan.
     */
    override fun showRedoScanDialog() {
        DialogUtils.showTwoButtonDialog(activity,
                getString(R.string.dialog_save_scan_results_redo_action_positive),
                getString(R.string.dialog_save_scan_results_redo_action_negative),
                getString(R.string.dialog_save_scan_results_redo_title),
                getString(R.string.dialog_save_scan_results_redo_body), DialogInterface.OnClickListener { dialog, _ ->
            run {
                validateScanPresenter.redoScan()
            }
        }, null)
    }

    /**
     * Positive calls recheckUser and negative calls onFeetDifferenceNotSure.
     */
    override fun showFeetDifferenceDialog() {
        DialogUtils.showTwoButtonDialog(activity,
                getString(R.string.dialog_error_feet_difference_button_yes),
                getString(R.string.dialog_error_feet_difference_button_not_sure),
                getString(R.string.dialog_error_feet_difference_title),
                getString(R.string.dialog_error_feet_difference_body), DialogInterface.OnClickListener { dialog, _ ->
            run {
                validateScanPresenter.recheckUser()
            }
        }, DialogInterface.OnClickListener { dialog, _ ->
            run {
                validateScanPresenter.onFeetDifferenceNotSure()
            }
        })
    }

    /**
     * Shows the processing error title with the generic error body and reveals the redo button.
     */
    override fun showBusyError() {
        val errorTitle = getString(R.string.scan_process_processing_error_title)
        val errorMessage = getString(R.string.dialog_error_generic_body)
        showScanResult(errorTitle, errorMessage)
    }

    /**
     * All three navigation methods cast the activity to MainActivity, so any other host activity
     * throws ClassCastException. This one calls popOrShowFragment, while showRegister and
     * showDashboard call showFragmentClearing.
     */
    override fun showChecklist() {
        (activity as MainActivity).navigator.popOrShowFragment(4, true)
    }

    override fun showRegister() {
        (activity as MainActivity).navigator.showFragmentClearing(9, true)
    }

    override fun showDashboard() {
        (activity as MainActivity).navigator.showFragmentClearing(10, true)
    }

    override fun showLoadingDialog() {
        // The dialog is shown with a null tag, through the same LoadingDialog instance that
        // hideLoadingDialog dismisses.
        loadingDialog.show(fragmentManager, null)
    }

    override fun hideLoadingDialog() {
        loadingDialog.dismiss()
    }

    /**
     * Unlike showBusyError, the body shown is the message passed by the caller.
     */
    override fun showBusyMessage(message: String) {
        val errorTitle = getString(R.string.scan_process_processing_error_title)
        showScanResult(errorTitle, message)
    }

    companion object {
        private const val TAG = "ValidateScanFragment"
        /**
         * Bottom insets in dp for applyButtonMargins: 64 for a tablet layout, 16 otherwise.
         */
        private var largeInset: Int = 64
        private var smallInset: Int = 16
        /**
         * Takes no arguments and puts nothing in a Bundle; the presenter supplies all the state.
         */
        fun newInstance(): ValidateScanFragment {
            return ValidateScanFragment()
        }
    }
}
