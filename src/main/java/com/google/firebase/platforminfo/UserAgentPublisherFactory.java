package com.google.firebase.platforminfo;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Stateless factory shared as a single instance.
 */
final class UserAgentPublisherFactory implements ComponentFactory {
    private static final UserAgentPublisherFactory INSTANCE = new UserAgentPublisherFactory();

    private UserAgentPublisherFactory() {
    }

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object create(ComponentContainer container) {
        // Pulls the set of LibraryVersion from the container and pairs it with the global registrar.
        return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class),
                GlobalLibraryVersionRegistrar.getInstance());
    }
}
