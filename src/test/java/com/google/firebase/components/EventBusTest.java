/*
 * Tests that the bus holds events published before enablePublishingAndFlushPending, replays them
 * once in order, then delivers new ones at once, and that each handler gets only its own type, on
 * its own executor.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;

import com.google.firebase.events.Event;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class EventBusTest {
    private final List<Object> seen = new ArrayList<>();
    /**
     * Collects the own-executor handler's tasks without running them, so the test chooses when
     * that handler runs.
     */
    private final List<Runnable> own = new ArrayList<>();
    /**
     * The default executor runs tasks inline, so default handlers finish before publish returns.
     */
    private final EventBus bus = new EventBus(Runnable::run);

    @Test
    public void queuesUntilFlushThenReplaysInOrderOnceAndDeliversDirectly() {
        bus.subscribe(String.class, e -> seen.add(e.payload));
        bus.publish(new Event<>(String.class, "one"));
        bus.publish(new Event<>(String.class, "two"));
        assertEquals(0, seen.size());
        bus.enablePublishingAndFlushPending();
        // A second flush must replay nothing, or one and two would appear twice.
        bus.enablePublishingAndFlushPending();
        bus.publish(new Event<>(String.class, "three"));
        assertEquals(Arrays.asList("one", "two", "three"), seen);
    }

    @Test
    public void eachHandlerRunsOnItsOwnExecutorAndOnlyForItsType() {
        bus.enablePublishingAndFlushPending();
        bus.subscribe(String.class, own::add, e -> seen.add("own:" + e.payload));
        bus.subscribe(String.class, e -> seen.add("default:" + e.payload));
        bus.subscribe(Integer.class, e -> seen.add("int:" + e.payload));
        bus.publish(new Event<>(String.class, "x"));
        assertEquals(Arrays.asList("default:x"), seen);
        own.get(0).run();
        assertEquals(Arrays.asList("default:x", "own:x"), seen);
        assertEquals(1, own.size());
    }
}
