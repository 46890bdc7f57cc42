/*
 * Drives a camera scan: a Fotoapparat camera built in setTarget feeds preview frames to
 * processFrame, which hands them to a SheetDetector while running and while the detector is idle.
 * The detector reports back through onPicture(FrameResult), which is forwarded to the scan
 * listener, and through onBitmap, which shows the bitmap rotated in the target's image view.
 * capture takes a photo, saves it through PictureSaver, decodes it, runs it through the
 * ProcessingChain, re-encodes it as JPEG and hands it to the picture sink. The running flag, set
 * by start and cleared by stop, gates frames and both detector callbacks. Call setTarget,
 * setMetaData, setScanListener and setPictureSink before start or capture.
 */
package me.zalvolin.app.scan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.widget.ImageView;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.log.Loggers;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.parameter.Size;
import io.fotoapparat.parameter.selector.FlashSelectors;
import io.fotoapparat.parameter.selector.FocusModeSelectors;
import io.fotoapparat.parameter.selector.LensPositionSelectors;
import io.fotoapparat.parameter.selector.SelectorFunction;
import io.fotoapparat.parameter.selector.Selectors;
import io.fotoapparat.preview.Frame;
import io.fotoapparat.preview.FrameProcessor;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.util.CompareSizesByArea;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.zalvolin.app.frame.FrameData;
import me.zalvolin.app.frame.FrameResult;
import me.zalvolin.app.frame.SheetDetector;
import me.zalvolin.app.domain.entities.scan.ScanStep;
import me.zalvolin.app.imaging.util.BitmapUtils;
import me.zalvolin.app.scan.model.MetaData;
import me.zalvolin.app.scan.model.Picture;
import me.zalvolin.app.scan.pipeline.chain.PictureSaver;
import me.zalvolin.app.scan.pipeline.chain.ProcessingChain;
import me.zalvolin.app.scan.pipeline.view.ImageTarget;
import me.zalvolin.app.scan.pipeline.view.PictureListener;
import me.zalvolin.app.scan.pipeline.view.ScanCallback;

/**
 * Android View Presenter - MVP
 */
