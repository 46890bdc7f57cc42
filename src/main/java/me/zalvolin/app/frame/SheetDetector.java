/*
 * Finds a four-to-six sided polygon in the luma plane of a camera frame and scores how well its
 * points fall between two reference quadrilaterals supplied with the frame. detect downscales the
 * frame, may turn it 180 degrees, thresholds and cleans it, takes convex hulls of the contours and
 * simplifies them to polygons. It then keeps the largest polygon, walks its points corner by
 * corner and sets two bits for each matching corner in an 8-bit score. That score is smoothed by a
 * median over the last 16 calls and posted to the SheetListener on the main thread. An annotated
 * debug image can also be posted to the BitmapListener.
 */
package me.zalvolin.app.frame;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.Vector;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.indexer.Indexer;
import org.bytedeco.opencv.global.opencv_core;
import org.bytedeco.javacv.AndroidFrameConverter;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.OpenCVFrameConverter;
import org.bytedeco.opencv.opencv_core.*;

import static org.bytedeco.opencv.global.opencv_core.*;
import static org.bytedeco.opencv.global.opencv_imgproc.*;

public class SheetDetector {
  /**
   * The history arrays are sized from this value when an instance is created.
   */
  private static int HISTORY_SIZE = 16;

  public static interface BitmapListener {
    public void onBitmap(Bitmap bitmap);
  }

  private AndroidFrameConverter bitmapConverter = new AndroidFrameConverter();
  private OpenCVFrameConverter.ToMat matConverter = new OpenCVFrameConverter.ToMat();

  private BitmapListener bitmapListener;

  /**
   * True for the whole of a detect call and cleared only on its last line; isProcessing exposes
   * it.
   */
  private boolean processing;

  public void setBitmapListener(BitmapListener bitmapListener) {
    this.bitmapListener = bitmapListener;
  }

  public static interface SheetListener {
    public void onPicture(FrameResult frameResult);
  }

  private SheetListener resultListener;

  /**
   * Ring buffer of the last 16 scores, zero at start; historyPos is the next slot to overwrite.
   */
  private int []sumHistory = new int[HISTORY_SIZE];
  private int historyPos;
  private int []sortedHistory;
  /**
   * Returns index 8 of the 16 sorted values. After a clear, one score of 0xff sorts as 15 zeros
   * and one 255, giving 0. Only with eight 0xff entries are indices 8 to 15 all 255, so eight full
   * matches are needed before 0xff comes back.
   */
  private int pushAndMedian(int newValue) {
    sumHistory[historyPos] = newValue;
    historyPos++;
    if (historyPos >= HISTORY_SIZE) historyPos = 0;
    sortedHistory = sumHistory.clone();
    Arrays.sort(sortedHistory);
    return sortedHistory[HISTORY_SIZE/2];
  }

  /**
   * Returns 1 only when pos lies strictly between the two bounds, in either order. For example,
   * inRange(5, 8, 3) is 1, while pos equal to a bound gives 0.
   */
  private int inRange(int pos, int point1, int point2) {
    if (point1 < point2) {
      return pos > point1 && pos < point2 ? 1 : 0;
    }
    return pos > point2 && pos < point1 ? 1 : 0;

  }

  public void clearHistory() {
    // sortedHistory is null until the first pushAndMedian call, so before that nothing is reset;
    // the zero-filled buffer needs no reset then.
    if (sumHistory != null && sortedHistory != null) {
      for (int i = 0; i < HISTORY_SIZE; i++) {
        sumHistory[i] = 0;
        sortedHistory[i] = 0;
      }
      historyPos = 0;
    }
  }

