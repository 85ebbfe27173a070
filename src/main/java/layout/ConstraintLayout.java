package layout;

/**
 * The root widget; its size bounds the children that match it.
 */
public class ConstraintLayout extends ConstraintWidget {
}
