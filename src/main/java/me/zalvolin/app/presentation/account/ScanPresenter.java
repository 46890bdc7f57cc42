/*
 * Runs a guided, multi-step foot scan for one foot: it picks the step list, keeps the countdown
 * and capture in step with the accelerometer tilt and the sheet-detection result, uploads each
 * captured picture and moves on to the next step. Smoothed accelerometer readings go to the
 * FootTracker, whose on-target result and the sheet result decide whether a one-second countdown
 * runs. When the countdown ends, the presenter asks the scan service to capture, and the picture
 * comes back through onPicture. Call setView and startScan before the view is made visible,
 * because the timer logic reads the current step.
 */
package me.zalvolin.app.presentation.account;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import javax.inject.Inject;

import me.zalvolin.app.ZalvolinApplication;
import me.zalvolin.app.AppSettings;
import me.zalvolin.app.DeviceTypes;
import me.zalvolin.app.R;
import me.zalvolin.app.data.FootScanSteps;
import me.zalvolin.app.data.repository.cloud.exception.ServerException;
import me.zalvolin.app.domain.entities.scan.Foot;
import me.zalvolin.app.domain.entities.scan.ScanStep;
import me.zalvolin.app.domain.interactor.UploadFootScan;
import me.zalvolin.app.domain.request.UploadFootScanRequest;
import me.zalvolin.app.frame.FrameResult;
import me.zalvolin.app.frame.SheetDetector;
import me.zalvolin.app.presentation.subscriber.Callback;
import me.zalvolin.app.presentation.subscriber.EmptySubscriber;
import me.zalvolin.app.presentation.scan.FootTracker;
import me.zalvolin.app.presentation.util.ErrorReporter;
import me.zalvolin.app.presentation.view.contract.ScanView;
import me.zalvolin.app.scan.model.MetaData;
import me.zalvolin.app.scan.model.Picture;
import me.zalvolin.app.scan.pipeline.view.ImageTarget;
import me.zalvolin.app.scan.pipeline.view.PictureListener;
import me.zalvolin.app.scan.pipeline.view.ScanCallback;

/**
 * One object is the sensor listener, the picture sink and the scan and callback listener, so all
 * these events update the same ready, visible, active and sheet flags.
 */
