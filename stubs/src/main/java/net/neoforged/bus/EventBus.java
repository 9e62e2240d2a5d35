// Stand-in for the game's EventBus: only the members the mod calls.
package net.neoforged.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;

/** A working event bus: dispatch by event class (supertypes included), priority order, cancellation. */
public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> action,
                            boolean untyped, long order) {
    }

    private final String name;
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Class<?>, List<Listener>> byType = new ConcurrentHashMap<>();
    private long counter;

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        boolean found = false;
        for (Class<?> c = cls; c != null && c != Object.class; c = statics ? null : c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
                if (ann == null) continue;
                if (Modifier.isStatic(m.getModifiers()) != statics) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + m + (statics
                            ? " must be static: register() was given a class" : " must not be static: register() was given an object"));
                }
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
                }
                m.setAccessible(true);
                Object receiver = statics ? null : target;
                add(params[0], ann.priority(), ann.receiveCanceled(), event -> invoke(m, receiver, event), false);
                found = true;
            }
        }
        if (!found) {
            throw new IllegalArgumentException(cls + " has no @SubscribeEvent methods, but register was called anyway."
                    + (statics ? " (static methods are registered for a Class)" : " (instance methods are registered for an object)"));
        }
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error er) throw er;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        addListener(EventPriority.NORMAL, false, eventType, listener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> listener) {
        add(eventType, priority, receiveCanceled, (Consumer<Event>) listener, false);
    }

    private synchronized void add(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> action, boolean untyped) {
        listeners.add(new Listener(type, priority, receiveCanceled, action, untyped, counter++));
        byType.clear();
    }

    private synchronized List<Listener> listenersFor(Class<?> eventClass) {
        return byType.computeIfAbsent(eventClass, c -> {
            List<Listener> list = new ArrayList<>();
            for (Listener l : listeners) {
                if (l.type.isAssignableFrom(c)) list.add(l);
            }
            list.sort(Comparator.comparing(Listener::priority).thenComparingLong(Listener::order));
            return List.copyOf(list);
        });
    }

    @Override
    public <T extends Event> T post(T event) {
        for (Listener l : listenersFor(event.getClass())) {
            if (event instanceof ICancellableEvent c && c.isCanceled() && !l.receiveCanceled) continue;
            if (!l.untyped) {
                l.action.accept(event);
                continue;
            }
            try {
                l.action.accept(event);
            } catch (ClassCastException e) {
                // A bare lambda for another event type fails its cast before its body runs: skip it.
                StackTraceElement[] st = e.getStackTrace();
                boolean atEntry = st.length > 0 && (st[0].getClassName().equals(EventBus.class.getName())
                        || st[0].getClassName().contains("$$Lambda"));
                if (!atEntry) throw e;
            }
        }
        return event;
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }
}
