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
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.example.util.Constant;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The Android host's part that Robolectric leaves out, for the tests and the launcher: the backend
 * replacement (stubs/backend.py, stopped when the JVM ends), the device id and the manifest's
 * providers as a device has them at process start, and moving the clock while answers come on
 * other threads.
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
        // a device has an ANDROID_ID (MyApplication.UserDeviceID); Robolectric's settings hold none
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo p : pi.providers) {
            ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(p.authority);
            if (client == null) {
                throw new IllegalStateException("provider not created: " + p.name);
            }
            client.close();
        }
    }

    /**
     * Until closed, the answers to URLs containing part come from the backend changed by change,
     * as a faulty server or network sends them (through a proxy on this machine).
     */
    static AutoCloseable serverChanges(String part, UnaryOperator<String> change) throws IOException {
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            byte[] body;
            try (InputStream in = exchange.getRequestURI().toURL().openConnection(Proxy.NO_PROXY).getInputStream()) {
                body = change.apply(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        proxy.start();
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return uri.toString().contains(part) ? List.of(new Proxy(Proxy.Type.HTTP, proxy.getAddress())) : direct.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return () -> {
            ProxySelector.setDefault(direct);
            proxy.stop(0);
        };
    }

    /** The answer unchanged, half a second late, as a slow network brings it. */
    static String late(String answer) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    private static boolean backendAnswers() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 80), 300);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Ad pacing off, as with click counts of 0 in the settings row: every list tap opens its screen
     * at once. Constant's fields are static and outlive a test.
     */
    static void directTaps() {
        Constant.AD_COUNT = 0;
        Constant.INTERSTITIAL_MAIN_ADCLICK = 0;
        Constant.INTERSTITIAL_CATEGORY_ADCLICK = 0;
        Constant.INTERSTITIAL_LISTING_ADCLICK = 0;
        Constant.INTERSTITIAL_DETAIL_ADCLICK = 0;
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
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Waits until the list shows at least one row. */
    static void loaded(RecyclerView list) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.findViewHolderForAdapterPosition(0) != null, 15000);
        if (list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
            throw new AssertionError("list stayed empty");
        }
    }

    /** Opens the home screen and waits for its last load, the brand row. */
    static MainActivity home() throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        loaded((RecyclerView) home.findViewById(R.id.rv_brand));
        return home;
    }

    /** The row at that position, scrolled into view. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view with that id in the row at that position, as a user's tap. */
    static void tap(RecyclerView list, int position, int id) throws InterruptedException {
        row(list, position).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A row bound to the item at first and then, as a recycled row, to the item at second. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static View rebound(ViewGroup parent, RecyclerView.Adapter adapter, int first, int second) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        adapter.bindViewHolder(holder, second);
        return holder.itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts of the views with that id in every row, top to bottom. */
    static List<String> texts(RecyclerView list, int id) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    /** The intent of the screen that the app started last, without creating it. */
    static Intent started(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /** Selects the item of the activity's toolbar menu, as a user's tap does. */
    static void menu(Activity activity, int itemId) {
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a product's details as a list row does (the tap itself is tested in DetailsTest) and
     * waits for the last of its loads, the review preview.
     */
    static ReviewDetailsActivity details(String id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewDetailsActivity.class).putExtra("Id", id);
        return loaded(Robolectric.buildActivity(ReviewDetailsActivity.class, intent).setup().get());
    }

    static ReviewDetailsActivity loaded(ReviewDetailsActivity details) throws InterruptedException {
        RecyclerView comments = details.findViewById(R.id.recycler_comment);
        waitFor(() -> comments.getAdapter() != null, 20000);
        return details;
    }
}
