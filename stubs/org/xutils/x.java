// Stand-in for xUtils3 (not served here): file downloads over HttpURLConnection on a worker thread, callbacks on the main looper.
package org.xutils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class x {
    private static final Http HTTP = new Http();

    public static Http http() {
        return HTTP;
    }

    public static class Ext {
        private static Application app;

        public static void init(Application application) {
            app = application;
        }
    }

    /** Downloads a request's URL into its save path. */
    public static class Http {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Executor fallback = Executors.newCachedThreadPool();

        public <T> Callback.Cancelable get(final RequestParams params, final Callback.CommonCallback<T> callback) {
            final Download download = new Download();
            final Callback.ProgressCallback<T> progress = callback instanceof Callback.ProgressCallback
                    ? (Callback.ProgressCallback<T>) callback : null;
            if (progress != null) {
                progress.onWaiting();
            }
            Executor executor = params.getExecutor() != null ? params.getExecutor() : fallback;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    download.run(params, callback, progress);
                }
            });
            return download;
        }

        private class Download implements Callback.Cancelable {
            private volatile boolean cancelled;

            @Override
            public void cancel() {
                cancelled = true;
            }

            <T> void run(RequestParams params, final Callback.CommonCallback<T> callback,
                         final Callback.ProgressCallback<T> progress) {
                File file = new File(params.getSaveFilePath());
                try {
                    if (progress != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                progress.onStarted();
                            }
                        });
                    }
                    HttpURLConnection connection = (HttpURLConnection) escape(params.getUri()).openConnection();
                    if (connection.getResponseCode() >= 400) {
                        // An HTTP status of 400 or more reaches onError as a plain IOException in
                        // this stub, whereas xUtils3 reports it as an HttpException that carries
                        // the response code.
                        throw new java.io.IOException("HTTP " + connection.getResponseCode() + " " + params.getUri());
                    }
                    final long total = connection.getContentLengthLong();
                    File part = new File(file.getPath() + ".tmp");
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        long current = 0;
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            if (cancelled) {
                                break;
                            }
                            out.write(buffer, 0, n);
                            current += n;
                            final long loaded = current;
                            if (progress != null) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.onLoading(total, loaded, true);
                                    }
                                });
                            }
                        }
                    }
                    if (cancelled) {
                        part.delete();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                            }
                        });
                    } else {
                        file.delete();
                        part.renameTo(file);
                        // The saved File is always handed over as the result in this stub,
                        // whatever type the callback declares, whereas xUtils3 converts the
                        // response into the callback's declared result type.
                        final T result = (T) file;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                    }
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e, false);
                        }
                    });
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinished();
                    }
                });
            }

            private void post(Runnable runnable) {
                main.post(runnable);
            }
        }

        /**
         * Escapes the characters a URL may not hold (the text in the query, say) as UTF-8; what is
         * already escaped (%XX) stays as it is.
         */
        static URL escape(String address) throws Exception {
            StringBuilder url = new StringBuilder();
            for (byte b : address.getBytes(StandardCharsets.UTF_8)) {
                url.append(b > ' ' && b < 127 && "\"<>\\^`{|}".indexOf(b) < 0 ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
            }
            return new URL(url.toString());
        }
    }
}
