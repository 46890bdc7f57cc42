/*
 * Checks a two-foot scan, then routes the user onward. startValidation polls the left and then the
 * right scan status until each is DONE, and then fetches both measurements into fields. When that
 * chain completes, validateScan compares the foot lengths, and checkUserEmail asks who the user is
 * to choose between registration and the dashboard. attachView must come before any other call,
 * because every step drives the view. Each pipeline's subscription is kept so that detachView can
 * stop it.
 */
package me.zalvolin.app.presentation.account;

import java.util.ArrayList;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.cloud.exception.ServerException;
import me.zalvolin.app.domain.entities.Measurement;
import me.zalvolin.app.domain.entities.ScanStatus;
import me.zalvolin.app.domain.entities.User;
import me.zalvolin.app.domain.interactor.GetMeasurement;
import me.zalvolin.app.domain.interactor.GetScanStatus;
import me.zalvolin.app.domain.interactor.ResetScan;
import me.zalvolin.app.domain.interactor.WhoAmi;
import me.zalvolin.app.domain.request.EmptyRequest;
import me.zalvolin.app.domain.request.MeasurementRequest;
import me.zalvolin.app.domain.request.ScanStatusRequest;
import me.zalvolin.app.presentation.subscriber.Callback;
import me.zalvolin.app.presentation.util.ErrorReporter;
import me.zalvolin.app.presentation.view.contract.ValidateScanView;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Presenter for the scan validation step. It drives a ValidateScanView, and as a Callback its call()
 * shows the redo-scan dialog.
 */
public final class ValidateScanPresenter implements Callback {

    private static String TAG = "ValidateScanPresenter";
    private final GetScanStatus scanStatusInteractor;
    private final GetMeasurement measurementInteractor;
    private final ResetScan resetScanInteractor;
    private final WhoAmi whoAmiInteractor;

    /**
     * This is null until attachView is called, so any presenter method that touches the view
     * before that throws NullPointerException.
     */
    private ValidateScanView view;

    /**
     * Holds the subscription from each startLoading and checkUserEmail run, so that detachView can
     * unsubscribe all of them.
     */
    private final ArrayList<Subscription> subscriptions;

    /**
     * These are filled by the measurement requests' doOnNext and read by validateScan. A null
     * value means that foot's measurement never arrived in the current run.
     */
    private Measurement leftMeasurement;
    private Measurement rightMeasurement;

    /**
     * @param getScanStatus Use case to get status of a scan
     * @param getMeasurement Use case to get scan measurement
     */
    @Inject
    public ValidateScanPresenter(GetScanStatus getScanStatus, GetMeasurement getMeasurement,
                                 ResetScan resetScan, WhoAmi whoAmi) {
        scanStatusInteractor = getScanStatus;
        measurementInteractor = getMeasurement;
        resetScanInteractor = resetScan;
        whoAmiInteractor = whoAmi;

        subscriptions = new ArrayList<>();
    }

    /**
     * Every failure of the scan pipeline ends the same way: the loading dialog is hidden and the generic
     * busy error is shown.
     */
    private void showError(Throwable exception) {
        view.hideLoadingDialog();
        view.showBusyError();
    }

