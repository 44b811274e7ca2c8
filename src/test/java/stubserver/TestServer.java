package stubserver;

import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.List;

import io.reactivex.observers.BaseTestConsumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tests' access to the stand-in API server (stubs/stubserver), on the port of base_url. One runs at a
 * time in the JVM: each Robolectric sandbox loads its own copy of this class, so a sandbox that finds
 * another's server stops it and starts its own.
 */
public final class TestServer {

    private static final String RUNNING = "stubserver.running";
    private static StubServer server;
    private static Closeable stop;

    private TestServer() {
    }

    public static synchronized StubServer get() throws IOException {
        Object running = System.getProperties().get(RUNNING);
        if (server == null || running != stop) {
            if (running instanceof Closeable) {
                ((Closeable) running).close();
            }
            server = StubServer.start(StubServer.settingsPort(new File(".")));
            stop = server::stop;
            System.getProperties().put(RUNNING, stop);
        }
        return server;
    }

    /** Runs the main looper until an Rx call observed on the main thread has answered, and returns its value. */
    public static <T> T await(BaseTestConsumer<T, ?> observer) throws InterruptedException {
        for (int i = 0; i < 500 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<Throwable> errors = observer.errors();
        if (!errors.isEmpty()) {
            throw new AssertionError(errors.get(0));
        }
        return observer.values().get(0);
    }
}
