// Stand-in for the Firebase components library's ComponentFactory type: builds a component.
package com.google.firebase.components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
