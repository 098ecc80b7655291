/*
 * Tests that the user agent joins the injected versions and then the registrar's as
 * space-separated name/version pairs, and that the component declares one set dependency on
 * LibraryVersion whose factory builds a publisher from the container's set.
 */
package com.google.firebase.platforminfo;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import org.junit.Test;

public class DefaultUserAgentPublisherTest {
    /**
     * A LinkedHashSet keeps a before b, so the expected string has a fixed order.
     */
    private final Set<LibraryVersion> versions = new LinkedHashSet<>(Arrays.asList(LibraryVersion.create("a", "1"), LibraryVersion.create("b", "2")));

    @Test
    public void joinsInjectedVersionsThenRegistrarOnes() {
        // A fresh registrar rather than the shared instance, so versions registered elsewhere
        // can't appear in the result.
        GlobalLibraryVersionRegistrar registrar = new GlobalLibraryVersionRegistrar();
        DefaultUserAgentPublisher agent = new DefaultUserAgentPublisher(versions, registrar);
        assertEquals("a/1 b/2", agent.getUserAgent());
        registrar.registerVersion(LibraryVersion.create("c", "3"));
        // Registering c after the publisher was built still changes the result, so the registrar
        // is read on each call.
        assertEquals("a/1 b/2 c/3", agent.getUserAgent());
    }

    @Test
    public void componentDeclaresSetOfVersionsAndFactoryBuildsFromContainer() {
        Component<UserAgentPublisher> component = DefaultUserAgentPublisher.component();
        Dependency dependency = component.dependencies.iterator().next();
        assertEquals(Arrays.asList(LibraryVersion.class, 2, 1),
                Arrays.asList(dependency.type, dependency.kind, component.dependencies.size()));
        Object built = component.factory.create(new ComponentContainer() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Set<T> setOf(Class<T> type) {
                return type == LibraryVersion.class ? (Set<T>) versions : new LinkedHashSet<>();
            }
        });
        assertEquals("a/1 b/2", ((UserAgentPublisher) built).getUserAgent());
    }
}
