package me.zalvolin.app.presentation.scan;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import me.zalvolin.app.presentation.util.DimensionUtils;

/**
 * Smooths device angles into a clamped on-screen position and decides whether the tracked axis
 * lies within the target angle range.
 */
public class FootTracker {

    private static class Sample {
        long timestamp;
    }

    private float inputX;
    private float inputY;
    private int width;
    private int height;
    private int offsetY;
    public float angleX;
    public float angleY;

    private List<Sample> samples = new LinkedList<>();
    private int sampleCount;
    private int targetAngle;

    private int axis;

    private boolean onTarget;

    /**
     * Compute the offset for the current target angle.
     *
     * @return an offset.
     */
    private int computeOffset() {

        // Only -20, -35 and 35 are accepted. Any other value, including the default 0, throws, so
        // setTargetAngle must be called before update. With width 900 and height 600: -20 gives
        // 100, -35 gives -400, 35 gives 400.
        switch (targetAngle) {
            case -20:
                return Math.round(height / 6);
            case -35:
                return (int) ((-1) * Math.round(width / 2.25));
            case 35:
                return (int) (Math.round(width) / 2.25);
        }

        throw new IllegalStateException("Target angle invalid.");
    }

    /**
     * Reset the current X-angle.
     */
    public void resetAngleX() {
        angleX = 0.0f;
    }

    /**
     * Update the tracker with new angles.
     *
     * @param inputX the X-angle.
     * @param inputY the Y-angle.
     */
    public void update(
            float inputX,
            float inputY) {

        this.inputX = inputX;
        this.inputY = inputY;

        final Sample sample = new Sample();
        sample.timestamp = System.currentTimeMillis();
        samples.add(sample);

        final long currentTimestamp = sample.timestamp;

        // Samples are appended in time order, so pruning can stop at the first one not older than
        // one second.
        final Iterator<Sample> iterator = samples.iterator();
        while (iterator.hasNext()) {
            Sample nextSample = iterator.next();
            if (nextSample.timestamp < currentTimestamp - (1 * 1000)) {
                iterator.remove();
            } else {
                break;
            }
        }

        // Number of samples received within the last second
        sampleCount = samples.size();

        final int offset = computeOffset();
        // Easing falls as updates arrive faster: 50 samples in the last second give 0.1. Fewer
        // than five give more than 1. sampleCount is never zero, because the sample just added is
        // never pruned.
        final float easing = 5.0f / sampleCount;

        // An input of 90 degrees maps to one full width or height before the offset. The same
        // offset is added on both axes.
        angleX = DimensionUtils.interpolate(angleX, (inputX / 90.0f) * width + offset, easing);
        angleY = DimensionUtils.interpolate(angleY, (inputY / 90.0f) * height + offset, easing);

        // Clamp to half the bounds (integer halves) around zero. Only the upper Y limit is
        // extended, by offsetY.
        if (angleX < -width / 2) {
            angleX = -width / 2;
        }
        if (angleX > (width / 2)) {
            angleX = width / 2;
        }
        if (angleY < -height / 2) {
            angleY = -height / 2;
        }
        if (angleY > (height / 2) + offsetY) {
            angleY = (height / 2) + offsetY;
        }

        // Only the tracked axis keeps its value; the other is forced to zero after clamping.
        if (axis == 0) {
            angleY = 0.0f;
        } else {
            angleX = 0.0f;
        }
    }

    /**
     * Set the axis that is tracked; the other angle is kept at zero.
     *
     * @param axis 0 = X, otherwise Y.
     */
    public void setAxis(int axis) {
        this.axis = axis;
    }

    /**
     * Set the target angle.
     *
     * @param targetAngle angle in degrees.
     */
    public void setTargetAngle(int targetAngle) {
        this.targetAngle = targetAngle;
    }

    /**
     * Get the current target angle.
     *
     * @return target angle in degrees.
     */
    public int getTargetAngle() {
        return targetAngle;
    }

    /**
     * Update whether the current angle lies within the target range.
     *
     * @return true when on target.
     */
    public boolean updateOnTarget() {

        // Widen the range while already on target
        int offSet = onTarget
                ? 4
                : 0;
        // The X input is compared with its sign flipped.
        float angle = axis == 0
                ? -inputX
                : inputY;

        if (axis == 0) {
            // Positive X targets accept target to target + 10; other X targets accept target - 10
            // to target. Y always uses target to target + 10. While on target each bound widens by
            // 4, so small jitter at an edge does not toggle the state. Example: -35 accepts
            // -45..-35, then -49..-31.
            onTarget = targetAngle > 0 && angle >= targetAngle - offSet && angle <= (targetAngle + 10) + offSet
                    || targetAngle <= 0 && angle <= targetAngle + offSet && angle >= (targetAngle - 10) - offSet;
        } else {
            onTarget = angle >= targetAngle - offSet && angle <= (targetAngle + 10) + offSet;
        }

        return onTarget;
    }

    /**
     * Returns the last result of updateOnTarget without recomputing it.
     */
    public boolean isOnTarget() {
        return onTarget;
    }

    /**
     * Set the bounds of the image.
     *
     * @param width   image width.
     * @param height  image height.
     * @param offsetY additional vertical offset.
     */
    public void setBounds(int width, int height, int offsetY) {
        this.width = width;
        this.height = height;
        this.offsetY = offsetY;
    }

    /**
     * Reset the current angleY.
     */
    public void resetAngleY() {
        angleY = 0.0f;
    }
}
