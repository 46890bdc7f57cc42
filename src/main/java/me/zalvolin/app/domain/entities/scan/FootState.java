/*
 * Pairs a foot with a capture position and looks up the settings that view needs: a rotation
 * angle, a min and a max rectangle table from PipelineKeys.Tables, and the position ordinal. Each
 * lookup first branches on the foot and then switches on the position. The right foot mirrors the
 * left: left OUTSIDE and right INSIDE share values, as do left INSIDE and right OUTSIDE, while TOP
 * gives the same result for both feet. Instances come only from the static factories, and
 * startLeft and startRight both begin at INSIDE.
 */
package me.zalvolin.app.domain.entities.scan;

import java.util.Locale;

import me.zalvolin.app.scan.pipeline.PipelineKeys;

public class FootState implements ScanState {

    public Foot foot;
    public Position position;

    /**
     * Private, so instances come from create, startLeft or startRight; the arguments are foot
     * first, then position.
     */
    private FootState(Foot leftOrRight, Position topOrSide) {
        this.position = topOrSide;
        this.foot = leftOrRight;
    }

    public static FootState create(Foot foot, Position position) {
        return new FootState(foot, position);
    }

    /**
     * Two states are equal when both enum fields match by ==, so a null foot or position on both
     * sides also counts as a match.
     */
    @Override public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FootState)) return false;

        FootState state = (FootState) other;
        if (foot == state.foot && position == state.position) return true;

        return false;
    }

    /**
     * Any foot other than LEFT, including null, takes the right-foot table; for example, LEFT with
     * OUTSIDE gives -35 and RIGHT with OUTSIDE gives 35.
     */
    public int getAngleForFootState() {
        if (foot == Foot.LEFT) {
            return getAngleForLeftFoot();
        } else {
            return getAngleForRightFoot();
        }
    }

    private int getAngleForLeftFoot() {
        switch (position) {
            case OUTSIDE:
                return -35;
            case TOP:
                return -20;
            case INSIDE:
                return 35;
            default:
                // Reached only if Position gains a constant with no case here; a null position
                // throws NullPointerException at the switch instead.
                throw new IllegalStateException();
        }
    }

    private int getAngleForRightFoot() {
        switch (position) {
            case OUTSIDE:
                return 35;
            case TOP:
                return -20;
            case INSIDE:
                return -35;
            default:
                throw new IllegalStateException();
        }
    }

    public String getFootAsString() {
        return foot.toString().toLowerCase(Locale.ROOT);
    }

    /**
     * Returns the array object held in PipelineKeys.Tables, so writing into the result changes it
     * for every state that shares that table.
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

    /**
     * Depends on the declaration order in Position: INSIDE is 0, TOP is 1 and OUTSIDE is 2, so
     * reordering that enum changes this value.
     */
    public int getPositionOrdinal() {
        return position.ordinal();
    }

    private int[] getMaxRectLeftFoot() {
        switch (position) {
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
        switch (position) {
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
        switch (position) {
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
        switch (position) {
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
     * Both starting states use INSIDE, the first Position constant, and differ only in the foot.
     */
    public static FootState startLeft() {
        return new FootState(Foot.LEFT, Position.INSIDE);
    }

    public static FootState startRight() {
        return new FootState(Foot.RIGHT, Position.INSIDE);
    }

    @Override public String toString() {
        return "FootState{" +
        "foot=" + foot +
        ", position=" + position +
        '}';
    }
}
