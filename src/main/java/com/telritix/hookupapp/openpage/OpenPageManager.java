/*
 * Maps page aliases to classes and opens them by reflection. The lazily created singleton reads
 * the asset page.json as a JSON array, parses it with Gson and stores each entry under its
 * nameAlias. initTemplate() and readConfig() can add more entries, and a later entry with the same
 * alias replaces the earlier one. The open and get methods look the alias up, check the entry's
 * type against "activity", "dialog" or "fragment", then build an Intent, a dialog through a
 * constructor, or a fragment through its no-arg constructor. Missing entries, wrong types and
 * reflection failures are logged and end in a null result or nothing opened.
 */
package com.telritix.hookupapp.openpage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseDialog;
import com.telritix.hookupapp.app.BaseFragment;
import com.telritix.hookupapp.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;

public class OpenPageManager {
  private static final String TAG = "OpenPageManager";
  private Map<String, OpenPageBean> mPageMap = new HashMap<String, OpenPageBean>();
  private Context mContext;
  /**
   * volatile lets the double-checked locking in getInstance() publish a fully built instance to
   * other threads.
   */
  private static volatile OpenPageManager mInstance = null;

  private OpenPageManager() {
    App app = App.getInstance();
    init(app, "page.json");
  }

  public static OpenPageManager getInstance() {
    if (mInstance == null) {
      synchronized (OpenPageManager.class) {
        if (mInstance == null) {
          mInstance = new OpenPageManager();
        }
      }
    }
    return mInstance;
  }

