/*
 * Application entry point: once the base App has started, loads the page template from
 * sdm_page.json.
 */
package com.telritix.sdmapp.app;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.openpage.OpenPageManager;

public class SDMApp extends App {
    @Override
    public void onCreate() {
        super.onCreate();
        OpenPageManager.getInstance().initTemplate("sdm_page.json");
    }
}
