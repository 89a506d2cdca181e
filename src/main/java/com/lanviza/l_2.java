package com.lanviza;

/**
 * Texts of the feedback prompt and the keys of the feedback data kept in SessionDataRegistry.
 */
public class l_2 {
    public static final String C = "Feedback";
    public static final String D = "Would you like to send feedback about this app?";
    public static final String E = "timestamp";
    public static final String F = "feedbackOptions";
    public static final String G = "sessionId";
    public static final String I = "screenName";
    public static final String J = "sessionToken";
    public static final String K = "com.lanviza.feedbackId";
    public static final String L = "uploader";
    public static final String M = "showFeedbackDialog: 'feedback prompt'";
}
