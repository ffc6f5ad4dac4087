package com.garvanix.merijaan.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.internal.Util;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Custom RequestBody to monitor byte transfer count while uploading file.
 */
public class FileUploadRequestBody extends RequestBody {

    private static final String TAG = FileUploadRequestBody.class.getSimpleName();

    /**
     * Upper bound on bytes per loop pass. Each pass flushes and may post one callback, so a
     * 10,240-byte file gives at least 5 progress updates.
     */
    private static final int SEGMENT_SIZE = 2048;


    private final String contentType;

    private final File file;

    /**
     * absolute path of file to be uploaded.
     */
    private final String absoulteFilePath;

    /**
     * total bytes of file to be uploaded.
     */
    private final long totalByteCount;

    private final OnUploadProgressListener listener;

    private final Handler handler;

    /**
     * OnUploadProgressListener interface to hold call back method.
     * Invoke onByteTransfer of successful implementation when transferring file bytes to server.
     */
    public interface OnUploadProgressListener {
        public void onByteTransfer(String absoluteFilePath, long transferedByteCount, long totalByteCount);
    }

    public FileUploadRequestBody(final String contentType, final File file, @Nullable final OnUploadProgressListener listener) {
        // The listener may be null, but contentType and file may not.
        if (contentType == null || file == null) {
            throw new IllegalArgumentException("contentType and file can't be null.");
        }

        this.contentType = contentType;
        this.file = file;
        this.listener = listener;
        this.absoulteFilePath = file.getAbsolutePath();
        // File length is read once here. A missing file gives 0, and later changes to the file are
        // not reflected in contentLength().
        this.totalByteCount = file.length();
        // Handler bound to the main looper, so listener callbacks run on the UI thread whatever
        // thread OkHttp writes on.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public long contentLength() throws IOException {
        return this.totalByteCount;
    }

    @Override
    public MediaType contentType() {
        // Parsed on every call. MediaType.parse returns null for a malformed string.
        return MediaType.parse(contentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Log.d(TAG, "writeTo");
        Source source = null;
        try {
            source = Okio.source(file);
            long total = 0;
            long read;

            /**
             * Buffer method gives instance of okio.Buffer.
             * Read method will read #SEGMENT_SIZE bytes at a time till total bytes of file.
             * When all bytes are read it will return -1 hence just exit from loop.
             */
            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                total += read;
                // Flushing after each chunk moves the bytes on before their count is posted, so
                // progress follows what was handed to the sink.
                sink.flush();
                // Final copy for the Runnable, which runs later while total keeps growing. Each
                // post carries the count as it stood on that pass.
                final long argTotal = total;
                if (listener != null) {
                    /**
                     * Post new runnable message to run a code snippet on UI/Main Thread.
                     * onByteTransfer method will receive current bytes count that is transfered to server and
                     * total bytes count that need to transfer to server. Implementation can use these params
                     * to display current progress to end user.
                     */
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onByteTransfer(FileUploadRequestBody.this.absoulteFilePath, argTotal, totalByteCount);
                        }
                    });
                }
            }
        } finally {
            // Runs on success and on failure. closeQuietly accepts the null left when Okio.source
            // throws.
            Util.closeQuietly(source);
        }
    }
}
