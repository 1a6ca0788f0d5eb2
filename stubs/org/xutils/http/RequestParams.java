// Stand-in for xUtils3 (not served here): file downloads over HttpURLConnection on a worker thread, callbacks on the main looper.
package org.xutils.http;

import java.util.concurrent.Executor;

public class RequestParams {
    private final String uri;
    private String saveFilePath;
    private Executor executor;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public Executor getExecutor() {
        return executor;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    /** Downloads always go to the path given. */
    public void setAutoRename(boolean autoRename) {
    }

    /** Downloads always fetch the whole file. */
    public void setAutoResume(boolean autoResume) {
    }

    /** A cancelled download always stops at once. */
    public void setCancelFast(boolean cancelFast) {
    }
}
