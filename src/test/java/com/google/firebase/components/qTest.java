package com.google.firebase.components;

import static org.junit.Assert.assertEquals;

import com.google.firebase.a.a;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class qTest {
    private final List<Object> seen = new ArrayList<>();
    private final List<Runnable> own = new ArrayList<>();
    private final q bus = new q(Runnable::run);

    @Test
    public void queuesUntilFlushThenReplaysInOrderOnceAndDeliversDirectly() {
        bus.a(String.class, e -> seen.add(e.b));
        bus.a(new a<>(String.class, "one"));
        bus.a(new a<>(String.class, "two"));
        assertEquals(0, seen.size());
        bus.a();
        bus.a();
        bus.a(new a<>(String.class, "three"));
        assertEquals(Arrays.asList("one", "two", "three"), seen);
    }

    @Test
    public void eachHandlerRunsOnItsOwnExecutorAndOnlyForItsType() {
        bus.a();
        bus.a(String.class, own::add, e -> seen.add("own:" + e.b));
        bus.a(String.class, e -> seen.add("default:" + e.b));
        bus.a(Integer.class, e -> seen.add("int:" + e.b));
        bus.a(new a<>(String.class, "x"));
        assertEquals(Arrays.asList("default:x"), seen);
        own.get(0).run();
        assertEquals(Arrays.asList("default:x", "own:x"), seen);
        assertEquals(1, own.size());
    }
}
