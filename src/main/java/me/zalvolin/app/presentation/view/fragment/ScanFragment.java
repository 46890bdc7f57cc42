/*
 * Runs the foot-scanning camera screen as the passive view of ScanPresenter. onCreate reads the
 * foot and full-scan flag from the arguments, injects the presenter and keeps the host
 * MainActivity. onViewCreated hands the presenter this view. onActivityCreated wires the views,
 * starts the scan and checks camera permission. From then on the presenter drives the screen
 * through the ScanView methods: step frame and progress, countdown, success banner, instruction
 * and photo-check overlays, and hints. The fields lastAligned, lastInside, overlayInitialized and
 * scanSuccess are shared by showScanStepState and setSuccessVisible, so the frame is rebuilt only
 * when alignment changes and is frozen after success.
 */
package me.zalvolin.app.presentation.view.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import javax.inject.Inject;

import me.zalvolin.app.R;
import me.zalvolin.app.domain.entities.scan.Foot;
import me.zalvolin.app.domain.entities.scan.PhotoCheck;
import me.zalvolin.app.domain.entities.scan.Position;
import me.zalvolin.app.domain.entities.scan.ScanStep;
import me.zalvolin.app.presentation.account.ScanPresenter;
import me.zalvolin.app.presentation.util.DialogUtils;
import me.zalvolin.app.presentation.util.DimensionUtils;
import me.zalvolin.app.presentation.util.SingleClickListener;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.contract.ScanView;
import me.zalvolin.app.presentation.view.custom.AboutMeVideoContainer;
import me.zalvolin.app.presentation.view.custom.AngleBallView;
import me.zalvolin.app.presentation.view.custom.CountdownController;
import me.zalvolin.app.presentation.view.custom.StepProgressView;
import me.zalvolin.app.presentation.view.custom.TitleLayout;
import me.zalvolin.app.presentation.view.fragment.dialog.LoadingDialog;
import me.zalvolin.app.presentation.view.fragment.dialog.MessageDialog;
import me.zalvolin.app.presentation.view.fragment.dialog.ScanHintView;
import me.zalvolin.app.scan.model.Picture;
import me.zalvolin.app.scan.pipeline.view.ImageTarget;

public class ScanFragment extends BaseFragment implements ScanView {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code go to the superclass.
     */
    private static final int RC_CAMERA_PERMISSION = 1;
    /**
     * Argument keys are written by newInstance and read back in onCreate, so both must use the
     * same constants.
     */
    private static final String ARG_SELECTED_FOOT = "selected_foot";
    private static final String ARG_FULL_SCAN = "full_scan";

    /**
     * Assigned in findViews and handed to the presenter as part of the image target in
     * startCamera.
     */
    private io.fotoapparat.view.CameraView cameraView;

    @Inject
    ScanPresenter presenter;

    private AboutMeVideoContainer aboutMeVideo;
    private ImageView rectangle;
    private ImageView rectangleBg;
    private ImageView rectangleOverlayLeft;
    private ImageView rectangleOverlayTop;
    private ImageView rectangleOverlayRight;
    private ImageView rectangleOverlayBottom;
    private TextView topText;
    private TextView bottomText;
    private ImageView scanHintButton;
    private AngleBallView angleBall;
    private TextView countDownNumbers;
    private ImageView countDownImage;
    private CountdownController countDownAnimator;
    private ViewGroup overlayContainer;
    private View successText;
    private StepProgressView stepProgressView;

    private ImageView photoPreview;

    /**
     * Questions come from the current step in showPhotoCheck; currentQuestionIndex points at the
     * one on screen and is advanced only after the slide-out animation ends.
     */
    private ArrayList<PhotoCheck> photoCheckQuestions;
    private int currentQuestionIndex;

    /**
     * Set by setSuccessVisible; while true, showScanStepState leaves the frame, overlays and texts
     * untouched.
     */
    private boolean scanSuccess;
    /**
     * The last inPosition and inFrame values applied, compared on each call so an unchanged state
     * does not rebuild the overlay.
     */
    private boolean lastAligned;
    private boolean lastInside;

