/*
 * Feeds SheetDetector synthetic camera frames and checks when it reports a sheet as complete.
 * sheetFrame builds one luminance image of a bright sheet on a blocky random floor. detect wraps
 * it in FrameData with a scan step's min and max rectangles and a rotation, sends it the requested
 * number of times, then runs the main looper so the posted results reach the listener. The tests
 * check that completion needs several matching frames, that clearHistory starts that count over,
 * that cleared listeners get nothing, and that the opposite rotation finds no complete sheet.
 */
package me.zalvolin.app.frame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.zalvolin.app.R;
import me.zalvolin.app.domain.entities.scan.Foot;
import me.zalvolin.app.domain.entities.scan.Hint;
import me.zalvolin.app.domain.entities.scan.Position;
import me.zalvolin.app.domain.entities.scan.ScanStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SheetDetector (OpenCV) on camera frames made here, as ScanPresenter.processFrame feeds it. */
@RunWith(RobolectricTestRunner.class)
public class SheetDetectorTest {

    private static final int W = 1440;
    private static final int H = 1080;

    /**
     * A white sheet on a textured floor, as the back camera's sensor sees it (frame rotation 90):
     * turned upright the detector finds it at x 54..150, y 50..167 of its 288x216 view.
     */
    private static byte[] sheetFrame() {
        // Sized as a YUV 4:2:0 frame: width times height luminance bytes plus half as many chroma
        // bytes. Only the luminance part is written below.
        byte[] y = new byte[W * H * 3 / 2];
        // The fixed seed gives the same floor on every run.
        Random random = new Random(7);
        // One brightness per 6x6 block of pixels, 241 by 181 blocks, with values from 40 to 129.
        int[] floor = new int[(W / 6 + 1) * (H / 6 + 1)];
        for (int i = 0; i < floor.length; i++) {
            floor[i] = 40 + random.nextInt(90);
        }
        for (int row = 0; row < H; row++) {
            for (int col = 0; col < W; col++) {
                // Maps sensor columns and rows onto the 288x216 view reversed on both axes: col 0
                // gives x 288 and col 720 gives x 144; row 0 gives v 216 and row 540 gives v 108.
                double x = 288 - col * 288.0 / W;
                double v = 216 - row * 216.0 / H;
                boolean sheet = x > 54 && x < 150 && v > 50 && v < 167;
                // Example: row 12, col 30 reads block 2*241+5 = 487.
                y[row * W + col] = (byte) (sheet ? 235 : floor[row / 6 * (W / 6 + 1) + col / 6]);
            }
        }
        return y;
    }

    private static List<FrameResult> detect(SheetDetector detector, ScanStep step, byte[] image,
            int rotation, int frames) {
        List<FrameResult> results = new ArrayList<>();
        // Each call replaces the listener, so results from earlier calls on the same detector do
        // not land in this list.
        detector.setResultListener(results::add);
        for (int i = 0; i < frames; i++) {
            detector.detect(FrameData.create(W, H, image, step.getMinRect(), step.getMaxRect(), rotation),
                    false);
        }
        // Results are posted to the main looper; without idling it the list would stay empty.
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void sheetWithinTheStepsCornersIsCompleteOnceHeldForHalfTheHistory() {
        SheetDetector detector = new SheetDetector();
        ScanStep step = new ScanStep(Foot.LEFT, Position.INSIDE, new Hint(R.raw.left_inside));

        List<FrameResult> results = detect(detector, step, sheetFrame(), 90, 8);

        // The eighth of eight identical frames is the first one reported complete.
        assertFalse(results.get(6).isComplete());
        assertTrue(results.get(7).isComplete());
        detector.clearHistory();
        // After clearing, a single frame is again not enough.
        assertFalse(detect(detector, step, sheetFrame(), 90, 1).get(0).isComplete());
    }

    /** Listeners that are let go of before the posted results run get nothing, and nothing throws. */
    @Test
    public void listenersClearedBeforeTheResultsRunGetNothing() {
        SheetDetector detector = new SheetDetector();
        ScanStep step = new ScanStep(Foot.LEFT, Position.INSIDE, new Hint(R.raw.left_inside));
        List<Object> got = new ArrayList<>();
        detector.setResultListener(got::add);
        detector.setBitmapListener(got::add);
        detector.detect(FrameData.create(W, H, sheetFrame(), step.getMinRect(), step.getMaxRect(), 90), true);
        // Both listeners are cleared before the looper runs the posted results.
        detector.setResultListener(null);
        detector.setBitmapListener(null);

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got.isEmpty());
    }

    @Test
    public void sheetSeenTheOtherWayUpIsNotFound() {
        ScanStep step = new ScanStep(Foot.RIGHT, Position.TOP, new Hint(R.raw.right_top));

        // Rotation 270 turns the image the other way up, so the sheet does not fit this step's
        // corners.
        List<FrameResult> results = detect(new SheetDetector(), step, sheetFrame(), 270, 10);

        assertFalse(results.get(9).isComplete());
    }
}
