/*
 * Configures d.c.a.b through its builder, then sets the app version name and the current user id.
 * The user id is passed again each time an ActiveEvent is posted on RxBus.
 */
package com.quavotia.guigui.startup;

import android.app.Application;

import com.quavotia.guigui.cache.UserSession;
import com.quavotia.guigui.event.ActiveEvent;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.RxBus;

import e.a.c0.f_2;

public class AppInitializer {

  public static void init(Application application) {
    d.c.a.b.a builder = new d.c.a.b.a();
    builder.b(false);
    builder.a(2);
    builder.a(true);
    builder.a(application, "YOUR_API_KEY");
    d.c.a.b.c(AppInfo.getAppVersionName(application));
    updateCacheDir();

    RxBus.getInstance().toObservable(ActiveEvent.class).a((f_2<ActiveEvent>) event -> updateCacheDir());
  }

  /**
   * Passes UserSession.getUid2() to d.c.a.b.b without touching any directory. Exceptions are
   * printed so startup continues.
   */
  private static void updateCacheDir() {
    try {
      d.c.a.b.b(UserSession.getUid2());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setChannel(String channel) {
    d.c.a.b.a(channel);
  }

}
