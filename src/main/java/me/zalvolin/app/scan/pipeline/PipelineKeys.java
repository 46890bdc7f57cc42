/*
 * Holds six constant tables of eight ints each. final fixes only the array references; any code
 * that can reach the entries can still overwrite them.
 */
package me.zalvolin.app.scan.pipeline;

public class PipelineKeys {
    public static final class Tables {
        public final static int[] tableA = new int[]{79, 75, 126, 77, 128, 142, 60, 143};
        public final static int[] tableB = new int[]{53, 24, 169, 29, 197, 184, 8, 189};
        public final static int[] tableC = new int[]{72, 69, 115, 75, 114, 143, 72, 146};
        public final static int[] tableD = new int[]{33, 8, 160, 24, 160, 192, 33, 204};
        public final static int[] tableE = new int[]{60, 77, 134, 76, 129, 137, 80, 142};
        public final static int[] tableF = new int[]{1, 33, 195, 36, 163, 183, 49, 194};
    }
}
