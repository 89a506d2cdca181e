package com.lanviza.l;

/**
 * Makes the uploader for an endpoint.
 */
public class e {
    public d a(String endpoint) {
        return new d(endpoint);
    }
}
