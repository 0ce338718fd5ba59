package com.telnoza.goodday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

/** What the tests need of the host: the backend stand-in as the app's network, and time passing. */
public final class Host {
    private static Backend backend;

    private Host() {
    }

    /** Starts the backend stand-in once and points the app's plain-http requests at it. */
    public static synchronized Backend backend() throws IOException {
        if (backend == null) {
            // Port 0 lets the system pick a free port. The server starts once per JVM.
            backend = Backend.start(0);
        }
        // Set on every call, not just the first.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    /** Lets the main looper and the app's worker threads run until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 seconds. Each round idles the main looper for 10 ms, then sleeps 10
        // ms, so worker threads can post results back.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Lays the list out (legacy graphics do not) and returns how many rows it shows. */
    public static int rows(RecyclerView list) {
        // With no adapter there is nothing to lay out, so the count is 0.
        if (list.getAdapter() == null) {
            return 0;
        }
        // A fixed 320 by 1400 area. Only rows that fit inside it are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 1400);
        return list.getChildCount();
    }

    /** Taps the row at the position, as a finger does on its container. */
    public static void tapRow(RecyclerView list, int position, int containerId) {
        rows(list);
        // Laid out first, because a position that is not laid out has no view holder, and this
        // line would throw.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View container = row.getId() == containerId ? row : row.findViewById(containerId);
        container.performClick();
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String texts(View view) {
        if (view instanceof android.widget.TextView) {
            // Each text is followed by a newline, in depth-first order. For example, two rows give
            // "Love\nSad\n".
            return ((android.widget.TextView) view).getText().toString() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