public class ScanPresenter
        implements SensorEventListener,
        PictureListener,
        ScanCallback,
        SheetDetector.SheetListener, Callback {

    private me.zalvolin.app.scan.ScanPresenter scanService;
    private ScanView view;

    private Activity activity;
    private UploadFootScan uploadScan;
    private rx.Subscription uploadSubscription;
    private Vibrator vibrator;
    /**
     * Display rotation, read once at construction, chooses how device axes map to screen axes in
     * onSensorChanged.
     */
    private final int rotation;

    private SensorManager sensorManager;
    private Sensor accelerometer;

    private List<ScanStep> steps;

    /**
     * ready means the tilt is on target; visible starts false, so updateTimer does nothing until
     * setVisible(true) or restartScan.
     */
    private boolean ready;
    private boolean visible = false;
    /**
     * active is cleared while a capture is in progress and set again by completeStep, which blocks
     * a second countdown in between.
     */
    private boolean active = true;
    private boolean sheetComplete;

    private int stepIndex;

    /**
     * Running low-pass state; it is replaced by the array that smooth returns.
     */
    private float [] smoothedValues = new float[3];
    private FootTracker angleTracker = new FootTracker();
    private Handler handler = new Handler();
    private Handler successHandler = new Handler();
    /**
     * Non-null while a countdown is pending on handler; also marks that a countdown has started.
     */
    private Runnable timerTask;
    private Picture currentPicture;
    private boolean timedOut;

    /**
     * Smoothed axes of the latest sensor event, sent with each upload as "z;x;y".
     */
    private float[] lastValues = new float[3];

    @Inject
    ScanPresenter(
                  me.zalvolin.app.scan.ScanPresenter scanService,
                  Activity activity,
                  UploadFootScan uploadScan,
                  Vibrator vibrator) {
        this.scanService = scanService;
        this.activity = activity;
        this.uploadScan = uploadScan;
        this.vibrator = vibrator;
        this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        // Registers this presenter for the scan service's sheet, callback and picture events.
        this.scanService.setScanListener(this);
        this.scanService.setCallback(this);
        this.scanService.setPictureSink(this);
    }

    /**
     * IOExceptions go to request-specific handling; anything else shows the generic error text and
     * prints the stack trace.
     */
    private void handleError(Throwable throwable) {
        if (throwable instanceof IOException) {
            handleRequestError(throwable);
        } else {
            view.showError(activity.getString(R.string.dialog_error_generic_body));
            throwable.printStackTrace();
        }
    }

    /**
     * A socket timeout shows the dialog only once (see showTimeout); other I/O failures show it
     * every time.
     */
    private void handleRequestError(Throwable throwable) {
        if (throwable instanceof SocketTimeoutException) {
            showTimeout();
        } else {
            view.showNoInternetDialog();
        }
    }

    /**
     * Updates the view, tags future captures with this step and resets the angle tracker to the
     * step's target angle and axis.
     */
    private void showStep(ScanStep step) {
        view.showStep(step);
        view.showScanStepState(step, ready, sheetComplete);
        scanService.setMetaData(buildFootCapture(step));
        angleTracker.resetAngleX();
        angleTracker.resetAngleY();
        angleTracker.setTargetAngle(step.angle);
        angleTracker.setAxis(step.axis);
        // On one device type a step can open the photo-check screen; on the others it can open the
        // instruction screen. Both hide the scan, which stops the countdown logic.
        if(AppSettings.defaultDevice == DeviceTypes.DeviceType.IDFITS &&
                step.showPhotoCheckScreen) {
            view.showPhotoCheck(currentPicture, step);
            setVisible(false);
        } else if(AppSettings.defaultDevice != DeviceTypes.DeviceType.IDFITS &&
                step.showInstructionScreen) {
            view.showInstructions(step);
            setVisible(false);
        }
        // The halfway screen is shown on every device type, even when an earlier branch already
        // showed a screen.
        if(step.showHalfwayScreen) {
            view.showInstructions(step);
            setVisible(false);
        }
    }

    // Low-pass filter: moves each stored value 15% towards the new reading.
    private float[] smooth(float[] newValues, float[] lastValues) {
        if (lastValues == null) {
            return newValues;
        }
        // For example, a stored 0 and a new reading of 10 give 0 + 0.15 * 10 = 1.5.
        for (int i = 0; i < newValues.length; ++i) {
            lastValues[i] += 0.15f * (newValues[i] - lastValues[i]);
        }
        return lastValues;
    }

    /**
     * The step is stored under this key and read back from the picture metadata in onPicture.
     */
    private MetaData buildFootCapture(ScanStep step) {
        return new MetaData.Builder()
                .put("3DAM CURRENT FOOT", step)
                .build();
    }

    private void setReady(boolean ready) {
        this.ready = ready;
        // Losing the target angle releases the scan service before the timer is re-evaluated.
        if (!ready) {
            scanService.release();
        }
        updateTimer();
    }

    private void completeStep() {
        active = true;
        view.resetCountdown();
        advanceStep();
    }

    /**
     * At the last step nothing happens, so stepIndex never goes past the end of the list.
     */
    private void advanceStep() {
        if (stepIndex < steps.size() - 1) {
            stepIndex++;
            showStep(currentStep());
        }
    }

    /**
     * Vibrates for 500 ms. Unless the step is a test photo on the photo-check device type, it
     * shows the success overlay and completes the step 2500 ms later; otherwise it completes the
     * step at once.
     */
    private void finishCapture() {
        vibrator.vibrate(500);
        boolean noPhotoCheck = AppSettings.defaultDevice != DeviceTypes.DeviceType.IDFITS;
        boolean isTestScan = currentStep().getIsTestPhotoScan();
        if(noPhotoCheck || !isTestScan) {
            view.setSuccessVisible(true);
            successHandler.postDelayed(() -> showSuccess(), 2500);
        } else {
            Log.d("ScanPresenter", "skip success");
            completeStep();
        }
    }

    /**
     * A new countdown needs both ready and sheetComplete, while a running one continues as long as
     * ready holds. For example, if the sheet is lost mid-countdown, ready alone keeps it going,
     * but losing the angle cancels it.
     */
    private void updateTimer() {
        if (!active || !visible) return;
        boolean runTimer = this.timerTask == null ? ready & sheetComplete : ready;
        // While a countdown runs the sheet is reported as complete, which matches the rule that
        // keeps it going.
        view.showScanStepState(currentStep(), ready, (sheetComplete || timerTask != null));
        if (runTimer) {
            if (timerTask == null) {
                timerTask = () -> onTimerTick();
                handler.postDelayed(timerTask, 1000);
                view.startCountdown();
            }
        } else if(timerTask != null) {
            handler.removeCallbacks(timerTask);
            timerTask = null;
            view.cancelCountdown();
        }
    }

    /**
     * Clearing active blocks further timer changes until completeStep, then the capture is
     * requested with the current step's metadata.
     */
    private void pause() {
        active = false;
        saveCurrentStep();
    }

    private void saveCurrentStep() {
        MetaData metaData = buildFootCapture(currentStep());
        scanService.capture(metaData);
    }

    private ScanStep currentStep() {
        return steps.get(stepIndex);
    }

    private void showTimeout() {
        // Only the first timeout shows the no-internet dialog; timedOut is never cleared in this class.
        if (!timedOut) {
            view.showNoInternetDialog();
            timedOut = true;
        }
    }

    /**
     * Stores the finished flag, which makes isFirstScan return false for later scans.
     */
    private void markScanFinished() {
        setScanFinished();
        view.hideLoading();
        view.showValidateScan();
    }

    /**
     * True until one scan's final upload has completed.
     */
    private boolean isFirstScan() {
        return !PreferenceManager.getDefaultSharedPreferences(ZalvolinApplication.getInstance())
                .getBoolean("has_finished_scan", false);
    }


    private void setScanFinished() {
        PreferenceManager.getDefaultSharedPreferences(ZalvolinApplication.getInstance())
                .edit()
                .putBoolean("has_finished_scan", true)
                .apply();
    }

    /**
     * Clears the task first so that later updateTimer calls do not try to cancel a countdown that
     * has already run.
     */
    private void onTimerTick(){
        timerTask = null;
        pause();
    }
    private void showSuccess() {
        view.setSuccessVisible(false);
        Log.d("ScanPresenter", "show success");
        completeStep();
    }

    /**
     * The scan service starts only if the view reports it ready, while the accelerometer is
     * registered on every call.
     */
    public void start() {
        if (view.isScanReady()) {
            scanService.start();
        }

        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
    }

    public void startScan(int side, boolean fullScan) {
        stepIndex = 0;
        Foot foot = side == 0 ? Foot.LEFT : Foot.RIGHT;
        // A full scan uses the step list with test steps, which depends on whether this is the
        // first scan; side 0 means left and any other value means right.
        steps = fullScan ? FootScanSteps.stepsForWithTest(foot, isFirstScan()) :
                FootScanSteps.stepsFor(foot);
        showStep(currentStep());
    }

    public void setImageTarget(ImageTarget imageTarget) {
        scanService.setTarget(imageTarget);
    }

    @Override
    public void onPicture(Picture picture) {
        try {
            File file = picture.getFile();
            // Reads back the step that buildFootCapture stored when the capture was requested.
            ScanStep step = (ScanStep) picture
                    .getMetaData()
                    .getOrDefault("3DAM CURRENT FOOT", null);

            currentPicture = picture;
            // Only steps marked for upload start a request; the upload result arrives
            // asynchronously in UploadFootScanSubscriber.
            if (step.getMustUploadScan()) {
                String foot = step.getFootAsString();
                int side = step.getPositionOrdinal();
                UploadFootScanRequest request = new UploadFootScanRequest(file, foot, side,
                        lastValues[2] + ";" + lastValues[0] + ";" + lastValues[1]);
                // Compares references, so this is true only for the very step object at the end of
                // the list.
                boolean isLast = steps.get(steps.size() - 1) == step;
                uploadSubscription = uploadScan.execute(request)
                        .subscribe(new UploadFootScanSubscriber(isLast));
            }
            // finishCapture touches the view and the vibrator, so it is posted to the UI thread.
            activity.runOnUiThread(() -> finishCapture());
        } catch (Throwable ex) {
            Log.e("ScanPresenter", "onPictureProcessed", ex);
            // The error is logged and then rethrown to the caller.
            throw ex;
        }
    }


    /**
     * Sheet detection results decide sheetComplete, which gates the start of a countdown.
     */
    @Override
    public void onPicture(FrameResult sheetResult) {
        sheetComplete = sheetResult.isComplete();
        updateTimer();
    }

    public void setView(ScanView view) {
        this.view = view;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void stop() {
        if (view.isScanReady()) {
            scanService.stop();
        }
        sensorManager.unregisterListener(this);
    }

    /**
     * Stops the upload still running, so that its result does not reach a destroyed view.
     */
    public void destroy() {
        if (uploadSubscription != null) {
            uploadSubscription.unsubscribe();
        }
    }

    /**
     * Closes the overlay and makes the scan visible again, so that the next sensor event can start
     * a countdown.
     */
    public void restartScan() {
        view.closeOverlay();
        setVisible(true);
    }

    /**
     * Callback hook: shows the scan guide and closes the hint.
     */
    @Override
    public void call() {
        view.showScanGuide();
        view.closeScanHint();
    }

    public FootTracker getAngleTracker() {
        return angleTracker;
    }

    public void refreshStep() {
        view.showScanHint(currentStep());
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The smoothed array is also what lastValues points to after this event.
            smoothedValues = smooth(event.values, smoothedValues);

            // Map the device axes to screen axes for the current display rotation.
            float x;
            float y;
            switch (rotation) {
                case Surface.ROTATION_0:
                    x = smoothedValues[0];
                    y = smoothedValues[1];
                    break;
                case Surface.ROTATION_90:
                    x = -smoothedValues[1];
                    y = smoothedValues[0];
                    break;
                case Surface.ROTATION_180:
                    x = -smoothedValues[0];
                    y = -smoothedValues[1];
                    break;
                case Surface.ROTATION_270:
                    x = smoothedValues[1];
                    y = -smoothedValues[0];
                    break;
                default:
                    throw new IllegalStateException("Rotation value is not supported: " + rotation);
            }

            // Dividing by 10 scales acceleration to about ±1 g and clamps it for asin. For
            // example, x = 5 gives 0.5, which asin turns into 30°.
            x = Math.min(1, Math.max(-1, x / 10f));
            y = Math.min(1, Math.max(-1, y / 10f));
            lastValues = smoothedValues;

            view.showAngles(x, y);
            angleTracker.update(
                    (float) (Math.asin(x) * 180.0 / Math.PI),
                    (float) (Math.asin(y) * 180.0 / Math.PI)
            );

            // Each sensor event re-evaluates ready, which may start or cancel the countdown.
            setReady(angleTracker.updateOnTarget());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        // Do nothing
    }


    /**
     * Handles one upload; isLast tells it whether completing this upload finishes the whole scan.
     */
    private final class UploadFootScanSubscriber extends EmptySubscriber<Boolean> {
        private boolean isLast;

        public UploadFootScanSubscriber(boolean isLast) {
            this.isLast = isLast;
        }

        /**
         * Only the upload for the final step marks the scan finished and shows the validate
         * screen.
         */
        private void completeUpload() {

            if (isLast) {
                markScanFinished();
            }

        }

        @Override
        public void onError(Throwable throwable) {
            ErrorReporter.INSTANCE.report("ScanPresenter", throwable);
            Log.e("ScanPresenter", "UploadFootScanSubscriber onError: ", throwable);
            // Server errors show the server's message; other errors go through handleError.
            if(throwable instanceof ServerException) {
                view.showError(((ServerException)throwable).exceptionMessage);
            } else {
                handleError(throwable);
            }
        }

        @Override
        public void onCompleted() {
            // Any failure in completeUpload is logged and rethrown wrapped in a RuntimeException.
            try {
                completeUpload();
            } catch (Exception ex) {
                Log.e("ScanPresenter", "UploadFootScanSubscriber onCompleted: ", ex);
                throw new RuntimeException(ex);
            }
        }
    }
}
