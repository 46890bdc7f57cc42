/*
 * Describes one capture step of a scan: the foot and side, a hint, a derived angle and axis, the
 * rectangle tables for that view, and the extra screens the step asks for. Foot, side, hint, angle
 * and axis are fixed in the constructor. Screen flags, their text resource ids, photo-check
 * questions, progress and upload options are set afterwards through public fields or setters. The
 * angle and rectangle lookups give the same values as FootState, so changing one without the other
 * puts them out of step.
 */
package me.zalvolin.app.domain.entities.scan;

import java.util.ArrayList;
import java.util.Locale;

import me.zalvolin.app.scan.pipeline.PipelineKeys;

public class ScanStep {

    public final Foot foot;

    public final Position side;

    public final Hint hint;
    public final int angle;
    public final int axis;

    public boolean flashHelp;

    public boolean showHalfwayScreen;
    public boolean showInstructionScreen;
    public boolean showPhotoCheckScreen;

    /**
     * Starts as an empty list; setShowPhotoCheckScreen replaces it with the caller's own list
     * object, not a copy.
     */
    public ArrayList<PhotoCheck> photoCheckQuestions = new ArrayList<>();

    private boolean isTestPhotoScan;
    /**
     * Defaults to true, so a step counts as needing upload unless setMustUploadScan(false) is
     * called.
     */
    private boolean mustUploadScan = true;

    /**
     * The three instruction ids are shared by the halfway and introduction setters, so whichever
     * setter runs last decides the text.
     */
    public int instructionBody;
    public int instructionButton;
    public int instructionTitle;
    public int photoCheckTitle;

    public ScanStep(Foot foot, Position side, Hint hint) {
        this.foot = foot;
        this.side = side;
        this.hint = hint;

        // Only TOP uses axis 1; INSIDE and OUTSIDE both use 0.
        axis = side != Position.TOP ? 0 : 1;

        // Same angles as FootState: LEFT INSIDE gives 35 and RIGHT INSIDE gives -35, TOP is always
        // -20, and OUTSIDE is the reverse of INSIDE for each foot.
        if (side == Position.INSIDE) {
            angle = foot == Foot.LEFT ? 35 : -35;
        } else if (side == Position.TOP) {
            angle = -20;
        } else if (side == Position.OUTSIDE) {
            angle = foot == Foot.LEFT ? -35 : 35;
        } else {
            // Reached only when side is null, because no branch matches; construction then fails
            // with IllegalArgumentException.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Same table choice as FootState; the right-foot variants below swap the OUTSIDE and INSIDE
     * tables, and TOP stays the same.
     */
    private int[] getMaxRectLeftFoot() {
        switch (side) {
            case OUTSIDE:
                return PipelineKeys.Tables.tableB;
            case TOP:
                return PipelineKeys.Tables.tableD;
            case INSIDE:
                return PipelineKeys.Tables.tableF;
            default:
                throw new IllegalStateException();
        }
    }

    private int[] getMaxRectRightFoot() {
        switch (side) {
            case OUTSIDE:
                return PipelineKeys.Tables.tableF;
            case TOP:
                return PipelineKeys.Tables.tableD;
            case INSIDE:
                return PipelineKeys.Tables.tableB;
            default:
                throw new IllegalStateException();
        }
    }

    private int[] getMinRectLeftFoot() {
        switch (side) {
            case OUTSIDE:
                return PipelineKeys.Tables.tableA;
            case TOP:
                return PipelineKeys.Tables.tableC;
            case INSIDE:
                return PipelineKeys.Tables.tableE;
            default:
                throw new IllegalStateException();
        }
    }

    private int[] getMinRectRightFoot() {
        switch (side) {
            case OUTSIDE:
                return PipelineKeys.Tables.tableE;
            case TOP:
                return PipelineKeys.Tables.tableC;
            case INSIDE:
                return PipelineKeys.Tables.tableA;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Locale.ROOT keeps the result "left" or "right" whatever the device locale.
     */
    public String getFootAsString() {
        return foot.toString().toLowerCase(Locale.ROOT);
    }

    public boolean getIsTestPhotoScan() {
        return this.isTestPhotoScan;
    }

    /**
     * Any foot other than LEFT takes the right-foot table, and the returned array is the shared
     * one from PipelineKeys.Tables.
     */
    public int[] getMaxRect() {
        if (foot == Foot.LEFT) {
            return getMaxRectLeftFoot();
        } else {
            return getMaxRectRightFoot();
        }
    }

    public int[] getMinRect() {
        if (foot == Foot.LEFT) {
            return getMinRectLeftFoot();
        } else {
            return getMinRectRightFoot();
        }
    }

    public boolean getMustUploadScan() {
        return this.mustUploadScan;
    }

    /**
     * Follows Position's declaration order: INSIDE 0, TOP 1, OUTSIDE 2.
     */
    public int getPositionOrdinal() {
        return side.ordinal();
    }

    /**
     * Both values stay at -1 until setProgress is called.
     */
    public int progress = -1;
    public int max = -1;

    public void setProgress(int progress, int max) {
        this.progress = progress;
        this.max = max;
    }

    public void setShowPhotoCheckScreen(int title, ArrayList<PhotoCheck> questions) {
        // These setters only turn flags on; nothing in this class turns a screen flag back off.
        showPhotoCheckScreen = true;
        photoCheckQuestions = questions;
        photoCheckTitle = title;
    }

    /**
     * Writes the same three instruction fields as setShowIntroductionScreen, so after calling
     * both, both flags are true but only the later text remains.
     */
    public void setShowHalfwayScreen(int title, int body, int button) {
        showHalfwayScreen = true;
        instructionTitle = title;
        instructionBody = body;
        instructionButton = button;
    }

    /**
     * Turns on showInstructionScreen and overwrites any text stored by setShowHalfwayScreen.
     */
    public void setShowIntroductionScreen(int title, int body, int button) {
        showInstructionScreen = true;
        instructionTitle = title;
        instructionBody = body;
        instructionButton = button;
    }

    public void setIsTestPhotoScan(boolean isTestPhotoScan) {
        this.isTestPhotoScan = isTestPhotoScan;
    }

    public void setMustUploadScan(boolean mustUploadScan) {
        this.mustUploadScan = mustUploadScan;
    }
}
