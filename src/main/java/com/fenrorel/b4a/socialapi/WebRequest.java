/*
 * Sends HTTP requests over HttpURLConnection and returns the status code, the final URL and the
 * UTF-8 body text as a WebResponse. execute opens the connection and applies the stored headers.
 * For a POST it then writes either the params as the body or every attachment as
 * multipart/form-data, reporting progress through ProgressCallback after each buffer read. The
 * body comes from the input stream on HTTP 200 and from the error stream otherwise. close
 * disconnects the request in progress and sets signaled, which makes execute return status -1
 * instead of rethrowing the resulting failure.
 */
package com.fenrorel.b4a.socialapi;

import anywheresoftware.b4a.BA;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * This component let's you perform HTTP requests supporting various HTTP methods and supports file uploads
 */
@BA.Hide
public class WebRequest {

    /**
     * Holds one file to upload: its name, a stream that execute reads to its end and then closes,
     * a size used only as the progress total, and an optional content type that becomes a part
     * header when non-empty.
     */
    @BA.Hide
    public static class Attachment
    {
        private String filename;
        private InputStream data;
        private String contentType = null;
        private long size = 0;

        protected Attachment(String filename, long size, InputStream data)
        {
            this.filename = filename;
            this.data = data;
            this.size = size;
        }

        protected Attachment(String filename, InputStream data, long size, String contentType)
        {
            this.filename= filename;
            this.data = data;
            this.contentType = contentType;
            this.size = size;
        }

        public static Attachment with(String filename, InputStream data, long size)
        {
            return new Attachment(filename, data, size, null);
        }

        public static Attachment with(String filename, InputStream data, long size, String contentType)
        {
            return new Attachment(filename, data, size, contentType);
        }

        public String getFilename()
        {
            return filename;
        }

        public InputStream getData()
        {
            return data;
        }

        public String getContentType()
        {
            return contentType;
        }

        public long getSize() {
            return this.size;
        }
    }

    public static interface ProgressCallback
    {
        public void onProgress(long total, long current);
    }

    private ProgressCallback progressCallback = null;
    /**
     * Kept across calls and applied to every request; adding a name again replaces its earlier
     * value.
     */
    private HashMap<String, String> mHeaders = new HashMap<>();
    /**
     * Holds the request in progress so close can disconnect it; signaled records that close did
     * so.
     */
    private HttpURLConnection connection = null;
    private boolean signaled = false;

    private static final String HYPHENS = "--";
    private static final String CRLF = "\r\n";
    private static final String BOUNDARY = "-------(^_^)-------unique-boundary-string-1821-";
    /**
     * Used both as the chunk size for streaming uploads and as the copy buffer size.
     */
    private static final int BUFFER_SIZE = 65535;

    public WebRequest() {}

    public void addHeader(String name, String value)
    {
        mHeaders.put(name, value);
    }

    @BA.Hide
    public static class WebResponse
    {
        private Integer statusCode = -1;
        private String text = "";
        private String url = "";

        public WebResponse(String url, Integer statusCode, String response)
        {
            this.url = url;
            this.statusCode = statusCode;
            this.text = response;
        }

        public Integer getStatusCode()
        {
            return statusCode;
        }

        public String getText()
        {
            return text;
        }

        public String getUrl()
        {
            return this.url;
        }
    }

    /**
     * Reads the stream as UTF-8 line by line and joins the lines with no separator, so "a\nb"
     * becomes "ab"; a null stream gives null, and errors on close are ignored.
     */
    private static String convert(InputStream is) throws IOException
    {
        BufferedReader reader = null;
        String ret = null;

        if (is == null)
            return ret;

        try {
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            while(true)
            {
                String ln = reader.readLine();
                if (ln == null)
                    break;

                sb.append(ln);
            }
            ret = sb.toString();

        }
        finally {
            if (reader != null)
            {
                try {
                    reader.close();
                } catch (Throwable t) {

                }
            }
        }

        return ret;
    }

    public WebResponse execute(String url, String params, String method) throws Exception
    {
        return execute(url, params, null, method, null);
    }

