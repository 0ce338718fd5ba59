// Stand-in for the unserved android.arch.lifecycle 1.1.x library: only the members support library 28 calls.
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