  /**
   * Failures are only printed, leaving the map with whatever was registered before the error.
   */
  private void init(Context appContext, String assetsPageConfig) {
    try {
      mContext = appContext.getApplicationContext();
      String str = readFileFromAssets(mContext, assetsPageConfig);
      readConfig(str);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Lines are joined without separators, which JSON tolerates; on a read error the text read so
   * far is returned.
   */
  private String readFileFromAssets(Context context, String assetsPageConfig) {
    InputStreamReader inputReader = null;
    BufferedReader bufReader = null;
    StringBuilder result = new StringBuilder();
    try {
      inputReader = new InputStreamReader(context.getResources().getAssets().open(assetsPageConfig));
      bufReader = new BufferedReader(inputReader);
      String line;
      while ((line = bufReader.readLine()) != null)
        result.append(line);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      StreamUtils.safeClose(bufReader);
      StreamUtils.safeClose(inputReader);
    }
    return result.toString();
  }

  public BaseFragment getFragment(String name, Bundle bundle) {
    BaseFragment fragment = null;
    try {
      OpenPageBean pageBean = mPageMap.get(name);
      if (pageBean == null) {
        LogUtil.e("Page:" + name + " is null");
        return null;
      }
      if (!pageBean.type.equals("fragment")) {
        LogUtil.e("This method only can access by fragment-->" + " Page:" + name);
        return null;
      }
      String clazz = pageBean.clazz;
      Class fragmentClass = Class.forName(clazz);
      // newInstance() needs an accessible no-arg constructor; any failure, including a class that
      // is not a BaseFragment, is caught and null is returned.
      fragment = (BaseFragment) fragmentClass.newInstance();
      if (null != bundle) {
        fragment.setArguments(bundle);
      }
    } catch (Exception e) {
      e.printStackTrace();
      LogUtil.e("Fragment.error:" + e.getMessage());
    }
    return fragment;
  }

  /**
   * Unlike the open methods this does no type check: any registered alias resolves, or null comes
   * back if the class cannot be loaded.
   */
  public Class<?> getPageByName(String pageName) {
    OpenPageBean pageBean = mPageMap.get(pageName);
    if (pageBean == null) {
      LogUtil.e("Page:" + pageName + " is null");
      return null;
    }
    try {
      return Class.forName(pageBean.clazz);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  public Map<String, OpenPageBean> getPageMap() {
    // Returns the live map, so changes by callers affect every later lookup.
    return mPageMap;
  }

  /**
   * Adds entries from another asset file on top of those already loaded.
   */
  public void initTemplate(String templatePageConfig) {
    try {
      App app = App.getInstance();
      mContext = app;
      String str = readFileFromAssets(mContext, templatePageConfig);
      readConfig(str);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void openActivity(Context context, String name, Bundle bundle) {
    // -1 means no explicit flags, letting openActivity pick its defaults.
    openActivity(context, name, bundle, -1);
  }

  public void openDialog(Context context, String name, Bundle bundle) {
    if (context == null)
      return;
    OpenPageBean pageBean = mPageMap.get(name);
    if (pageBean == null) {
      LogUtil.e("Page:" + name + " is null");
      return;
    }
    if (pageBean.type.equals("dialog")) {
      try {
        String clazz = pageBean.clazz;
        Class dialogClass = Class.forName(clazz);
        Object dialogObject = null;
        // The constructor depends on the bundle: with a bundle the dialog needs a public (Context,
        // Bundle) constructor, without one a public (Context) constructor; a missing one throws
        // and is logged.
        if (null != bundle) {
          Constructor cons = dialogClass.getConstructor(new Class[]{Context.class, Bundle.class});
          dialogObject = cons.newInstance(new Object[]{context, bundle});
        } else {
          Constructor cons = dialogClass.getConstructor(new Class[]{Context.class});
          dialogObject = cons.newInstance(new Object[]{context});
        }

        // Only BaseDialog subclasses are shown; any other object is built and dropped.
        if (dialogObject instanceof BaseDialog) {
          BaseDialog dialog = (BaseDialog) dialogObject;
          dialog.show();
        } else {
          LogUtil.e("openDialog--> e:Dialog未继承BaseDialog");
        }
      } catch (Exception e) {
        LogUtil.e("openDialog--> e:" + e);
      }
    } else {
      LogUtil.e("This method only can access by dialog-->" + " Dialog:" + name);
    }
  }

  public void openPageForResult(Activity activity, String name, Bundle bundle, int requestCode) {
    OpenPageBean pageBean = mPageMap.get(name);
    if (pageBean == null) {
      LogUtil.e("Page:" + name + " is null");
      return;
    }
    if (pageBean.type.equals("activity")) {
      Intent it = new Intent();
      // The class name is qualified by the application context's package, not the caller's.
      it.setClassName(mContext, pageBean.clazz);
      if (bundle != null) {
        it.putExtras(bundle);
      }
      try {
        activity.startActivityForResult(it, requestCode);
      } catch (ActivityNotFoundException e) {
        LogUtil.e("openPageForResult--> e:" + e);
      }
    } else {
      LogUtil.e("This method only can access by activity-->" + " Page:" + name);
    }
  }

  public void openPayment(Context context) {
    openPayment(context, null);
  }

  public void readConfig(String config) {
    Gson gson = new Gson();
    OpenPageBean[] objectList = gson.fromJson(config, OpenPageBean[].class);
    // Duplicate aliases keep the last entry parsed.
    for (OpenPageBean pageBean : objectList) {
      mPageMap.put(pageBean.nameAlias, pageBean);
    }

  }

  public void openActivity(Context context, String nameAlias, Bundle bundle, int flag) {
    if (context == null)
      return;

    OpenPageBean pageBean = mPageMap.get(nameAlias);
    if (pageBean == null) {
      LogUtil.e("Page:" + nameAlias + " is null");
      return;
    }
    if (pageBean.type.equals("activity")) {
      Intent it = new Intent();
      // A caller's flag replaces all flags, so passing 0 clears them; with -1 a non-Activity
      // context gets NEW_TASK, which starting an activity from outside an activity requires, plus
      // CLEAR_TASK, which clears the task being launched into.
      if ((-1) != flag) {
        it.setFlags(flag);
      } else {
        if (!(context instanceof Activity))
          it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      }
      it.setClassName(mContext, pageBean.clazz);
      if (bundle != null) {
        it.putExtras(bundle);
      }
      try {
        context.startActivity(it);
      } catch (ActivityNotFoundException e) {
        LogUtil.e("openPage--> e:" + e);
      }
    } else {
      LogUtil.e("This method only can access by activity-->" + " Page:" + nameAlias);
    }
  }

  public void openPayment(Context context, Bundle bundle) {
    if (context == null)
      return;
    OpenPageBean pageBean = mPageMap.get(OpenPageConfig.Payment);
    if (pageBean == null) {
      LogUtil.e("Page:" + OpenPageConfig.Payment + " is null");
      return;
    }
    // Payment may be configured as either kind; any other type opens nothing and logs nothing.
    if ("dialog".equals(pageBean.getType())){
      openDialog(context, OpenPageConfig.Payment, bundle);
    } else if ("activity".equals(pageBean.getType())){
      openActivity(context, OpenPageConfig.Payment, bundle);
    }
  }

  public BaseFragment getFragment(String name) {
    return getFragment(name, null);
  }

}
