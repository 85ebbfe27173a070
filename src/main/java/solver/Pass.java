package solver;

/**
 * One measuring pass over a widget tree.
 */
public class Pass {
}