    /**
     * False until the first showScanStepState call, which forces that first call to build the
     * overlay even if both flags match the false defaults.
     */
    private boolean overlayInitialized;

    private int selectedFoot;
    private boolean fullScan;
    private ScanHintView scanHintView;
    private MainActivity mainActivity;
    private LoadingDialog loadingDialog;

    private Drawable angleLeftDrawable;
    private Drawable angleTopDrawable;
    private Drawable angleRightDrawable;
    private Drawable angleLeftBgDrawable;
    private Drawable angleTopBgDrawable;
    private Drawable angleRightBgDrawable;
    /**
     * Last alpha target given to the frame. It starts at 0, so an early setOverlayAlpha(0f) starts
     * no animation.
     */
    private float overlayAlpha;

    /**
     * Only way the arguments read in onCreate get set; a fragment built with the plain constructor
     * would fail there on getArguments.
     */
    public static ScanFragment newInstance(int selectedFoot, boolean wholeFootScan) {
        ScanFragment fragment = new ScanFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SELECTED_FOOT, selectedFoot);
        args.putBoolean(ARG_FULL_SCAN, wholeFootScan);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Animates the frame and its background only when the target changes, so repeated calls with
     * the same value do not restart the fade. For example, 1f, 1f, 0f starts two animations. The
     * animators are not started explicitly; a ViewPropertyAnimator starts on its own after setup.
     */
    private void setOverlayAlpha(float alpha) {
        if (overlayAlpha != alpha) {
            overlayAlpha = alpha;
            rectangle.animate()
                    .alpha(alpha)
                    .setInterpolator(new DecelerateInterpolator(2));

            rectangleBg.animate()
                    .alpha(alpha)
                    .setInterpolator(new DecelerateInterpolator(2));
        }
    }

    /**
     * Needs the question views that findQuestionViews assigns, which showPhotoCheck does before
     * its first call; the correct-example image is the same for every question.
     */
    private void showQuestion(PhotoCheck check) {
        questionText.setText(check.getQuestionsTextId());
        correctImage.setImageResource(R.drawable.pc_correct);
        incorrectImage.setImageResource(check.getQuestionImageId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera, container, false);
    }

    @Override
    public void showAngles(float inputX, float inputY) {
        // angleBall is null until findViews has run in onActivityCreated, so calls made before
        // that are ignored.
        if (angleBall != null) {
            angleBall.invalidate();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        if (requestCode == RC_CAMERA_PERMISSION) {
            // Counts as granted only for exactly one granted result; an empty array, as when the
            // request is cancelled, leads to the dialog.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                showPermissionDialog();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment came from newInstance; without arguments this throws.
        selectedFoot = getArguments().getInt(ARG_SELECTED_FOOT);
        fullScan = getArguments().getBoolean(ARG_FULL_SCAN);

        // Injection must happen here, before onViewCreated calls presenter.setView and findViews
        // asks it for the angle tracker.
        MainActivity.getAppComponent().inject(this);

        // The cast throws if the fragment is hosted by any activity other than MainActivity.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter has its view before onActivityCreated calls startScan.
        presenter.setView(this);
    }

    /**
     * Views are looked up and drawables loaded before the presenter is told to start, so the view
     * callbacks can use them.
     */
    private void setUpViews() {
        findViews();
        keepScreenOn();
        loadDrawables();

        scanHintButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Asks the presenter to re-send the current step; SingleClickListener filters
                // repeated taps.
                presenter.refreshStep();
            }
        });