    /**
     * Clearing both fields first means values from an earlier run cannot reach validateScan if
     * this run's measurement requests emit nothing.
     */
    private void startLoading() {
        view.showLoadingDialog();

        // reset scanned data
        leftMeasurement = rightMeasurement = null;

        // Each completed status request is followed one second later by another one. takeUntil
        // stops after the first DONE status, and filter drops the earlier statuses, so this emits
        // at most one item and then completes.
        Observable<ScanStatus> leftScanDone = scanStatusInteractor.execute(new ScanStatusRequest("left"))
                .repeatWhen(LeftDelayFunc.INSTANCE)
                .takeUntil(LeftScanDoneFilter.INSTANCE)
                .filter(LeftScanDoneCheck.INSTANCE);

        Observable<ScanStatus> rightScanDone = scanStatusInteractor.execute(new ScanStatusRequest("right"))
                .repeatWhen(RightDelayFunc.INSTANCE)
                .takeUntil(RightScanDoneFilter.INSTANCE)
                .filter(RightScanDoneCheck.INSTANCE);

        Observable<Measurement> leftMeasurementObservable = measurementInteractor .execute(new MeasurementRequest("left"))
                .doOnNext(new Action1<Measurement>() {
                    @Override
                    public void call(Measurement measurement) {
                        leftMeasurement = measurement;
                    }
                });

        Observable<Measurement> rightMeasurementObservable = measurementInteractor .execute(new MeasurementRequest("right"))
                .doOnNext(new Action1<Measurement>() {
                    @Override
                    public void call(Measurement measurement) {
                        rightMeasurement = measurement;
                    }
                });

        // concat subscribes to each source only after the previous one completes. So the right
        // scan is polled only once the left is DONE, and measurements are requested only after
        // both scans are done. An error at any stage ends the chain in showError.
        subscriptions.add(Observable
                .concat(
                        Observable
                        .concat(leftScanDone, rightScanDone),
                        Observable
                        .concat(leftMeasurementObservable, rightMeasurementObservable)
                )
                .subscribe(NoOpAction.INSTANCE, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        showError(error);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // This runs only after all four sources have completed without error.
                        validateScan();
                    }
                })
        );
    }

    private void validateScan() {
        view.hideLoadingDialog();

        // A measurement request that completes without emitting leaves its field null. That case
        // is reported as the busy error, not compared.
        if (leftMeasurement == null || rightMeasurement == null) {
            view.hideLoadingDialog();
            view.showBusyError();
            return;
        }

        // For example, lengths 260 and 276 differ by 16, which is more than 15, so the
        // feet-difference dialog is shown. Lengths 260 and 275 differ by exactly 15 and pass.
        boolean invalidScan = isFootLengthDifferent(leftMeasurement.footLength, rightMeasurement.footLength);
        if (invalidScan) {
            view.showFeetDifferenceDialog();
            return;
        }

        // Only scans that pass the length comparison reach the user lookup.
        checkUserEmail();
    }

    private boolean isFootLengthDifferent(float left, float right) {
            return Math.abs(left - right) > 15;
    }

    private void resetView() {
        view.showChecklist();
    }

    /**
     * A user with a null email gets showRegister, and any other user gets showDashboard.
     */
    private void checkUserEmail() {

        // The loading dialog is shown when this request is subscribed. doOnTerminate hides it on
        // both success and error.
        Subscription userSubscription = whoAmiInteractor.execute(new EmptyRequest())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoadingDialog();
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        view.hideLoadingDialog();
                    }
                })
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        if (user.email == null) {
                            view.showRegister();
                        } else {
                            view.showDashboard();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable it) {
                        // Every failure is reported under TAG. A ServerException shows its own
                        // message, and any other error shows the generic busy error.
                        ErrorReporter.INSTANCE.report(TAG, it);
                        if (it instanceof ServerException) {
                            view.showBusyMessage(((ServerException) it).exceptionMessage);
                        } else {
                            view.showBusyError();
                        }
                    }
                });

        subscriptions.add(userSubscription);
    }

    /**
     * Attaches the provided view to this presenter.
     * This is required for the presenter to actually change the view
     *
     * @param view The view to attach.
     */
    public void attachView(ValidateScanView view) {
        this.view = view;
    }

    /**
     * Stops the status polling and the email check, so that none outlives the view.
     */
    public void detachView() {
        // Unsubscribing also cancels any pending one-second resubscribe, so status polling does
        // not go on after detach.
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }

    /**
     * Both redoing and an unsure feet difference answer put the view back to the checklist.
     */
    public void redoScan() {
        resetView();
    }

    public void startValidation() {
        startLoading();
    }

    /**
     * This repeats only the user lookup, not the scan polling or the length comparison.
     */
    public void recheckUser() {
        checkUserEmail();
    }

    @Override
    public void call() {
        // As a Callback, this only shows the redo-scan dialog. Returning to the checklist happens
        // through redoScan.
        view.showRedoScanDialog();
    }

    public void onFeetDifferenceNotSure() {
        resetView();
    }
}