public class ScanPresenter implements FrameProcessor, SheetDetector.SheetListener,
        SheetDetector.BitmapListener {
    /**
     * The activity passed in, used as the camera's context.
     */
    private Context context;
    private SheetDetector.SheetListener scanListener;
    private ScanCallback callback;
    private ImageTarget target;
    /**
     * Built anew by each setTarget call; null until the first one.
     */
    private Fotoapparat camera;
    private ProcessingChain chain;
    private PictureListener pictureSink;
    private PictureSaver saver;

    /**
     * Read on every processed frame for the current scan step, so it must be set before start.
     */
    private MetaData metaData;

    /**
     * Every captured Picture, keyed by its id; entries are only added, one per capture.
     */
    private final Map<String, Picture> pictures = new HashMap<>();
    private boolean running = false;
    /**
     * Created in the constructor, with this presenter as both its result listener and its bitmap
     * listener.
     */
    private SheetDetector scanner;


    /**
     * Selects the preview size: keeps the sizes close to a 4:3 aspect ratio and, starting from
     * the last one after sorting, steps down while the sizes are at least 800 wide. Falls back
     * to the last offered size if none is close to 4:3.
     */
    private SelectorFunction<Collection<Size>, Size> bestSizeSelector = new SelectorFunction<Collection<Size>, Size>() {
        @Override
        public Size select(Collection<Size> validSizes) {
            ArrayList<Size> sizes = new ArrayList<>(validSizes);
            ArrayList<Size> eligibleSizes = new ArrayList<>();
            double idealRatio = 4.0d / 3.0d;
            double errorThreshold = 0.05d;
            for (int i = 0; i < sizes.size(); i++) {
                Size res = sizes.get(i);
                // For example, width=1440, height=1080 gives 1.333, which is within 0.05 of 4:3;
                // width=1280, height=720 gives 1.778, which is excluded.
                double ratio = (double) res.width / (double) res.height;
                double error = Math.abs(ratio - idealRatio);
                if (error < errorThreshold) {
                    eligibleSizes.add(res);
                }
            }

            // An empty size collection makes this index -1, and the call throws.
            if (eligibleSizes.isEmpty()){
                return sizes.get(sizes.size() - 1);
            }

            // Example: with the sorted list 640x480, 1024x768, 1440x1080, the loop takes
            // 1440x1080, then 1024x768, and stops at 640x480, so 1024x768 is returned.
            Collections.sort(eligibleSizes, new CompareSizesByArea());

            //Select smallest of the largest
            Size selectedSize = eligibleSizes.get(eligibleSizes.size() - 1);
            // Stops at the first entry whose width is below 800, so the earliest entry of the trailing
            // run with width at least 800 wins. If the last entry is already below 800, it is
            // returned.
            for (int i = (eligibleSizes.size() - 1); i >= 0; i--) {
                Size size = eligibleSizes.get(i);
                if (size.width < 800) {
                    break;
                }
                selectedSize = size;
            }
            return selectedSize;
        }
    };

    @Inject
    ScanPresenter(
            Activity activity,
            PictureSaver saver,
            ProcessingChain chain
    ) {
        this.context = activity;
        this.chain = chain;
        this.saver = saver;
        this.scanner = new SheetDetector();
        // Registered at construction, so detector results reach this presenter at once, but they
        // are dropped until start sets running.
        this.scanner.setResultListener(this);
        this.scanner.setBitmapListener(this);
    }

    /**
     * Runs the picture through the chain, then writes its bitmap as JPEG over the file it already
     * has; setFile decodes that file again before the picture reaches pictureSink. Both steps
     * finish in Rx subscriber callbacks rather than inside capture, and pictureSink must be set by
     * then.
     */
    private void onPicture(final Picture picture) {
        chain.process(picture).subscribe(new rx.functions.Action1<Picture>() {
            @Override
            public void call(Picture result) {
                saver.encode(result, result.getFile())
                        .subscribe(new rx.functions.Action1<File>() {
                            @Override
                            public void call(File file) {
                                result.setFile(file);
                                pictureSink.onPicture(result);
                            }
                        });
            }
        });
    }

    private Picture createPicture(MetaData metaData) {
        // The file is filled in by capture once the photo is saved; the picture's random id also
        // names that file.
        Picture picture = new Picture(metaData, null);
        pictures.put(picture.getPictureId(), picture);
        return picture;
    }

    /**
     * setTarget must run first, because camera is only built there.
     */
    public void start() {
        running = true;
        this.camera.start();
    }

    @Override
    public void onBitmap(final Bitmap bitmap) {
        if (running) {
            ImageView view = target.getView();
            view.setBackgroundColor(Color.YELLOW);
            // The detector's bitmap is turned 90 degrees before it is shown.
            Bitmap rotatedBitmap = BitmapUtils.rotate(bitmap, 90);
            view.setImageBitmap(rotatedBitmap);
        }
    }

    @Override
    public void processFrame(Frame frame) {
        try {

            if (running) {
                // Frames that arrive while the detector is still busy are dropped, not queued.
                if (!scanner.isProcessing()) {
                    // The metadata must hold a ScanStep under this key; without one, scanStep is
                    // null and the FrameData call throws.
                    ScanStep scanStep = (ScanStep) metaData.getOrDefault("3DAM CURRENT FOOT", null);
                    FrameData frameData = FrameData.create(
                            frame.size.width,
                            frame.size.height,
                            frame.image,
                            scanStep.getMinRect(),
                            scanStep.getMaxRect(),
                            frame.rotation
                    );
                    scanner.detect(frameData, false);
                }
            }
        } catch (Throwable tb) {
            // Errors are printed and then rethrown unchanged, so the caller of processFrame still
            // receives them.
            tb.printStackTrace();
            throw tb;
        }
    }

    public void setPictureSink(PictureListener pictureSink) {
        this.pictureSink = pictureSink;
    }

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPicture(FrameResult result) {
        if (running) {
            // Forwarded only while running; scanListener must be set by then.
            scanListener.onPicture(result);
        }
    }

    /**
     * Each call replaces camera; start, stop and capture use the one built last.
     */
    public void setTarget(ImageTarget target) {
        this.target = target;
        this.camera = Fotoapparat.with(context)
                .into(target.getCameraView())
                .lensPosition(LensPositionSelectors.back())
                .focusMode(Selectors.firstAvailable(FocusModeSelectors.continuousFocus(), FocusModeSelectors.autoFocus(), FocusModeSelectors.fixed()))
                .flash(Selectors.firstAvailable(FlashSelectors.autoRedEye(), FlashSelectors.autoFlash(), FlashSelectors.torch()))
                .logger(Loggers.logcat())
                .previewScaleType(ScaleType.CENTER_INSIDE)
                .previewSize(bestSizeSelector)
                .frameProcessor(this)
                .build();
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    public void setScanListener(SheetDetector.SheetListener scanListener) {
        this.scanListener = scanListener;
    }


    public void stop() {
        // running is cleared before the camera stops, so late callbacks are ignored.
        running = false;
        this.camera.stop();
    }

    public void capture(MetaData metaData) {
        // The photo is requested first; the new Picture's id then names the file that saveToDisk
        // writes.
        final PhotoResult request = camera.takePicture();
        // Uses the metaData argument, not the field set by setMetaData.
        final Picture picture = createPicture(metaData);
        saver.saveToDisk(request, picture.getPictureId(), new PictureSaver.Callback() {
            @Override
            public void onSaved(File file) {
                picture.setFile(file);
                Bitmap bitmap = picture.getBitmap();
                // setFile has just decoded the file to fit 1080x1440, so the recorded size is that
                // of the scaled bitmap, not the full camera photo.
                picture.setSize(new Point(bitmap.getWidth(), bitmap.getHeight()));
                onPicture(picture);
            }
        });
    }

    public void release() {
        // Only clears the detector's history and leaves the camera as it is, so stop still has to
        // be called.
        scanner.clearHistory();
    }
}
