package layout;

/**
 * A widget with four edges and a baseline, sized on each axis by its dimension behaviour.
 */
public class ConstraintWidget {
    public enum DimensionBehaviour { FIXED, WRAP_CONTENT, MATCH_PARENT }

    /**
     * One edge: its margin and the solver variable bound to it.
     */
    public static class Anchor {
        public int value;
        public solver.Measure.Variable variable;
    }

    public DimensionBehaviour[] dimensionBehaviours = {DimensionBehaviour.FIXED, DimensionBehaviour.FIXED};
    public final Anchor left = new Anchor();
    public final Anchor top = new Anchor();
    public final Anchor right = new Anchor();
    public final Anchor bottom = new Anchor();
    public final Anchor baseline = new Anchor();
    public int horizontalResolution = -1;
    public int verticalResolution = -1;
    public int baselineDistance = 0;
    protected int visibility = 0;
    private int width = 0;
    private int height = 0;
    private boolean needsLayout = false;
    private ConstraintWidget parent = null;

    public void setHorizontalDimension(int left, int right) {
        width = right - left;
    }

    public void setVerticalDimension(int top, int bottom) {
        height = bottom - top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setNeedsLayout(boolean needsLayout) {
        this.needsLayout = needsLayout;
    }

    public ConstraintWidget getParent() {
        return parent;
    }

    public void setParent(ConstraintWidget parent) {
        this.parent = parent;
    }

    public void reset() {
        parent = null;
        width = 0;
        height = 0;
        horizontalResolution = -1;
        verticalResolution = -1;
    }

    public void updateChildrenState(solver.Pass pass) {
    }
}
