package app.card2;

import org.json.JSONObject;

/**
 * Une implementation doit definir un callback ( pour passer les notifications de progression de chaque etape du processus )
 * cette interface comporte aussi une liste de codes
 */
public interface TerminalHost {
    public void showMessage(String msg);
    public void setCallback(Callback callback);

    /**
     * Receives the result, an error, or progress for each numbered step.
     */
    interface Callback{
        void onSuccess(JSONObject jsonResult);

        void onError(Exception e);

        void onProgress(double percentage, int stepNumber);


    }

    public static class Codes {
        /**
         * Fields are not final, so any code can change these values at runtime.
         */
        public static  int codeOne = 1;
        public static  int codeTwo = 2;
        public static int codeThree = 3;
    }


}
