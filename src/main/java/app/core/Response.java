package app.core;

import org.json.JSONObject;

public interface Response {

    enum ResponseState {
        /**
         * The EMPTY_BECAUSE states tell apart the reasons a response has no content.
         */
        NULL, FINE, EMPTY_BECAUSE_NO_INTERNET, EMPTY_BECAUSE_NOT_PROPERLY_LOGGED,
        EMPTY_BECAUSE_MOCK, EMPTY_BECAUSE_MESSAGE,
        OTHER_PROBLEM
    }

    JSONObject toJson();

    String getMessage();

    ResponseState getState();

    /**
     * Used to create a {@link Response} object from its representation in other formats.
     */
    interface ResponseFactory {

        /**
         * The empty flag lets a caller make an empty response while still passing the JSON and
         * session.
         */
        Response createFromJson(JSONObject responseJson, Session session, boolean empty);

        Response create();
    }
}
