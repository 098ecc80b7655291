// Stand-in for the Firebase events library's Publisher type: hands an event to its handlers.
package com.google.firebase.events;

public interface Publisher {
    void publish(Event<?> event);
}
