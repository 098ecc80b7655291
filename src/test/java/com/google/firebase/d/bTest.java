package com.google.firebase.d;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.n;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import org.junit.Test;

public class bTest {
    private final Set<e> versions = new LinkedHashSet<>(Arrays.asList(e.a("a", "1"), e.a("b", "2")));

    @Test
    public void joinsInjectedVersionsThenRegistrarOnes() {
        d registrar = new d();
        b agent = new b(versions, registrar);
        assertEquals("a/1 b/2", agent.a());
        registrar.a(e.a("c", "3"));
        assertEquals("a/1 b/2 c/3", agent.a());
    }

    @Test
    public void componentDeclaresSetOfVersionsAndFactoryBuildsFromContainer() {
        com.google.firebase.components.b<g> component = b.b();
        n dependency = component.b.iterator().next();
        assertEquals(Arrays.asList(e.class, 2, 1), Arrays.asList(dependency.a, dependency.b, component.b.size()));
        Object built = component.c.a(new com.google.firebase.components.e() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Set<T> b(Class<T> type) {
                return type == e.class ? (Set<T>) versions : new LinkedHashSet<>();
            }
        });
        assertEquals("a/1 b/2", ((g) built).a());
    }
}
