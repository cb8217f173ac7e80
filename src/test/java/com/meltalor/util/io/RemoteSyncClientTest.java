/*
 * Pushes two updates to a StandInServer on a free loopback port and checks that a fresh
 * RemoteSyncClient replays them in order. The work runs inside ServicesRun.call, which is given
 * the UploadThenDownload class and the server's URL. Note records its text in a static list each
 * time it is applied, so the list shows what a load replayed. A new server is started before each
 * test and stopped after it.
 */
package com.meltalor.util.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.meltalor.ServicesRun;
import com.meltalor.stubserver.StandInServer;

class RemoteSyncClientTest {

    /** An update: applying it records its text. */
    static class Note implements Mapper {
        /**
         * Static, because the client builds its own Note objects through NoteFormat, and every
         * applied Note must add to the one list the test reads.
         */
        static final List<String> applied = new ArrayList<>();
        final String text;

        Note(String text) {
            this.text = text;
        }

        public Object apply(Object input) {
            applied.add(text);
            // Returns the input unchanged; only the recording matters.
            return input;
        }
    }

    static class NoteFormat implements ObjectSerializer, ObjectReader {
        public void write(SnapshotWriter out, Object obj) throws IOException {
            // writeUTF and readUTF carry the text, so the pound sign in the second note survives
            // the round trip.
            out.writeUTF(((Note) obj).text);
        }

        public Object readObject(VersionedDataInput in, int objectType) throws IOException {
            return new Note(in.readUTF());
        }

        public int getTypeId() {
            return 7;
        }

        public int[] getTypeIds() {
            return new int[] { 7 };
        }

        public Class getType() {
            return Note.class;
        }
    }

    static RemoteSyncClient load() {
        // Takes the current thread, one NoteFormat as the writer and a one-element reader set.
        // Constructing the client loads what the server holds and applies it, as the second load
        // in UploadThenDownload relies on.
        return new RemoteSyncClient(Thread.currentThread(), new NoteFormat(), Collections.singleton(new NoteFormat()));
    }

    /** Pushes two updates, then a second client loads them back in order. */
    static class UploadThenDownload implements Callable<List<String>> {
        public List<String> call() throws IOException {
            RemoteSyncClient client = load();
            client.push(new Note("first"), new NoteFormat());
            client.push(new Note("second \u00a3"), new NoteFormat());
            // The first client loaded while the server held no updates; clearing here leaves only
            // what the second load replays.
            Note.applied.clear();
            load();
            // Returns a copy, so the result is not the shared static list.
            return new ArrayList<>(Note.applied);
        }
    }

    private StandInServer server;
    private String url;

    @BeforeEach
    void start() throws IOException {
        // Port 0 takes any free port; there is no start-up message and no latest version, which
        // the sync requests don't use.
        server = new StandInServer(0, null, null);
        url = "http://127.0.0.1:" + server.getPort() + "/";
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void pushedUpdatesComeBackToTheNextLoadInOrder() throws Exception {
        // The server hands back updates in upload order, so the replay must list "first" before
        // "second £".
        assertEquals(Arrays.asList("first", "second \u00a3"), ServicesRun.call(UploadThenDownload.class, url));
    }
}
