// Stand-in for the Firebase platform-info library's UserAgentPublisher type: gives the user agent.
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
    String getUserAgent();
}