    public WebResponse execute(String url, String params, Attachment[] files, String method, ProgressCallback progressCallback) throws Exception
    {
        // A null array is treated as no attachments, so later length checks need no null guard.
        if (files == null)
            files = new Attachment[0];

        this.progressCallback = progressCallback;
        signaled = false;

        OutputStream out = null;
        InputStream in = null;

        // Any attachment forces POST, whatever method was passed.
        if ((files != null) && (files.length > 0))
            method = "POST";

        final boolean isPostMethod = "POST".equals(method);

        try {
            // Params go in the query string unless this is a POST without attachments, where they
            // become the body; for example, GET with url "u" and params "x=1" requests "u?x=1",
            // and an upload also keeps its params in the URL.
            url = url + (!isPostMethod || files.length > 0 ? ("?" + params) : "");
            connection = openConnection(new URL(url));

            connection.setUseCaches(false);
            connection.setRequestMethod(method);

            if (mHeaders.size() > 0)
            {
                for(Map.Entry<String, String> kv : mHeaders.entrySet())
                    connection.setRequestProperty(kv.getKey(), kv.getValue());
            }

            if (isPostMethod)
                connection.setDoOutput(true);

            if ((files != null) && (files.length > 0))
            {
                connection.setDoInput(true);
                // Chunked mode sends the body without first buffering it to learn its length, so
                // large files need not fit in memory.
                connection.setChunkedStreamingMode(BUFFER_SIZE);
                connection.setRequestProperty("Connection", "Keep-Alive");
                // Set after the custom headers, so these values replace any caller-supplied
                // Connection or Content-Type.
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            }

            // Must come after every request property is set, since opening the output stream
            // starts the request.
            if (isPostMethod)
                out = connection.getOutputStream();

            // Each part ends with a line break; the closing boundary "--BOUNDARY--" follows the
            // last part.
            if ((files != null) && (files.length > 0))
            {
                // Each part has a boundary line, a Content-Disposition naming the field via
                // createFormFieldName and the file, an optional Content-Type, a blank line and
                // then the raw bytes; "photo.jpg" is sent as field "photo".
                for (Attachment f : files)
                {
                    StringBuilder sb = new StringBuilder();

                    sb.append(HYPHENS);
                    sb.append(BOUNDARY);
                    sb.append(CRLF);
                    sb.append("Content-Disposition: form-data; name=\"" + createFormFieldName(f) + "\"; filename=\"" + f.getFilename() + "\"");

                    if ((f.getContentType() != null) && (f.getContentType().length() > 0))
                        sb.append(CRLF).append("Content-Type: " + f.getContentType());

                    sb.append(CRLF).append(CRLF);

                    out.write(sb.toString().getBytes("UTF-8"));

                    write(f.getSize(), f.getData(), out, BUFFER_SIZE);

                    out.write(CRLF.getBytes("UTF-8"));
                }
                out.write((HYPHENS + BOUNDARY + HYPHENS + CRLF).getBytes("UTF-8"));
            } else {
                if (isPostMethod)
                    out.write(params.getBytes("UTF-8"));
            }

            try {
                // Any IOException leaves in null, which convert turns into null text while the
                // status code is still reported.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    in = connection.getErrorStream();
                else
                    in = connection.getInputStream();
            } catch (IOException ioe) {

            }

            return new WebResponse(url, connection.getResponseCode(), convert(in));
        } catch (Exception err) {
            // Failures caused by close are turned into a status -1 response with null text; any
            // other failure propagates.
            if (!signaled)
                throw err;
            return new WebResponse(url, -1, null);
        }
        finally
        {
            // Attachment streams are closed on success and on failure alike, so callers cannot
            // reuse them afterwards.
            if ((files != null) && (files.length > 0))
            {
                for(Attachment f : files)
                    closeQuietly(f.getData());
            }

            if (isPostMethod)
                closeQuietly(out);

            closeQuietly(connection);
        }
    }

    protected HttpURLConnection openConnection(URL url) throws IOException
    {
        return (HttpURLConnection)url.openConnection();
    }

    protected void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try {
                closeable.close();
            } catch (Throwable t) {

            }
        }
    }

    protected void closeQuietly(HttpURLConnection connection)
    {
        if (connection != null)
        {
            try
            {
                connection.disconnect();
            } catch (Throwable t) {

            }
        }
    }

    /**
     * Sets signaled before disconnecting so that execute treats the resulting exception as a
     * cancellation; clearing the field makes a second call do nothing.
     */
    protected void close()
    {
        if (connection != null)
        {
            try {
                signaled = true;
                connection.disconnect();
                connection = null;
            } catch (Throwable t) {

            }
        }
    }

    /**
     * Drops only the last extension: "report.final.pdf" gives "report.final", while ".env" and
     * names without a dot are kept whole because the dot must come after index 0.
     */
    protected String createFormFieldName(Attachment attachment)
    {
        String name = attachment.getFilename();
        int idx = name.lastIndexOf(".");
        if (idx > 0)
            name = name.substring(0, idx);
        return name;
    }

    /**
     * Copies until read returns 0 or -1, calling the callback with contentLength and the running
     * byte count after each read and before writing that chunk; a null stream raises
     * NullPointerException.
     */
    protected void write(long contentLength, InputStream source, OutputStream out, int bufferSize) throws IOException
    {
        if (source == null)
            throw new NullPointerException("Cannot open source stream!");
        if (out == null)
            throw new NullPointerException("Cannot open destination stream!");

        int readCount = 0;
        int len = 0;
        byte[] buffer = new byte[bufferSize];
        while(true)
        {
            len = source.read(buffer);
            if (len <= 0)
                break;

            readCount += len;

            if (progressCallback != null)
                progressCallback.onProgress(contentLength, readCount);

            out.write(buffer, 0, len);
        }
    }

}
