package com.meltalor.util.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.meltalor.AppUrls;
import com.meltalor.ServicesRun;
import com.meltalor.stubserver.StandInServer;

class RemoteSyncClientTest {

    /** An update: applying it records its text. */
    static class Note implements Mapper {
        static final List<String> applied = new ArrayList<>();
        final String text;

        Note(String text) {
            this.text = text;
        }

        public Object apply(Object input) {
            applied.add(text);
            return input;
        }
    }

    static class NoteFormat implements ObjectSerializer, ObjectReader {
        public void write(SnapshotWriter out, Object obj) throws IOException {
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

    static int login(String user, String password) throws IOException {
        HttpPost post = new HttpPost(AppUrls.syncUrl);
        post.setHeader("action", "login");
        post.setHeader("user", user);
        post.setHeader("password", password);
        try {
            HttpResponse response = HttpSession.client.execute(post);
            EntityUtils.consume(response.getEntity());
            return response.getStatusLine().getStatusCode();
        } finally {
            post.releaseConnection();
        }
    }

    static RemoteSyncClient load() {
        return new RemoteSyncClient(Thread.currentThread(), new NoteFormat(), Collections.singleton(new NoteFormat()));
    }

    /** Pushes two updates, then a second client loads them back in order. */
    static class UploadThenDownload implements Callable<List<String>> {
        public List<String> call() throws IOException {
            assertEquals(200, login("ann", "secret"));
            RemoteSyncClient client = load();
            client.push(new Note("first"), new NoteFormat());
            client.push(new Note("second \u00a3"), new NoteFormat());
            Note.applied.clear();
            load();
            return new ArrayList<>(Note.applied);
        }
    }

    /** A client without a session is refused. */
    static class WithoutLogIn implements Callable<String> {
        public String call() throws IOException {
            assertEquals(403, login("ann", "wrong"));
            try {
                load();
                return "loaded";
            } catch (Exception e) {
                return e.getClass().getSimpleName() + ": " + e.getMessage();
            }
        }
    }

    private StandInServer server;
    private String url;

    @BeforeEach
    void start() throws IOException {
        server = new StandInServer(0, null, null, Map.of("ann", "secret"));
        url = "http://127.0.0.1:" + server.getPort() + "/";
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void pushedUpdatesComeBackToTheNextLoadInOrder() throws Exception {
        assertEquals(Arrays.asList("first", "second \u00a3"), ServicesRun.call(UploadThenDownload.class, url));
    }

    @Test
    void loadingWithoutLoggingInFails() throws Exception {
        String outcome = (String) ServicesRun.call(WithoutLogIn.class, url);
        assertTrue(outcome.startsWith("IOException") && outcome.contains("403"), outcome);
    }
}
