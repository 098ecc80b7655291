// Stand-in for the Firebase events library's EventHandler type: receives events of one type.
package com.google.firebase.a;

public interface b<T> {
    void a(a<T> event);
}
