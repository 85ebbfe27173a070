/*
 * Pins a widget that matches its parent's size to fixed edge positions in the measure, one axis at
 * a time, and tests whether a value carries all bits of a flag mask. applyMatchParent first clears
 * both resolution markers. Then, for each axis where the parent is not WRAP_CONTENT and the widget
 * is MATCH_PARENT, it creates solver variables for the two edge anchors, fixes them from the
 * margins and the parent size, and records the span on the widget.
 */
package layout;

/**
 * Resolves widgets that match a fixed-size parent directly, and tests flag bits
 */
public class ConstraintMeasurer {

    static boolean[] flags = new boolean[3];

    static void applyMatchParent(ConstraintLayout setup, solver.Measure measure, ConstraintWidget constraintWidget) {
        // Both markers start at -1, so an axis that is not pinned below keeps -1; only a pinned
        // axis is set to 2.
        constraintWidget.horizontalResolution = -1;
        constraintWidget.verticalResolution = -1;
        // test if we're in a WRAP CONTENT parent, if so, don't apply change
        if (setup.dimensionBehaviours[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
            if (constraintWidget.dimensionBehaviours[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
                int left = constraintWidget.left.value;
                // Example: parent width 100, left margin 5 and right margin 10 give left 5 and
                // right 90, so the widget spans 85.
                int right = setup.getWidth() - constraintWidget.right.value;
                constraintWidget.left.variable = measure.createVariable(constraintWidget.left);
                constraintWidget.right.variable = measure.createVariable(constraintWidget.right);
                measure.addEquals(constraintWidget.left.variable, left);
                measure.addEquals(constraintWidget.right.variable, right);
                constraintWidget.horizontalResolution = 2;
                constraintWidget.setHorizontalDimension(left, right);
            }
        }

        // test if we're in a WRAP CONTENT parent, if so, don't apply change
        if (setup.dimensionBehaviours[1] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
            if (constraintWidget.dimensionBehaviours[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
                int top = constraintWidget.top.value;
                int bottom = setup.getHeight() - constraintWidget.bottom.value;
                constraintWidget.top.variable = measure.createVariable(constraintWidget.top);
                constraintWidget.bottom.variable = measure.createVariable(constraintWidget.bottom);
                measure.addEquals(constraintWidget.top.variable, top);
                measure.addEquals(constraintWidget.bottom.variable, bottom);
                // The baseline gets a variable only when the widget has a positive baseline
                // distance or its visibility is 8. It is pinned at top plus that distance.
                if (constraintWidget.baselineDistance > 0 || constraintWidget.getVisibility() == 8) {
                    constraintWidget.baseline.variable = measure.createVariable(constraintWidget.baseline);
                    measure.addEquals(constraintWidget.baseline.variable, top + constraintWidget.baselineDistance);
                }
                constraintWidget.verticalResolution = 2;
                constraintWidget.setVerticalDimension(top, bottom);
            }
        }
    }

    /**
     * True only when every bit of flag is also set in value; a flag of 0 always gives true.
     */
    public static final boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }

}
