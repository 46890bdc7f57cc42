/*
 * Runs a captured photo through the processing chain and picture saver that CoreModule builds,
 * outside any screen. sensorShot writes a white 400x300 JPEG tagged with a 90-degree EXIF
 * orientation. process attaches it to a Picture whose metadata names the foot and side, then waits
 * for the chain's single result. The tests check the bitmap sizes for a top and a side shot, that
 * the saved JPEG keeps the turned size with no orientation tag, and that a file holding no image
 * gives no bitmap.
 */
package me.zalvolin.app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import me.zalvolin.app.R;
import me.zalvolin.app.domain.entities.scan.Foot;
import me.zalvolin.app.domain.entities.scan.Hint;
import me.zalvolin.app.domain.entities.scan.Position;
import me.zalvolin.app.domain.entities.scan.ScanStep;
import me.zalvolin.app.presentation.injection.modules.CoreModule;
import me.zalvolin.app.scan.model.MetaData;
import me.zalvolin.app.scan.model.Picture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The picture path of a capture, as ScanPresenter runs it: decode, CoreModule's chain (EXIF
 * rotation, foot rotation, resize), then PictureSaver's JPEG back into the same file.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessingChainTest {

    /** A landscape sensor shot, 400x300, with EXIF "rotate 90" as a phone's back camera writes. */
    private static File sensorShot() throws Exception {
        Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.WHITE);
        File file = File.createTempFile("shot", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The orientation tag can only be set once the JPEG file exists, so ExifInterface rewrites
        // it after compression.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    private static Picture process(Foot foot, Position side) throws Exception {
        Picture picture = new Picture(new MetaData.Builder()
                .put("3DAM CURRENT FOOT", new ScanStep(foot, side, new Hint(R.raw.left_top))).build(), null);
        picture.setFile(sensorShot());
        // toBlocking().single() waits for the chain and fails unless it emits exactly one picture.
        return new CoreModule().provideProcessingChain().process(picture).toBlocking().single();
    }

    @Test
    public void topShotIsTurnedByExifAndFootThenScaledToTheUploadHeightAndSavedUpright() throws Exception {
        Picture picture = process(Foot.LEFT, Position.TOP);

        Bitmap bitmap = picture.getBitmap();
        // The EXIF turn makes 400x300 into 300x400; scaling to width 800 gives height 400 * 800 /
        // 300 = 1066.7, rounded to 1067.
        assertEquals(800, bitmap.getWidth());
        assertEquals(1067, bitmap.getHeight());

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        CoreModule module = new CoreModule();
        File saved = module.providePictureSaver(activity, module.provideThreadPools())
                .encode(picture, picture.getFile()).toBlocking().single();
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(800, jpeg.getWidth());
        assertEquals(1067, jpeg.getHeight());
        // No orientation tag in the saved file means the pixels themselves are upright, so nothing
        // turns them a second time.
        assertEquals(ExifInterface.ORIENTATION_UNDEFINED, new ExifInterface(saved.getPath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
    }

    @Test
    public void sideShotIsTurnedBackToLandscapeAndScaledToTheUploadWidth() throws Exception {
        Bitmap bitmap = process(Foot.RIGHT, Position.OUTSIDE).getBitmap();

        // The side shot is turned back to 400x300 after the EXIF turn, then doubled to 800x600.
        assertEquals(800, bitmap.getWidth());
        assertEquals(600, bitmap.getHeight());
    }

    /**
     * Native graphics mode makes BitmapFactory really decode the file, so bytes that are no image
     * give no bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoFileThatIsNoImageGivesNoBitmap() throws Exception {
        File file = File.createTempFile("shot", ".jpg");
        Files.write(file.toPath(), "no image".getBytes());
        Picture picture = new Picture(new MetaData.Builder().build(), null);

        picture.setFile(file);
        assertNull(picture.getBitmap());
    }
}
