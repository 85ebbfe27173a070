package app.presentation;

/**
 * Each subclass turns an exception into a screen state carrying its own error type.
 */
public abstract class ScreenStateMapper<ScreenErrorType> {

    public interface ScreenState<ScreenErrorType> {
        ScreenErrorType getErrorType();

        String getMessage();
    }

    public abstract ScreenState<ScreenErrorType> fromException(Exception exc);

    /**
     * The state returns type and message exactly as passed, including null.
     */
    protected ScreenState<ScreenErrorType> createError(final ScreenErrorType type, final String message) {
        return new ScreenState<ScreenErrorType>() {
            @Override // app.presentation.ScreenStateMapper.ScreenState
            public String getMessage() {
                return message;
            }

            @Override // app.presentation.ScreenStateMapper.ScreenState
            public ScreenErrorType getErrorType() {
                return type;
            }
        };
    }
}
