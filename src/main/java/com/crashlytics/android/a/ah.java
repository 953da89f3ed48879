package com.crashlytics.android.a;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

class ah {
   private final Context a;

   private final io.fabric.sdk.android.services.b.y b;

   private final String c;

   private final String d;

   public ah(Context context, io.fabric.sdk.android.services.b.y deviceData, String installId, String versionId) {
      this.a = context;
      this.b = deviceData;
      this.c = installId;
      this.d = versionId;
   }

   public af a() {
      Map deviceIds = this.b.i();

      return new af(this.b.c(), UUID.randomUUID().toString(), this.b.b(), (String)deviceIds.get(io.fabric.sdk.android.services.b.z.ANDROID_ID), (String)deviceIds.get(io.fabric.sdk.android.services.b.z.ANDROID_ADVERTISING_ID), this.b.l(), (String)deviceIds.get(io.fabric.sdk.android.services.b.z.FONT_TOKEN), io.fabric.sdk.android.services.b.m.m(this.a), this.b.d(), this.b.g(), this.c, this.d);
   }
}
