package com.google.firebase.d;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

/**
 * Builds a space-separated "first/second" string from the injected set plus any entries d supplies
 * at call time.
 */
public final class b implements g {
    private final d b;
    private final String a;

    b(Set<e> versions, d registrar) {
        this.a = a(versions);
        this.b = registrar;
    }

    public static com.google.firebase.components.b<g> b() {
        // Declares a dependency on the set of e (n with 2) and uses c as the factory.
        return com.google.firebase.components.b.a(g.class).a(new n(e.class, 2)).a(c.a()).a();
    }

    @Override
    public final String a() {
        // With nothing from the registrar, only the fixed string is returned and no trailing space
        // is added.
        if (this.b.a().isEmpty()) {
            return this.a;
        }
        return this.a + " " + a(this.b.a());
    }

    /** Joins the entries as "first/second", separated by spaces. */
    private static String a(Set<e> versions) {
        // An empty set yields an empty string; there is no separator after the last entry.
        StringBuilder builder = new StringBuilder();
        Iterator<e> iterator = versions.iterator();
        while (iterator.hasNext()) {
            e version = iterator.next();
            builder.append(version.a()).append('/').append(version.b());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }
}
