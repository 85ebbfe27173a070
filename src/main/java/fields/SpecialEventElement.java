package fields;

/** A card element type that app.visitor.Visitor dispatches on; it holds no data of its own. */
public class SpecialEventElement {
}
