/*
 * Builds the ordered photo steps of a foot scan, with three steps per foot (inside, top, outside)
 * and a raw-resource hint on each. stepsFor returns one foot's steps. stepsForWithTest returns the
 * chosen foot's steps and then the other foot's, optionally led by an extra test photo step. The
 * helpers create fresh ScanStep objects on every call before setting flags on the first step of a
 * list, so screens chosen for one scan never carry into another. Numbering with setProgress is
 * always the final pass.
 */
package me.zalvolin.app.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.zalvolin.app.R;
import me.zalvolin.app.domain.entities.scan.Foot;
import me.zalvolin.app.domain.entities.scan.Hint;
import me.zalvolin.app.domain.entities.scan.PhotoCheck;
import me.zalvolin.app.domain.entities.scan.Position;
import me.zalvolin.app.domain.entities.scan.ScanStep;

public class FootScanSteps {

    /**
     * Arrays.asList gives a fixed-size list, so callers copy it into an ArrayList before adding
     * more steps.
     */
    private static List<ScanStep> leftFootSteps() {
        return Arrays.asList(
                new ScanStep(Foot.LEFT, Position.INSIDE, new Hint(R.raw.left_inside)),
                new ScanStep(Foot.LEFT, Position.TOP, new Hint(R.raw.left_top)),
                new ScanStep(Foot.LEFT, Position.OUTSIDE, new Hint(R.raw.left_outside))
        );
    }

    private static List<ScanStep> rightFootSteps() {
        return Arrays.asList(
                new ScanStep(Foot.RIGHT, Position.INSIDE, new Hint(R.raw.right_inside)),
                new ScanStep(Foot.RIGHT, Position.TOP, new Hint(R.raw.right_top)),
                new ScanStep(Foot.RIGHT, Position.OUTSIDE, new Hint(R.raw.right_outside))
        );
    }

    /**
     * Only when test is true does the first step get the introduction screen, flashing help and
     * the photo-check screen; either way the same list object is returned.
     */
    private static List<ScanStep> addIntroduction(List<ScanStep> steps, boolean test) {
        ScanStep firstStep = steps.get(0);
        if (test) {
            firstStep.setShowIntroductionScreen(
                    R.string.onboarding_tryout_instruction_finish_title,
                    R.string.onboarding_tryout_instruction_finish_body_left,
                    R.string.onboarding_tryout_instruction_finish_button_start
            );
            firstStep.flashHelp = true;
            firstStep.setShowPhotoCheckScreen(
                    R.string.lets_check_title,
                    photoChecks()
            );
        }
        return steps;
    }

    /**
     * stepsForWithTest applies this to the second foot's list, so the halfway screen is attached
     * to the first photo after switching feet.
     */
    private static List<ScanStep> addHalfwayScreen(List<ScanStep> steps) {
        ScanStep firstStep = steps.get(0);
        firstStep.setShowHalfwayScreen(
                R.string.scan_process_halfway_title,
                R.string.scan_process_halfway_body,
                R.string.scan_process_halfway_button);
        return steps;
    }

    private static ArrayList<PhotoCheck> photoChecks() {
        ArrayList<PhotoCheck> checks = new ArrayList<>();
        checks.add(new PhotoCheck(R.string.lets_check_corners_visible, R.drawable.pc_no_corners_visible));
        checks.add(new PhotoCheck(R.string.lets_check_paper_flat, R.drawable.pc_paper_flat));
        checks.add(new PhotoCheck(R.string.lets_check_direct_sunlight, R.drawable.pc_direct_sunlight));
        checks.add(new PhotoCheck(R.string.lets_check_correct_paper, R.drawable.pc_correct_paper));
        return checks;
    }

    public static List<ScanStep> stepsFor(Foot foot) {
        List<ScanStep> steps = new ArrayList<>();
        List<ScanStep> footSteps;
        if (foot == Foot.LEFT) {
            footSteps = leftFootSteps();
        } else if (foot == Foot.RIGHT) {
            footSteps = rightFootSteps();
        } else {
            // Reached for null or any Foot value other than LEFT and RIGHT.
            throw new IllegalArgumentException();
        }
        steps.addAll(footSteps);

        for (int i = 0; i < steps.size(); i++) {
            ScanStep step = steps.get(i);
            // With three steps this sets (0, 2), (1, 2), (2, 2), so the second argument is the
            // last index.
            step.setProgress(i, steps.size() - 1);
        }

        return steps;
    }

    public static List<ScanStep> stepsForWithTest(Foot foot, boolean test) {
        List<ScanStep> steps = new ArrayList<>();
        if (test) {
            // The test step repeats the chosen foot's inside photo and is flagged as a test scan
            // that needs no upload; it never gets a setProgress call.
            ScanStep testStep = new ScanStep(foot, Position.INSIDE, new Hint(
                    foot == Foot.LEFT ? R.raw.left_inside : R.raw.right_inside
            ));
            testStep.setMustUploadScan(false);
            testStep.setIsTestPhotoScan(true);
            testStep.flashHelp = true;
            steps.add(testStep);
        }
        List<ScanStep> footSteps;
        List<ScanStep> stepsForOtherFoot;
        if (foot == Foot.LEFT) {
            footSteps = addIntroduction(leftFootSteps(), test);
            stepsForOtherFoot = rightFootSteps();
        } else if (foot == Foot.RIGHT) {
            footSteps = addIntroduction(rightFootSteps(), test);
            stepsForOtherFoot = leftFootSteps();
        } else {
            throw new IllegalArgumentException();
        }
        steps.addAll(footSteps);
        steps.addAll(addHalfwayScreen(stepsForOtherFoot));

        // be sure to skip the first step if it's a test
        for (int i = (test ? 1 : 0); i < steps.size(); i++) {
            ScanStep step = steps.get(i);
            // Without a test, the six foot steps get 0 to 5 of 6. With a test the list holds seven
            // steps, index 0 is skipped, and indexes 1 to 6 still map to 0 to 5.
            step.setProgress(i - (test ? 1 : 0), 6);
        }

        return steps;
    }

}
