/*
 * Adapts an xUtils request callback to an ICustomCallback, forwarding error, finish and success,
 * and starts the relogin service whenever a response reports session invalidation.
 */
package com.telritix.hookupapp.http;

import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.service.TaskManager;

import org.xutils.common.Callback;

public class CustomCallback<ResultType> implements Callback.CommonCallback<ResponseBean> {

    private ICustomCallback mICustomCallback;

    public CustomCallback(ICustomCallback iCustomCallback){
        mICustomCallback = iCustomCallback;
    }


    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        mICustomCallback.onError(ex,isOnCallback);
    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {
        mICustomCallback.onFinished();
    }

    @Override
    public void onSuccess(ResponseBean result) {
        // Relogin starts before the result is passed on, and the caller still receives the
        // invalid-session response.
        if (result.getStatus() == ErrorCodeConfig.Session_Invalidation){
            TaskManager.StartReloginSrvice();
        }
        mICustomCallback.onSuccess(result);
    }

}
