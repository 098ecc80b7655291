package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * Builds a space-separated "first/second" string from the injected set plus any entries the
 * registrar supplies at call time.
 */
public final class DefaultUserAgentPublisher implements UserAgentPublisher {
    private final GlobalLibraryVersionRegistrar registrar;
    private final String injectedUserAgent;

    DefaultUserAgentPublisher(Set<LibraryVersion> versions, GlobalLibraryVersionRegistrar registrar) {
        this.injectedUserAgent = toUserAgent(versions);
        this.registrar = registrar;
    }

    public static Component<UserAgentPublisher> component() {
        // Declares a dependency on the set of LibraryVersion (kind 2) and uses
        // UserAgentPublisherFactory as the factory.
        return Component.builder(UserAgentPublisher.class).add(new Dependency(LibraryVersion.class, 2))
                .factory(UserAgentPublisherFactory.getInstance()).build();
    }

    @Override
    public final String getUserAgent() {
        // With nothing from the registrar, only the fixed string is returned and no trailing space
        // is added.
        if (this.registrar.getRegisteredVersions().isEmpty()) {
            return this.injectedUserAgent;
        }
        return this.injectedUserAgent + " " + toUserAgent(this.registrar.getRegisteredVersions());
    }

    /** Joins the entries as "first/second", separated by spaces. */
    private static String toUserAgent(Set<LibraryVersion> versions) {
        // An empty set yields an empty string; there is no separator after the last entry.
        StringBuilder builder = new StringBuilder();
        Iterator<LibraryVersion> iterator = versions.iterator();
        while (iterator.hasNext()) {
            LibraryVersion version = iterator.next();
            builder.append(version.getLibraryName()).append('/').append(version.getVersion());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }
}
