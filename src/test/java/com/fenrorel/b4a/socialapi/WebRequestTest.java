/*
 * Drives WebRequest against a Loopback server and checks, from the request lines that server
 * records, where parameters travel for each method, how a multipart upload is laid out and
 * reported, that an error status still yields its body, and that close from another thread ends a
 * pending request with status -1.
 */
package com.fenrorel.b4a.socialapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** WebRequest against a loopback server. */
public class WebRequestTest {
    @Test
    public void getAndDeleteSendParametersInTheQueryPostInTheBody() throws Exception {
        // answer registers the path, status and body the loopback returns, and the try block
        // closes the server when the test ends.
        try (Loopback server = new Loopback().answer("/a", 200, "{\"ok\":1}")) {
            WebRequest w = new WebRequest();
            WebRequest.WebResponse r = w.execute(server.base() + "/a", "x=1&y=2", "GET");
            assertEquals(200, (int) r.getStatusCode());
            assertEquals("{\"ok\":1}", r.getText());
            w.execute(server.base() + "/a", "id=3", "DELETE");
            w.execute(server.base() + "/a", "name=n", "POST");
            // Each recorded entry is the method and path, then the query when there is one, then
            // the body after a space; so GET and DELETE carry their parameters in the query and
            // POST carries them as the body.
            assertEquals("[GET /a?x=1&y=2, DELETE /a?id=3, POST /a name=n]", server.requests.toString());
        }
    }

    @Test
    public void multipartUploadReportsProgressAndSendsTheFile() throws Exception {
        try (Loopback server = new Loopback().answer("/up", 200, "{}")) {
            final List<Long> progress = new ArrayList<Long>();
            byte[] data = "hello file".getBytes();
            new WebRequest().execute(server.base() + "/up", "message=hi",
                    new WebRequest.Attachment[] { WebRequest.Attachment.with("photo.jpg", new ByteArrayInputStream(data), data.length, "image/jpeg"),
                            WebRequest.Attachment.with("note.txt", new ByteArrayInputStream("second part".getBytes()), 11) },
                    "GET", (total, sofar) -> progress.add(sofar));
            String req = server.requests.get(0);
            // Although GET is passed, a request with attachments arrives as a POST, and its plain
            // parameters stay in the query string.
            assertTrue(req, req.startsWith("POST /up?message=hi "));
            assertTrue(req.contains("Content-Disposition: form-data; name=\"photo\"; filename=\"photo.jpg\""));
            assertTrue(req.contains("Content-Type: image/jpeg\r\n\r\nhello file\r\n--"));
            // The closing boundary, a line ending in two dashes, must come after the last part's
            // content.
            assertTrue(req, req.indexOf("--\r\n") > req.indexOf("second part"));
            // There is one progress entry per attachment, each equal to that attachment's own
            // length (10, then 11), so the count is not summed across parts.
            assertEquals(List.of((long) data.length, 11L), progress);
        }
    }

    @Test
    public void errorAnswerIsReadFromTheErrorStream() throws Exception {
        try (Loopback server = new Loopback().answer("/bad", 400, "{\"error\":\"nope\"}")) {
            WebRequest.WebResponse r = new WebRequest().execute(server.base() + "/bad", "", "GET");
            assertEquals(400, (int) r.getStatusCode());
            assertEquals("{\"error\":\"nope\"}", r.getText());
        }
    }

    @Test
    public void closeFromAnotherThreadEndsTheRequestWithMinusOne() throws Exception {
        try (Loopback server = new Loopback()) {
            final WebRequest w = new WebRequest();
            new Thread(() -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
                w.close();
            }).start();
            long t = System.currentTimeMillis();
            WebRequest.WebResponse r = w.execute(server.base() + "/slow", "", "GET");
            // A request ended by close reports -1 as its status instead of throwing.
            assertEquals(-1, (int) r.getStatusCode());
            assertTrue(System.currentTimeMillis() - t < 2500);
        }
    }
}
