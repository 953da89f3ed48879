package com.crashlytics.android.a;

import android.content.Context;

import java.util.UUID;

class x extends io.fabric.sdk.android.services.c.b {
   private io.fabric.sdk.android.services.e.b g;

   x(Context context, ag eventsStorage, io.fabric.sdk.android.services.b.r samplingStrategy, io.fabric.sdk.android.services.c.e retryManager) {
      super(context, eventsStorage, samplingStrategy, retryManager, 100);
   }

   @Override
   protected String a() {
      return new StringBuilder().append("sa_").append(UUID.randomUUID().toString()).append("_").append(c.a()).append(".tap").toString();
   }

   @Override
   protected int b() {
      return this.g == null?super.b():this.g.e;
   }

   @Override
   protected int c() {
      return this.g == null?super.c():this.g.c;
   }

   void a(io.fabric.sdk.android.services.e.b settings) {
      this.g = settings;
   }
}
