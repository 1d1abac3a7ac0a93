package com.brinoro.carpricesinpakistan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The Android host's part that Robolectric leaves out, for the tests and the launcher: the backend
 * replacement (stubs/backend.py, stopped when the JVM ends), the manifest's providers as a device
 * creates them at process start, and moving the clock while answers come on other threads.
 */
final class Host {
    private Host() {
    }

    static synchronized void start() throws Exception {
        if (!backendAnswers()) {
            Process backend = new ProcessBuilder("python3", "stubs/backend.py").inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
            waitFor(Host::backendAnswers, 10000);
        }
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo p : pi.providers) {
            ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(p.authority);
            if (client == null) {
                throw new IllegalStateException("provider not created: " + p.name);
            }
            client.close();
        }
    }

    private static boolean backendAnswers() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 80), 300);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Moves the clock in 50 ms steps until the condition holds or the time is up. */
    static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the activity that the app started last, as the host does; fails on another screen. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the list shows at least one row. */
    static void loaded(RecyclerView list) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.findViewHolderForAdapterPosition(0) != null, 15000);
        if (list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
            throw new AssertionError("list stayed empty");
        }
    }

    /** Taps the view with that id in the row at that position, as a user's tap. */
    static void tap(RecyclerView list, int position, int id) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
