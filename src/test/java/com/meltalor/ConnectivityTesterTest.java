package com.meltalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;

import com.meltalor.stubserver.StandInServer;

class ConnectivityTesterTest {

    /** Both timed requests of the connection test, through AppUrls.connTestRequestUrl. */
    static class Latencies implements Callable<long[]> {
        public long[] call() {
            // measureLatency needs none of the display, the browser array or the listener, so all
            // three are null.
            ConnectivityTester tester = new ConnectivityTester(null, null, null);
            return new long[] { tester.measureLatency(1), tester.measureLatency(2) };
        }
    }

    @Test
    void theTestPassesWhileTheServerAnswersAndFailsOnceItIsDown() throws Exception {
        StandInServer server = new StandInServer(0, null, null);
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        long[] up = (long[]) ServicesRun.call(Latencies.class, url);
        assertTrue(up[0] >= 0 && up[1] >= 0, up[0] + ", " + up[1]);
        server.stop();
        long[] down = (long[]) ServicesRun.call(Latencies.class, url);
        // A request that gets no answer reports -1.
        assertEquals(-1, down[0]);
        assertEquals(-1, down[1]);
    }
}
