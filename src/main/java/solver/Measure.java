package solver;

/**
 * Binds widget edges to variables and fixes their values.
 */
public class Measure {
    public static class Variable {
        public int value;
    }

    public Variable createVariable(Object anchor) {
        return new Variable();
    }

    public void addEquals(Variable variable, int value) {
        variable.value = value;
    }
}
