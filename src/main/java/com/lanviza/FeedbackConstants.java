/*
 * Shared strings: the prompt's title and message, keys of the map stored in SessionDataRegistry,
 * and the log text.
 */
package com.lanviza;

/**
 * Texts of the feedback prompt and the keys of the feedback data kept in SessionDataRegistry.
 */
public class FeedbackConstants {
    public static final String FEEDBACK_TITLE = "Feedback";
    public static final String PROMPT_MESSAGE = "Would you like to send feedback about this app?";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_FEEDBACK_OPTIONS = "feedbackOptions";
    public static final String KEY_SESSION_ID = "sessionId";
    public static final String KEY_SCREEN_NAME = "screenName";
    public static final String KEY_SESSION_TOKEN = "sessionToken";
    /**
     * Intent extra holding the int id of the stored data; ProvideFeedbackActivity defaults it to
     * -1.
     */
    public static final String EXTRA_FEEDBACK_ID = "com.lanviza.feedbackId";
    /**
     * Maps to an EventUploader object, not to a string.
     */
    public static final String KEY_UPLOADER = "uploader";
    public static final String LOG_SHOW_PROMPT = "showFeedbackDialog: 'feedback prompt'";
}
