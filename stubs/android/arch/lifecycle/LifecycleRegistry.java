// Stand-in for the unserved android.arch.lifecycle 1.1.x library: only the members support library 28 calls.
// Observers must be GenericLifecycleObserver; @OnLifecycleEvent methods are not supported.
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LifecycleRegistry extends Lifecycle {
    /**
     * Held strongly here, while the library keeps the owner in a WeakReference so the registry
     * does not keep it alive.
     */
    private final LifecycleOwner owner;
    private final List<Entry> entries = new ArrayList<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void markState(State state) {
        boolean down = state.compareTo(this.state) < 0;
        this.state = state;
        List<Entry> copy = new ArrayList<>(entries);
        if (down) {
            Collections.reverse(copy); // moving down: latest observer first
        }
        for (Entry e : copy) {
            sync(e);
        }
    }

    public void handleLifecycleEvent(Event event) {
        markState(stateAfter(event));
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (!(observer instanceof GenericLifecycleObserver)) {
            throw new IllegalArgumentException("only GenericLifecycleObserver is supported: " + observer);
        }
        for (Entry e : entries) {
            if (e.observer == observer) {
                return;
            }
        }
        Entry e = new Entry((GenericLifecycleObserver) observer,
                state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        entries.add(e);
        sync(e);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).observer == observer) {
                entries.remove(i);
                return;
            }
        }
    }

    // Steps one observer, event by event, to the current state.
    private void sync(Entry e) {
        while (entries.contains(e) && e.state != state) {
            Event event = e.state.compareTo(state) < 0 ? upFrom(e.state) : downFrom(e.state);
            if (event == null) {
                e.state = state;
                return;
            }
            e.state = stateAfter(event);
            e.observer.onStateChanged(owner, event);
        }
    }

    private static State stateAfter(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return State.STARTED;
            case ON_RESUME:
                return State.RESUMED;
            default:
                return State.DESTROYED;
        }
    }

    private static Event upFrom(State s) {
        switch (s) {
            case INITIALIZED:
                return Event.ON_CREATE;
            case CREATED:
                return Event.ON_START;
            case STARTED:
                return Event.ON_RESUME;
            default:
                return null;
        }
    }

    private static Event downFrom(State s) {
        switch (s) {
            case RESUMED:
                return Event.ON_PAUSE;
            case STARTED:
                return Event.ON_STOP;
            case CREATED:
                return Event.ON_DESTROY;
            default:
                return null;
        }
    }

    private static final class Entry {
        final GenericLifecycleObserver observer;
        State state;

        Entry(GenericLifecycleObserver observer, State state) {
            this.observer = observer;
            this.state = state;
        }
    }
}
