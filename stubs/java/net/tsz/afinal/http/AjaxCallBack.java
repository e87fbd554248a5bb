// Working replacement for net.tsz.afinal.http.AjaxCallBack, written from the app's calls: the callbacks
// of a FinalHttp request, all run on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    /** count: total bytes (-1 if the server gives no length), current: bytes received so far. */
    public void onLoading(long count, long current) { }

    public void onSuccess(T t) { }

    public void onFailure(Throwable t, int errorNo, String strMsg) { }
}
