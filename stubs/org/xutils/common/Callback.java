// Stand-in for xUtils3 (not served here): file downloads over HttpURLConnection on a worker thread, callbacks on the main looper.
package org.xutils.common;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
        void onWaiting();

        void onStarted();

        void onLoading(long total, long current, boolean isDownloading);
    }

    interface Cancelable {
        void cancel();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String message) {
            super(message);
        }
    }
}