  /**
   * minRect and maxRect must each hold at least 8 values: x,y of four corners, with
   * corner k at indices 2k and 2k+1. Listeners run later on the main thread, not within this call.
   */
  public void detect(FrameData frame, boolean sendImage) {
    processing = true;

    int height = frame.height;
    int width = frame.width;

    byte[] bytes = frame.data;
    int[] ints = frame.minRect;
    int[] secondaryInts = frame.maxRect;
    int matType = opencv_core.CV_8UC1;

    // YUV space
    // -------------------

    // Make a Mat from the raw frame data (YUV 4:2:0)
    Mat mat = new Mat(height + height/2, width, matType);
    BytePointer buffer = mat.data();
    // Only the luma plane (width*height bytes) is copied in; the half-height chroma rows of the
    // 4:2:0 layout are not filled from the frame.
    buffer.put(bytes, 0, width*height);

    // Downscale the input
    Mat m2 = new Mat(324, 288, matType);
    // m2 has 324 rows by 288 columns. 324 is 216*1.5, which keeps the 4:2:0 shape with a 216-row
    // luma part.
    resize(mat, m2, m2.size());
    // Rotate by 180 degrees for this orientation
    int rotation = (frame.rotation + 90)%360;
    if (rotation == 180) {
      // The center (144,108) is half of the 288 width and half of the 216 luma rows, so the turn
      // maps the luma area onto itself.
      Point2f center = new Point2f(144, 108);
      warpAffine(m2, m2, getRotationMatrix2D(center, 180, 1.0), m2.size());
    }

    // Convert to gray, then perform adaptive threshold, erode & blur
    Mat m3 = new Mat();
    // The result is 216 rows by 288 columns. minRect and maxRect are compared directly against
    // points in this space.
    cvtColor(m2, m3, COLOR_YUV2GRAY_420); // YUV 4:2:0 -> gray
    // Each pixel is compared with the mean of its 19x19 neighbourhood minus 2.
    adaptiveThreshold(m3, m3, 255, ADAPTIVE_THRESH_MEAN_C, THRESH_BINARY, 19, 2);
    // This 3x3 cross kernel is reused for every erode and dilate below.
    Mat erosion = getStructuringElement(MORPH_CROSS, new Size(2*1+1, 2*1+1));
    erode(m3, m3, erosion);

    GaussianBlur(m3, m3, new Size(9, 9), 2, 2, BORDER_CONSTANT, ALGO_HINT_DEFAULT);

    // Thresholding at 200 turns the blurred image back into pure black and white.
    threshold(m3, m3, 200, 255, THRESH_BINARY);

    erode(m3, m3, erosion);
    dilate(m3, m3, erosion);
    dilate(m3, m3, erosion);

    // Get contours
    MatVector contours = new MatVector();
    // findContours works on a copy so that m3 keeps its pixels for the debug drawing.
    Mat tempMat = m3.clone();
    findContours(tempMat, contours, RETR_EXTERNAL, CHAIN_APPROX_SIMPLE);
    tempMat.release();
    // Three channels let the colored overlays below be drawn.
    cvtColor(m3, m3, CV_GRAY2BGR);

    Scalar red = new Scalar(255, 0, 0, 128);
    Scalar green = new Scalar(0, 255, 0, 128);
    Scalar blue = new Scalar(0, 0, 255, 128);
    Scalar white = new Scalar(255, 255, 255, 128);
    Scalar yellow = new Scalar(0, 255, 255, 128);
    Scalar purple = new Scalar(255, 0, 255, 128);

    Mat hull = new Mat();

    Mat approx = new Mat();
    // The x span of the four minRect corners; for example, corners at x 40 and 250 give 210, so
    // the simplification tolerance is 0.15*210 = 31.5 pixels.
    double minSide = Math.max(Math.max(ints[0], ints[2]),Math.max(ints[4], ints[6]))
            - Math.min(Math.min(ints[0], ints[2]), Math.min(ints[4], ints[6]));
    double epsilon = 0.15;

    // Find all 4-to-6 sided approximations of convex hulls whose contour area is within the size thresholds.
    Vector<Mat> candidates = new Vector<Mat>();
    // A one-element vector, reused to hand a single polygon to drawContours.
    MatVector cmat = new MatVector(1);
    for (int i = 0; i < contours.size(); i++) {
      Mat contour = contours.get(i);
      {
        // The limits 4000 and 35000 are in pixels of the 288x216 image, which holds 62208 pixels.
        double area = contourArea(contour);
        // Too big? Too small?
        if (area > 4000 && area < 35000) {
          drawContours(m3, contours, i, red);

          // Convex hull of the contour
          convexHull(contour, hull);
          cmat.put(0, hull);
          drawContours(m3, cmat, 0, green);

          approxPolyDP(hull, approx, minSide * epsilon, true);
          int sides = approx.rows();

          if (sides >= 4 && sides <= 6) {
            // approx is overwritten on the next contour, so a clone is kept; the clones are
            // released after scoring.
            candidates.add(approx.clone());

            cmat.put(0, approx);
            drawContours(m3, cmat, 0, blue);
          }
        }
      }
    }
    // Bits 2k and 2k+1 are set when the x and y coordinates of edge k matched
    int winningSum = 0;
    // With no candidate, winningSum stays 0, no edges are drawn, and 0 is still pushed into the
    // history.
    if (candidates.size() > 0) {
      Mat winner = null;
      // The largest area of the simplified polygon wins; ties keep the earliest candidate.
      if (candidates.size() > 1) {
        Log.d("SheetDetector", "found more than 1 candidate! (" + candidates.size() + ")");
        double winningArea = 0;
        int winningIdx = 0;
        for (int i = 0; i < candidates.size(); i++) {
          double area = contourArea(candidates.get(i));
          if (area > winningArea) {
            winningArea = area;
            winningIdx = i;
          }
        }
        winner = candidates.get(winningIdx);
      } else {
        winner = candidates.get(0);
      }
      cmat.put(0, winner);
      drawContours(m3, cmat, 0, blue);

      // Get the bounding rectangle of the winning polygon
      Indexer idx = winner.createIndexer();
      double minX = 999999;
      double maxY = 0;
      double minY = 999999;
      double maxX = 0;
      for (int i = 0; i < winner.rows(); i++) {
        minX = Math.min(minX, idx.getDouble(0, i, 0));
        maxX = Math.max(maxX, idx.getDouble(0, i, 0));
        minY = Math.min(minY, idx.getDouble(0, i, 1));
        maxY = Math.max(maxY, idx.getDouble(0, i, 1));
      }
      // The polygon's points are placed in quadrants around its bounding-box center, while corner
      // quadrants use the centroid of the minRect corners.
      double avgPointX = (minX + maxX) * 0.5;
      double avgPointY = (minY + maxY) * 0.5;
      double avgVertexX = (ints[0] + ints[2] + ints[4] + ints[6]) * (1.0/4);
      double avgVertexY = (ints[1] + ints[3] + ints[5] + ints[7]) * (1.0/4);

      int matSize = winner.rows();
      boolean first = false;
      // Find the first point that lies in the top-left quadrant of the bounding rectangle
      for (int i = 0; i < winner.rows(); i++) {
        if (idx.getDouble(0, i, 0) < avgPointX && idx.getDouble(0, i, 1) < avgPointY) {
          if (!first) {
            // Walk back to the start of the run of points in that quadrant
            int keepLooking = winner.rows();
            int startPoint = i;
            int lastPt = (matSize + i - 1)%matSize;

            while (keepLooking > 0) {
              if (!(idx.getDouble(0, lastPt, 0) < avgPointX && idx.getDouble(0, lastPt, 1) < avgPointY)) break;
              int prevPt = (matSize + lastPt - 1)%matSize;
              keepLooking--;
              startPoint = lastPt;
              lastPt = prevPt;
            }

            int tempx = (int)idx.getDouble(0, startPoint, 0);
            int tempy = (int)idx.getDouble(0, startPoint, 1);

            // A quadrant bit is 1 for right of or below the center; a point exactly on the center
            // counts as left or top.
            int prevTestQuadrant2 = tempx > avgPointX ? 1 : 0;
            int prevTestQuadrant1 = tempy > avgPointY ? 1 : 0;

            // This counter is shared by all four corners, so the points advanced across all k
            // total at most rows.
            int remainingSegmentsInContour = winner.rows();
            for (int k = 0; k < 4; k++) {

              int prevTestEdge1 = ints[k * 2] > avgVertexX ? 1 : 0;
              int prevTestEdge2 = ints[(k * 2) + 1] > avgVertexY ? 1 : 0;
              // Walk the points while they lie in the same quadrant as corner k
              boolean jumpingEdges = (prevTestEdge1 == prevTestQuadrant2) && (prevTestEdge2 == prevTestQuadrant1);
              // If the current point is not in corner k's quadrant, the loop is skipped and the
              // next corner is tried with the same point.
              while (remainingSegmentsInContour > 0 && jumpingEdges) {
                int nextTestEdge1 = inRange(tempx, ints[k * 2], secondaryInts[k * 2]);
                int nextTestEdge2 = inRange(tempy, ints[(k * 2) + 1], secondaryInts[(k * 2) + 1]);
                // x and y must both lie strictly between the minRect and maxRect coordinates, so
                // the two bits are set together. For example, with corner 0 bounds x 40/60 and y
                // 30/50, the point (45,35) sets bits 0 and 1.
                if (nextTestEdge1 > 0 && nextTestEdge2 > 0) {
                  if (nextTestEdge1 > 0) {
                    // Mark edge as correct.
                    winningSum = winningSum | (1 << (k * 2));
                  }
                  if (nextTestEdge2 > 0) {
                    // Mark edge as correct.
                    winningSum = winningSum | (1 << (k * 2) + 1);
                  }
                }

                // Advance to the next point of the polygon
                startPoint++;
                startPoint = startPoint % winner.rows();

                tempx = (int)idx.getDouble(0, startPoint, 0);
                tempy = (int)idx.getDouble(0, startPoint, 1);

                prevTestQuadrant2 = tempx > avgPointX ? 1 : 0;
                prevTestQuadrant1 = tempy > avgPointY ? 1 : 0;

                prevTestEdge1 = ints[k * 2] > avgVertexX ? 1 : 0;
                prevTestEdge2 = ints[(k * 2) + 1] > avgVertexY ? 1 : 0;

                jumpingEdges = (prevTestEdge1 == prevTestQuadrant2) && (prevTestEdge2 == prevTestQuadrant1);
                remainingSegmentsInContour--;
              }
            }

            // 0xff means all four corners matched.
            if (winningSum == 0xff) {
              cmat.put(0, winner);
              drawContours(m3, cmat, 0, purple);
            }
            first = true;
          } else {
            // Every later point in that quadrant, including the rest of the first run, is only
            // logged.
            Log.d("SheetDetector", "multiple 'center' points!!");
          }
        }
      }

      // Draw the edges:
      Point p1 = new Point(ints[0], ints[1]);
      Point p2 = new Point(ints[2], ints[3]);
      // Mask 0xf holds the bits of corners 0 and 1, so this edge turns yellow only when both of
      // its ends matched.
      int val = 0xf & winningSum;
      line(m3, p1, p2, val == 0xf ? yellow : white);
      // The same edge is drawn for the maxRect quadrilateral.
      line(m3, new Point(secondaryInts[0], secondaryInts[1]), new Point(secondaryInts[2], secondaryInts[3]), val == 0xf ? yellow : white);
      p1 = p2;
      p2 = new Point(ints[4], ints[5]);
      // Mask 0x3c holds bits 2 to 5, those of corners 1 and 2.
      val = winningSum & 0x3c;
      line(m3, p1, p2, val == 0x3c ? yellow : white);
      line(m3, new Point(secondaryInts[2], secondaryInts[3]), new Point(secondaryInts[4], secondaryInts[5]), val == 0x3c ? yellow : white);
      p1 = p2;
      p2 = new Point(ints[6], ints[7]);
      // Mask 0xf0 holds the bits of corners 2 and 3.
      val = winningSum & 0xf0;
      line(m3, p1, p2, val == 0xf0 ? yellow : white);
      line(m3, new Point(secondaryInts[4], secondaryInts[5]), new Point(secondaryInts[6], secondaryInts[7]), val == 0xf0 ? yellow : white);
      p1 = p2;
      p2 = new Point(ints[0], ints[1]);
      // Mask 0xc3 holds bits 0, 1, 6 and 7, those of corners 3 and 0.
      val = winningSum & 0xc3;
      line(m3, p1, p2, val == 0xc3 ? yellow : white);
      line(m3, new Point(secondaryInts[6], secondaryInts[7]), new Point(secondaryInts[0], secondaryInts[1]), val == 0xc3 ? yellow : white);

      for (Mat candidate : candidates) {
        candidate.release();
      }
    }
    hull.release();
    approx.release();
    // Every call pushes a score, so empty frames also pull the median toward 0.
    int result = pushAndMedian(winningSum);

    // Optionally send the debug image
    if (sendImage) {
      Frame converted = matConverter.convert(m3);
      Bitmap bitmap = bitmapConverter.convert(converted);
      final Bitmap bmp = Bitmap.createBitmap(bitmap);
      if (bitmapListener != null) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            // The field is checked again because it may be set to null between posting and
            // running.
            if (bitmapListener != null) {
              bitmapListener.onBitmap(bmp);
            }
          }
        });
      }
    }
    if (resultListener != null) {
      // Built here so the posted task carries this call's median.
      final FrameResult frameResult = FrameResult.ofResult(result);
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          if (resultListener != null) {
            resultListener.onPicture(frameResult);
          }
        }
      });
    }
    // The native Mats are released before processing is cleared.
    m2.release();
    m3.release();
    mat.release();
    processing = false;
  }

  public void setResultListener(SheetListener resultListener) {
    this.resultListener = resultListener;
  }

  public boolean isProcessing() {
    return processing;
  }
}
