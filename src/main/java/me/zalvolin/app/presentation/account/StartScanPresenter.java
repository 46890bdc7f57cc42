/*
 * Starts a scan session on the server and reports the outcome to a StartScanView. requestScan
 * builds a request from the stored paper type, the fixed type "Foot" and the device details, then
 * runs the StartScan use case, whose subscriber hides the loading indicator on completion or
 * routes errors to dialogs. Subscriptions are kept so that detachView can cancel them when it
 * drops the view.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.zalvolin.app.AppSettings;
import me.zalvolin.app.DeviceTypes;
import me.zalvolin.app.R;
import me.zalvolin.app.data.repository.cloud.exception.ServerException;
import me.zalvolin.app.data.repository.local.PreferencesHelper;
import me.zalvolin.app.domain.entities.DeviceInfo;
import me.zalvolin.app.domain.interactor.StartScan;
import me.zalvolin.app.domain.request.StartScanRequest;
import me.zalvolin.app.presentation.subscriber.Callback;
import me.zalvolin.app.presentation.subscriber.EmptySubscriber;
import me.zalvolin.app.presentation.util.ErrorReporter;
import me.zalvolin.app.presentation.view.contract.StartScanView;

public class StartScanPresenter implements Callback {

    private Activity activity;
    private StartScan startScanUseCase;
    private StartScanView view;
    /**
     * Every subscription made by requestScan, cancelled together in unsubscribeAll.
     */
    private List<rx.Subscription> subscriptions = new ArrayList<>();

    @Inject
    public StartScanPresenter(StartScan startScanUseCase, Activity activity) {
        this.startScanUseCase = startScanUseCase;
        this.activity = activity;
    }

    private void handleError(Throwable throwable) {
        // I/O failures show the no-internet dialog instead of an error dialog.
        if (throwable instanceof IOException) {
            view.showNoInternetDialog();
        } else {
            view.showError(activity.getString(R.string.dialog_error_generic_body));
            throwable.printStackTrace();
        }
    }

    /**
     * ACCESS_DENIED shows only the generic message and prints the stack trace; any other code
     * shows the server's own message.
     */
    private void handleServerError(ServerException serverException){
        String code = serverException.code;
        switch (code) {
            case "ACCESS_DENIED":
                view.showError(activity.getString(R.string.dialog_error_generic_body));

                serverException.printStackTrace();

                break;
            default:
                view.showError(serverException.exceptionMessage);
                break;

        }
    }

    private void unsubscribeAll() {
        for (rx.Subscription subscription : subscriptions) {
            if (subscription != null) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * Reads the user's paper type from preferences and falls back to "A4" when none is stored.
     */
    private String getPaperType() {
        PreferencesHelper preferencesHelper = new PreferencesHelper(activity);
        String paperType = preferencesHelper.getString("current_user_paper_type", "A4");
        Log.d("START_PRESENTER", "Selected paperType is: " + paperType);
        return paperType;
    }

    /**
     * Fills in device details from android.os.Build; the application name depends on the default
     * device type.
     */
    private DeviceInfo buildDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.version = Build.DISPLAY;
        deviceInfo.deviceOs = "Android";
        deviceInfo.deviceOsVersion = Build.VERSION.SDK;
        deviceInfo.deviceBrand = Build.BRAND;
        deviceInfo.deviceModel = Build.MODEL;

        // Stays empty for device types that have no application name here.
        String appName = "";
        if(AppSettings.defaultDevice == DeviceTypes.DeviceType.FISCHER) {
            appName = "Example Sizer";
        } else if(AppSettings.defaultDevice == DeviceTypes.DeviceType.IDFITS) {
            appName = "Sample Insoles";
        }
        deviceInfo.application = appName;

        return deviceInfo;
    }

    public void start() {

    }

    public void setView(StartScanView stepView) {
        this.view = stepView;
    }


    public void stop() {
    }

    /**
     * Nulls the view before cancelling subscriptions, so no subscriber callback runs against it
     * afterwards.
     */
    public void detachView() {
        view = null;
        unsubscribeAll();
    }

    @Override
    public void call() {
        view.showChecklist();
    }

    /**
     * Shows loading first; onCompleted hides it again.
     */
    public void requestScan() {
        view.showLoading();
        DeviceInfo deviceInfo = buildDeviceInfo();

        StartScanRequest request = new StartScanRequest(
                getPaperType(),
                "Foot",
                deviceInfo
        );
        // Each request adds its own subscription, so repeated requests can all be cancelled by
        // detachView.
        rx.Subscription subscription = startScanUseCase.execute(request)
                .subscribe(new StartScanSubscriber());
        subscriptions.add(subscription);
    }

    /**
     * Reports every error; server errors are handled by code, others by exception type.
     */
    private final class StartScanSubscriber extends EmptySubscriber<Boolean> {
        @Override
        public void onError(Throwable throwable) {
            ErrorReporter.INSTANCE.report("StartPresenter", throwable);
            if(throwable instanceof ServerException){
                handleServerError((ServerException) throwable);
            } else {
                handleError(throwable);
            }
        }
        @Override
        public void onCompleted() {
            view.hideLoading();
        }
    }
}
