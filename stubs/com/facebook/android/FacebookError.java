// Stand-in for the Facebook SDK's error: an error the Graph answered.
package com.facebook.android;

public class FacebookError extends RuntimeException {
    public FacebookError(String message) {
        super(message);
    }
}
