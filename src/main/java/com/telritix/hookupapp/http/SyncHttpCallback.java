/*
 * Runs blocking GET and POST requests through xUtils and returns the parsed ResponseBean, first
 * starting the relogin service if its status marks the session invalid.
 */
package com.telritix.hookupapp.http;

import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.service.TaskManager;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SyncHttpCallback {

    /**
     * Returns the same bean it was given; the status check only triggers relogin as a side effect.
     */
    private static ResponseBean SessionDeal(ResponseBean responseBean){
        if (responseBean.getStatus() == ErrorCodeConfig.Session_Invalidation){
            TaskManager.StartReloginSrvice();
        }
        return responseBean;
    }

    public static ResponseBean getSync(RequestParams params, Class<ResponseBean> resultType) throws Throwable{
        return SessionDeal(x.http().getSync(params,resultType));
    }

    public static ResponseBean postSync(RequestParams params,Class<ResponseBean> responseBeanClass) throws Throwable{
        return SessionDeal(x.http().postSync(params,responseBeanClass));
    }

}
