package com.lanviza;

/**
 * Options of the feedback prompt: getFeedbackServer() is the address of a web feedback form opened instead of
 * ProvideFeedbackActivity, or null for that built-in screen.
 */
public class FeedbackOptions {
    private final String feedbackServer;

    public FeedbackOptions(String feedbackServer) {
        this.feedbackServer = feedbackServer;
    }

    public String getFeedbackServer() {
        return feedbackServer;
    }
}
