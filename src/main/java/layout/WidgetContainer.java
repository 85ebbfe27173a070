/*
 * Holds padding, size limits, wrap sizes and measurement cache state for a container, and lays out
 * by flagging its children. layout ignores its argument and only marks each non-null child as
 * needing layout; no measuring happens here.
 */
package layout;

/**
 * Represent a basic widget container
 */
public class WidgetContainer extends LayoutPass {

    private int leftPadding = 0;
    private int topPadding = 0;
    private int rightPadding = 0;
    private int bottomPadding = 0;
    private int minWidth = 0;
    private int minHeight = 0;
    private int maxWidth = 0;
    private int maxHeight = 0;
    private boolean optimized = false;
    private int wrapWidth = 0;
    private int wrapHeight = 0;
    protected measurement.Cache.Entry measureCache = new measurement.Cache.Entry();
    measurement.Cache.Slot measurer = null;

    public boolean isOptimized() {
        return optimized;
    }

    @Override
    public void layout(ConstraintLayout layout) {
        layoutChildren();
    }

    public void layoutChildren() {
        // Only the first childCount slots of children are visited, and null slots are skipped.
        for (int i = 0; i < childCount; i++) {
            ConstraintWidget constraintWidget = children[i];
            if (constraintWidget != null) {
                constraintWidget.setNeedsLayout(true);
            }
        }
    }
}