        presenter.startScan(selectedFoot, fullScan);
        presenter.setVisible(true);
    }

    /**
     * Loaded once so showStep can swap images without reloading resources.
     */
    private void loadDrawables() {
        // A null theme is passed, so the vectors resolve without theme attributes.
        angleTopDrawable = android.support.graphics.drawable.VectorDrawableCompat.create(getResources(), R.drawable.vec_angle_top, null);
        angleLeftDrawable = android.support.graphics.drawable.VectorDrawableCompat.create(getResources(), R.drawable.vec_angle_left, null);
        angleRightDrawable = android.support.graphics.drawable.VectorDrawableCompat.create(getResources(), R.drawable.vec_angle_right, null);

        angleTopBgDrawable = android.support.graphics.drawable.VectorDrawableCompat.create(getResources(), R.drawable.vec_angle_top_bg, null);
        angleLeftBgDrawable = android.support.graphics.drawable.VectorDrawableCompat.create(getResources(), R.drawable.vec_angle_left_bg, null);
        angleRightBgDrawable = android.support.graphics.drawable.VectorDrawableCompat.create(getResources(), R.drawable.vec_angle_right_bg, null);
    }

    private void keepScreenOn() {
        // Adds the flag to the whole activity window; onDestroyView removes it.
        mainActivity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void findViews() {
        // getView is non-null only after onCreateView, which is why this runs from
        // onActivityCreated.
        final View view = getView();

        cameraView = view.findViewById(R.id.fotoapparat_camera_view);
        rectangle = view.findViewById(R.id.rectangle);
        rectangleBg = view.findViewById(R.id.rectangle_bg);
        rectangleOverlayLeft = view.findViewById(R.id.rectangle_overlay_left);
        rectangleOverlayTop = view.findViewById(R.id.rectangle_overlay_top);
        rectangleOverlayRight = view.findViewById(R.id.rectangle_overlay_right);
        rectangleOverlayBottom = view.findViewById(R.id.rectangle_overlay_bottom);
        topText = view.findViewById(R.id.top_text);
        bottomText = view.findViewById(R.id.bottom_text);
        scanHintButton = view.findViewById(R.id.scan_hint_button);
        angleBall = view.findViewById(R.id.angle_ball);
        countDownNumbers = view.findViewById(R.id.count_down_numbers);
        countDownImage = view.findViewById(R.id.count_down_image);
        overlayContainer = view.findViewById(R.id.overlay_container);
        successText = view.findViewById(R.id.success_text);
        stepProgressView = view.findViewById(R.id.step_progress_view);

        // Links the ball to the presenter's tracker, so the presenter must already be injected.
        angleBall.setTracker(presenter.getAngleTracker());
    }

    private void startCamera() {
        // The image target is set before the permission check, so it is in place whether
        // permission was already granted or arrives later through onRequestPermissionsResult.
        presenter.setImageTarget(ImageTarget.of(cameraView, photoPreview));

        // check for permission
        if (!isScanReady()) {
            requestCameraPermission();
        }
    }

    private void showPermissionDialog() {
        MessageDialog dialog = MessageDialog.newInstance(
                getString(R.string.permission_denied_dialog_title));
        dialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * When the system asks for a rationale, the user sees the dialog instead of a new request.
     * Otherwise the system prompt opens, and its answer comes back to onRequestPermissionsResult
     * under RC_CAMERA_PERMISSION.
     */
    private void requestCameraPermission() {
        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, Manifest.permission.CAMERA)) {
            showPermissionDialog();
        } else {
            requestPermissions(new String[]{ Manifest.permission.CAMERA }, RC_CAMERA_PERMISSION);
        }
    }

    //region Question
    TextView questionText;
    /**
     * Question-region views and animations, valid only after showPhotoCheck has inflated its
     * layout and called findQuestionViews.
     */
    Animation slideInAnimation, slideOutAnimation;
    ConstraintLayout questionContent;
    ImageView photoView, incorrectImage, correctImage;
    Button yesButton, noButton;

    /**
     * Built from questionContent's current width, so they are recreated on each yes tap instead of
     * once. With a width of 1080 px, the content enters from x=1080 to 0 and leaves from 0 to
     * -1080, each over 500 ms.
     */
    private void createSlideAnimations() {
        slideInAnimation = new TranslateAnimation(
                questionContent.getWidth(), 0,
                0, 0);
        slideInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInAnimation.setDuration(500);

        slideOutAnimation = new TranslateAnimation(
                0, -questionContent.getWidth(),
                0, 0);
        slideOutAnimation.setInterpolator(new AccelerateInterpolator());
        slideOutAnimation.setDuration(500);
    }

    private void flashHint() {
        // Only end values are given, so the scale animates from the button's current scale to 1.5.
        ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(
                scanHintButton,
                PropertyValuesHolder.ofFloat("scaleX", 1.5f),
                PropertyValuesHolder.ofFloat("scaleY", 1.5f));

        pulseAnimator.setDuration(250);
        pulseAnimator.setStartDelay(1000);
        // Five repeats in REVERSE mode make six 250 ms passes after a 1 s delay; an even count
        // ends back at the starting scale.
        pulseAnimator.setRepeatCount(5);
        pulseAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        pulseAnimator.start();
    }

    private void hideOverlays() {
        // Resource id 0 clears the image without loading anything.
        rectangleOverlayLeft.setImageResource(0);
        rectangleOverlayTop.setImageResource(0);
        rectangleOverlayRight.setImageResource(0);
        rectangleOverlayBottom.setImageResource(0);
    }

    private void findQuestionViews(View rootView) {
        questionContent = rootView.findViewById(R.id.cl_question_content);
        photoView = rootView.findViewById(R.id.iv_photo);
        incorrectImage = rootView.findViewById(R.id.iv_check_incorrect);
        correctImage = rootView.findViewById(R.id.iv_check_correct);
        yesButton = rootView.findViewById(R.id.btn_yes);
        noButton = rootView.findViewById(R.id.btn_no);
        questionText = rootView.findViewById(R.id.tv_check_text);
    }
    //endregion

    // MVP View methods

    @Override
    public boolean isScanReady() {
        // True only when the CAMERA permission is granted; startCamera uses it to decide whether
        // to request it.
        return android.support.v4.content.ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void showValidateScan() {
        // Passes this class's simple name to the activity.
        mainActivity.showValidateScanFragment(getClass().getSimpleName());
    }

    @Override
    public void showLoading() {
        // Any dialog still showing is dismissed first, so only one loading dialog is tracked;
        // hideLoading dismisses it and clears the field.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        loadingDialog = new LoadingDialog();
        loadingDialog.show(getFragmentManager(), null);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showScanGuide() {
    }

    @Override
    public void showNoInternetDialog() {
        DialogUtils.showNoInternetDialog(mainActivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mainActivity.navigator.popOrShowFragment(6, true);
            }
        });
    }

    @Override
    public void resetCountdown() {
        // Restores the pre-countdown look: ball visible, frame background unshaded, numbers and
        // success image hidden, overlays set to a transparent drawable.
        angleBall.setVisibility(View.VISIBLE);
        rectangleBg.setImageAlpha(0);

        countDownNumbers.setVisibility(View.GONE);
        countDownImage.setVisibility(View.GONE);
        bottomText.animate().alpha(0);
        rectangleOverlayLeft.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(mainActivity, R.drawable.ic_overlay_transparent));
        rectangleOverlayTop.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(mainActivity, R.drawable.ic_overlay_transparent));
        rectangleOverlayRight.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(mainActivity, R.drawable.ic_overlay_transparent));
        rectangleOverlayBottom.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(mainActivity, R.drawable.ic_overlay_transparent));
    }

    @Override
    public void startCountdown() {
        // The background image alpha goes from 0 to 90 out of 255 for the countdown. A new
        // controller is built on every call; cancelCountdown and setSuccessVisible(true) cancel
        // the latest one.
        angleBall.setVisibility(View.INVISIBLE);
        rectangleBg.setImageAlpha(90);

        countDownNumbers.setVisibility(View.VISIBLE);
        countDownAnimator = new CountdownController(countDownNumbers, 3);
        countDownAnimator.start();
    }

    @Override
    public void cancelCountdown() {
        if (countDownAnimator != null) {
            countDownAnimator.cancel();
            countDownAnimator = null;
        }

        // Reset follows the cancel, so a cancelled countdown leaves the same screen as
        // resetCountdown alone.
        resetCountdown();
    }

    @Override
    public void showStep(ScanStep step) {
        Drawable iconDrawable;
        Drawable backgroundDrawable;
        // INSIDE uses the drawable for the scanned foot and OUTSIDE the opposite one; for example,
        // a left foot on OUTSIDE shows angleRightDrawable. Any other side throws.
        if (step.side == Position.INSIDE) {
            iconDrawable = step.foot == Foot.LEFT ? angleLeftDrawable : angleRightDrawable;
            backgroundDrawable = step.foot == Foot.LEFT ? angleLeftBgDrawable : angleRightBgDrawable;
        } else if (step.side == Position.TOP) {
            iconDrawable = angleTopDrawable;
            backgroundDrawable = angleTopBgDrawable;
        } else if (step.side == Position.OUTSIDE) {
            iconDrawable = step.foot == Foot.LEFT ? angleRightDrawable : angleLeftDrawable;
            backgroundDrawable = step.foot == Foot.LEFT ? angleRightBgDrawable : angleLeftBgDrawable;
        } else {
            throw new IllegalArgumentException();
        }

        rectangle.setImageDrawable(iconDrawable);
        rectangleBg.setImageDrawable(backgroundDrawable);

        // Each new step starts with an unshaded background; startCountdown raises it again.
        rectangleBg.setImageAlpha(0);

        // A negative progress value hides the indicator; otherwise it shows progress out of
        // step.max.
        if (step.progress >= 0) {
            stepProgressView.setVisibility(View.VISIBLE);
            stepProgressView.setProgress(step.progress, step.max);
        } else {
            stepProgressView.setVisibility(View.GONE);
        }

        if (step.flashHelp) {
            flashHint();
        }
    }

    @Override
    public void showInstructions(final ScanStep step) {
        // Clears any earlier overlay, such as the photo check, then inflates the title layout into
        // the container and puts the instruction content inside it.
        overlayContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        inflater.inflate(R.layout.layout_title, overlayContainer);
        final TitleLayout layout = overlayContainer.findViewById(R.id.title_layout);

        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_instruction,
                overlayContainer, false);
        layout.setContent(rootView);

        TextView textView = rootView.findViewById(R.id.text);
        Button button = rootView.findViewById(R.id.next);
        // The old video container is removed as a lifecycle observer before being replaced, so
        // only the current one gets lifecycle events.
        if (aboutMeVideo != null) {
            getLifecycle().removeObserver(aboutMeVideo);
        }
        aboutMeVideo = rootView.findViewById(R.id.about_me_video_container);

        getLifecycle().addObserver(aboutMeVideo);

        layout.setTitle(step.instructionTitle);
        textView.setText(step.instructionBody);
        button.setText(step.instructionButton);
        button.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The button restarts the scan and, for steps flagged for help, pulses the hint
                // button again.
                presenter.restartScan();

                if (step.flashHelp) {
                    flashHint();
                }
            }
        });

        aboutMeVideo.setLoop(true);
        aboutMeVideo.setVideoResource(R.raw.general_left_flash);
        aboutMeVideo.setOverlayColor(R.color.secondary);
        aboutMeVideo.useDeviceLanguage();
        aboutMeVideo.setAudioIconVisible(true);
        aboutMeVideo.playVideo();

        // The bottom margin is 64 dp on tablet layouts and 16 dp otherwise, converted to pixels.
        int verticalSize = isTabletLayout() ? 64 : 16;
        DimensionUtils.setMargins(button, 0, 0, 0,
                DimensionUtils.dpToPx(verticalSize));

        overlayContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPhotoCheck(Picture picture, ScanStep step) {
        // 0 for the left foot, 1 for the right, passed to showPhotoChecklist when the user answers no.
        int index = step.foot == Foot.LEFT ? 0 : 1;

        photoCheckQuestions = step.photoCheckQuestions;

        overlayContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        inflater.inflate(R.layout.layout_title, overlayContainer);
        final TitleLayout layout = overlayContainer.findViewById(R.id.title_layout);

        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_photocheck,
                overlayContainer, false);
        layout.setContent(rootView);
        // The photo check fills the title layout without its content padding, unlike the
        // instruction overlay.
        layout.clearContentPadding();
        findQuestionViews(rootView);

        layout.setTitle(step.photoCheckTitle);

        // Requires at least one question; get(0) throws on an empty list. currentQuestionIndex is
        // reset to 0 here and after the last question is confirmed.
        currentQuestionIndex = 0;
        showQuestion(photoCheckQuestions.get(0));
        photoView.setImageBitmap(picture.getBitmap());

        noButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Answering no leaves this overlay and opens the checklist for this foot's index.
                mainActivity.showPhotoChecklist(index);
            }
        });

        yesButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                createSlideAnimations();

                // If questions remain, the current one slides out, and when that ends the index
                // advances and the next one slides in. With three questions, taps at index 0 and 1
                // slide, and the tap at index 2 falls to the else branch.
                if (currentQuestionIndex < photoCheckQuestions.size() - 1) {
                    slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            currentQuestionIndex++;
                            showQuestion(photoCheckQuestions.get(currentQuestionIndex));
                            questionContent.startAnimation(slideInAnimation);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    questionContent.startAnimation(slideOutAnimation);
                } else {
                    // The last confirmation changes the step's instruction title and reuses
                    // showInstructions, which replaces this overlay. The change is made on the
                    // step object itself.
                    currentQuestionIndex = 0;

                    step.instructionTitle = R.string.onboarding_tryout_instruction_finish_title;
                    showInstructions(step);
                }
            }
        });

        int verticalSize = isTabletLayout() ? 64 : 16;
        DimensionUtils.setMargins(rootView, 0, 0,
                0, DimensionUtils.dpToPx(verticalSize));

        overlayContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showScanHint(ScanStep step) {
        // The hint is added on top of the fragment's root view. An earlier hint is closed with
        // false before the new one is added.
        ViewGroup layout = (ViewGroup) getView();
        if (scanHintView != null) {
            scanHintView.close(false);
        }
        scanHintView = (ScanHintView) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_scan_hint, layout, false);
        layout.addView(scanHintView);
        scanHintView.setVideo(step.hint.video);
        int spacing = isTabletLayout() ? 64 : 16;
        // Converts the 64 or 16 dp spacing to pixels for the bottom padding.
        int bottomPadding = (int) DimensionUtils.convertDpToPixel(mainActivity, spacing);
        scanHintView.setPadding(0, 0, 0, bottomPadding);
    }

    @Override
    public void showScanStepState(ScanStep step, boolean inPosition, boolean inFrame) {
        if (!scanSuccess) {
            // The overlay is rebuilt only on the first call or when alignment or framing changes.
            // Once scanSuccess is set, updates are ignored until setSuccessVisible(false) clears it.
            if (!overlayInitialized ||
                    lastAligned != inPosition ||
                    lastInside != inFrame) {
                overlayInitialized = true;
                lastAligned = inPosition;
                lastInside = inFrame;

                int left = 0;
                int top = 0;
                int right = 0;
                int bottom = 0;

                // The frame corners are drawn only when the phone is in position and the foot is
                // in frame. Otherwise all four ids stay 0, which clears the overlays, and the
                // angle ball is shown again.
                if (inPosition && inFrame) {
                    left = step.side == Position.TOP ? R.drawable.vec_top_overlay_left : R.drawable.vec_side_overlay_left;
                    top = step.side == Position.TOP ? R.drawable.vec_top_overlay_top : R.drawable.vec_side_overlay_top;
                    right = step.side == Position.TOP ? R.drawable.vec_top_overlay_right : R.drawable.vec_side_overlay_right;
                    bottom = step.side == Position.TOP ? R.drawable.vec_top_overlay_bottom : R.drawable.vec_side_overlay_bottom;
                    angleBall.setVisibility(View.GONE);
                } else {
                    angleBall.setVisibility(View.VISIBLE);
                }

                float angleHorizontalFlip = 1f;
                // Left inside and right outside views are mirrored with scaleX -1; for example, a
                // right foot on OUTSIDE flips all four overlays.
                if (step.foot == Foot.LEFT && step.side == Position.INSIDE ||
                        step.foot == Foot.RIGHT && step.side == Position.OUTSIDE) {
                    angleHorizontalFlip = -1f;
                }

                // scanSuccess is false inside this block, so the frame is fully visible whenever
                // the phone is in position, even before the foot is framed.
                setOverlayAlpha(inPosition && !scanSuccess ? 1f : 0f);
                rectangleOverlayLeft.setImageResource(left);
                rectangleOverlayTop.setImageResource(top);
                rectangleOverlayRight.setImageResource(right);
                rectangleOverlayBottom.setImageResource(bottom);

                rectangleOverlayLeft.setScaleX(angleHorizontalFlip);
                rectangleOverlayTop.setScaleX(angleHorizontalFlip);
                rectangleOverlayRight.setScaleX(angleHorizontalFlip);
                rectangleOverlayBottom.setScaleX(angleHorizontalFlip);

                int topTextId;
                // The title depends on side and foot; any other side throws before any text is
                // set.
                switch (step.side) {
                    case TOP:
                        topTextId = step.foot == Foot.LEFT ?
                                R.string.scan_process_title_left_top :
                                R.string.scan_process_title_right_top;
                        break;
                    case OUTSIDE:
                        topTextId = step.foot == Foot.LEFT ?
                                R.string.scan_process_title_left_outside :
                                R.string.scan_process_title_right_outside;
                        break;
                    case INSIDE:
                        topTextId = step.foot == Foot.LEFT ?
                                R.string.scan_process_title_left_inside :
                                R.string.scan_process_title_right_inside;
                        break;
                    default:
                        throw new IllegalArgumentException();
                }

                // Once aligned and framed, the per-side title gives way to the step-three text.
                if (inPosition && inFrame) {
                    topTextId = R.string.onboarding_tryout_instruction_step_three;
                }

                topText.setText(topTextId);

                if (inPosition && inFrame) {
                    bottomText.animate().alpha(0);
                } else {
                    // While not aligned or framed, the bottom text shows the step-one and step-two
                    // strings joined by a newline and fades in.
                    bottomText.setText(getString(R.string.onboarding_tryout_instruction_step_one)
                            + "\n" + getString(R.string.onboarding_tryout_instruction_step_two));
                    bottomText.animate()
                            .alpha(1);
                }
            }
        }
    }

    @Override
    public void setSuccessVisible(boolean visible) {
        // The flag is set first, so showScanStepState stops touching the overlays as soon as
        // success is shown.
        scanSuccess = visible;

        if (visible) {
            countDownImage.setVisibility(View.VISIBLE);

            if (countDownAnimator != null) {
                countDownAnimator.cancel();
                countDownAnimator = null;
            }

            bottomText.animate().alpha(0);
            successText.setVisibility(View.VISIBLE);
            // Starts one banner height above its place and slides down to 0. The listener is
            // cleared because a ViewPropertyAnimator keeps its listener across animations, and the
            // hide listener would otherwise make the banner invisible again.
            successText.setTranslationY(-successText.getHeight());
            successText.animate()
                    .translationY(0)
                    .setListener(null);

            // The frame fades out and the corner overlays are cleared, so nothing of the step
            // frame stays on the success screen.
            setOverlayAlpha(0f);

            hideOverlays();
        } else {
            successText.setTranslationY(0);
            // Slides the banner up by its own height and hides it only when that animation ends.
            successText.animate()
                    .translationY(-successText.getHeight())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            successText.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    @Override
    public void closeOverlay() {
        // Removes the inflated instruction or photo-check content, so the next show method starts
        // from an empty container.
        overlayContainer.removeAllViews();
        overlayContainer.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because the view hierarchy and host activity both exist by now; setUpViews
        // starts the scan before the permission check in startCamera.
        setUpViews();
        startCamera();
    }

    @Override
    public void closeScanHint() {
        // The hint view exists only after showScanHint has run.
        if (scanHintView != null) {
            scanHintView.close(true);
        }
    }

    @Override
    public void showError(String message) {
        DialogUtils.showOkDialogWithListener(mainActivity,
                getString(R.string.dialog_error_generic_body),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mainActivity instanceof MainActivity) {
                            mainActivity.navigator.popOrShowFragment(6, true);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is started on every resume and stopped in onPause, so it runs only while
        // the fragment is in the foreground.
        presenter.start();
        bindPresenter(presenter);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the video registered in showInstructions.
        if (aboutMeVideo != null) {
            getLifecycle().removeObserver(aboutMeVideo);
        }
        // The presenter is destroyed after the video observer is removed and before the window
        // flag is cleared.
        presenter.destroy();
        // Clears the flag that keepScreenOn set when the view was created.
        mainActivity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
