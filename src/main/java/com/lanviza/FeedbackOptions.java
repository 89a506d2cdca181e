package com.lanviza;

/**
 * Options of the feedback prompt: d() is the address of a web feedback form opened instead of
 * ProvideFeedbackActivity, or null for that built-in screen.
 */
public class FeedbackOptions {
    private final String feedbackServer;

    public FeedbackOptions(String feedbackServer) {
        this.feedbackServer = feedbackServer;
    }

    public String d() {
        return feedbackServer;
    }
}
