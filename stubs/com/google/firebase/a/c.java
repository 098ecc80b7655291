// Stand-in for the Firebase events library's Publisher type: hands an event to its handlers.
package com.google.firebase.a;

public interface c {
    void a(a<?> event);
}
