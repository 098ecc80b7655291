// Stand-in for the Firebase events library's EventHandler type: receives events of one type.
package com.google.firebase.events;

public interface EventHandler<T> {
    void handle(Event<T> event);
}
