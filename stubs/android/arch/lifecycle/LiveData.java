// Stand-in for the unserved android.arch.lifecycle 1.1.x library: only the members support library 28 calls.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public abstract class LiveData<T> {
    private final List<Binding> bindings = new ArrayList<>();
    private int activeCount;
    private int version = -1;
    private T data;

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // A repeated observer returns silently even when its owner differs, whereas the library
        // throws IllegalArgumentException for the same observer under another lifecycle.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || find(observer) != null) {
            return;
        }
        Binding b = new Binding(owner, observer);
        bindings.add(b);
        owner.getLifecycle().addObserver(b);
    }

    public void removeObserver(Observer<? super T> observer) {
        Binding b = find(observer);
        if (b != null) {
            bindings.remove(b);
            b.owner.getLifecycle().removeObserver(b);
            b.setActive(false);
        }
    }

    public T getValue() {
        return data;
    }

    public boolean hasActiveObservers() {
        return activeCount > 0;
    }

    protected void postValue(final T value) {
        // Each post is delivered on its own, whereas the library keeps one pending value, so
        // several posts before the main thread runs deliver only the last.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    protected void setValue(T value) {
        version++;
        data = value;
        for (Binding b : new ArrayList<>(bindings)) {
            b.deliver();
        }
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    private Binding find(Observer<? super T> observer) {
        for (Binding b : bindings) {
            if (b.observer == observer) {
                return b;
            }
        }
        return null;
    }

    // Follows the owner's lifecycle: active while at least STARTED, removed when DESTROYED.
    private class Binding implements GenericLifecycleObserver {
        final LifecycleOwner owner;
        final Observer<? super T> observer;
        boolean active;
        int lastVersion = -1;

        Binding(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
            } else {
                setActive(owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
            }
        }

        void setActive(boolean newActive) {
            if (newActive == active) {
                return;
            }
            active = newActive;
            activeCount += active ? 1 : -1;
            if (active && activeCount == 1) {
                onActive();
            } else if (!active && activeCount == 0) {
                onInactive();
            }
            deliver();
        }

        void deliver() {
            if (active && bindings.contains(this) && lastVersion < version) {
                lastVersion = version;
                observer.onChanged(data);
            }
        }
    }
}
