/*
 * Keeps a mutable list of child widgets and moves widgets between groups. add appends the widget,
 * detaches it from any earlier parent group, and then makes this group its parent. reset and
 * updateChildrenState pass through to the children.
 */
package layout;

import java.util.ArrayList;

/**
 * Represents a Widget grouping container
 */
public class WidgetGroup extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<ConstraintWidget>();

    public ArrayList<ConstraintWidget> getChildren() {
        return children;
    }

    /**
     * Add a widget to the list
     *
     * @param widget the widget to add
     */
    public void add(ConstraintWidget widget) {
        children.add(widget);
        // The old parent is cast to WidgetGroup, and its remove also resets the widget; that reset
        // runs before setParent links the widget here.
        if (widget.getParent() != null) {
            WidgetGroup previousGroup = (WidgetGroup) widget.getParent();
            previousGroup.remove(widget);
        }
        widget.setParent(this);
    }

    public void layoutRecursive() {
        if (children == null) {
            return;
        }
        int count = children.size();
        // Only nested groups are visited, so the recursion walks the group tree and makes no call
        // on plain widgets.
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = children.get(i);
            if (widget instanceof WidgetGroup) {
                ((WidgetGroup) widget).layoutRecursive();
            }
        }
    }

    public void remove(ConstraintWidget widget) {
        // Unlike removeAll, this also resets the removed widget.
        children.remove(widget);
        widget.reset();
    }

    public void removeAll() {
        children.clear();
    }

    /**
     * Reset the layout
     */
    @Override
    public void reset() {
        children.clear();
        super.reset();
    }

    @Override
    public void updateChildrenState(solver.Pass pass) {
        super.updateChildrenState(pass);
        for (int i = 0, count = children.size(); i < count; i++) {
            children.get(i).updateChildrenState(pass);
        }
    }
}
