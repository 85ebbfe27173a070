package layout;

/**
 * Lays out the first childCount widgets of children.
 */
public abstract class LayoutPass {
    protected ConstraintWidget[] children = new ConstraintWidget[4];
    protected int childCount = 0;

    public abstract void layout(ConstraintLayout layout);
}
