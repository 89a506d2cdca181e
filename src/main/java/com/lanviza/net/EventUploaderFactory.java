package com.lanviza.net;

/**
 * Makes the uploader for an endpoint.
 */
public class EventUploaderFactory {
    public EventUploader create(String endpoint) {
        return new EventUploader(endpoint);
    }
}
