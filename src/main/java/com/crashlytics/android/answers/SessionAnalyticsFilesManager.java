/*
 * Configures Fabric's EventsFilesManager for session analytics events. Roll-over files get unique
 * names. The file count and per-file size limits come from settings once setAnalyticsSettingsData
 * has supplied them. Before that, the base class defaults apply.
 */
package com.crashlytics.android.answers;

import android.content.Context;

import io.fabric.sdk.android.services.common.CurrentTimeProvider;
import io.fabric.sdk.android.services.events.EventsFilesManager;
import io.fabric.sdk.android.services.events.EventsStorage;
import io.fabric.sdk.android.services.settings.AnalyticsSettingsData;

import java.util.UUID;

class SessionAnalyticsFilesManager extends EventsFilesManager {
   private AnalyticsSettingsData analyticsSettingsData;

   SessionAnalyticsFilesManager(Context context, SessionEventTransform transform, CurrentTimeProvider currentTimeProvider, EventsStorage eventsStorage) {
      super(context, transform, currentTimeProvider, eventsStorage, 100);
   }

   @Override
   protected String generateUniqueRollOverFileName() {
      // A random UUID plus the clock reading in milliseconds keeps names distinct even when two
      // roll-overs share a millisecond.
      return "sa_" + UUID.randomUUID().toString() + "_" + currentTimeProvider.getCurrentTimeMillis() + ".tap";
   }

   @Override
   protected int getMaxFilesToKeep() {
      return this.analyticsSettingsData == null?super.getMaxFilesToKeep():this.analyticsSettingsData.maxPendingSendFileCount;
   }

   @Override
   protected int getMaxByteSizePerFile() {
      return this.analyticsSettingsData == null?super.getMaxByteSizePerFile():this.analyticsSettingsData.maxByteSizePerFile;
   }

   /**
    * Until this is called with a non-null value, both limits fall back to EventsFilesManager's own
    * values.
    */
   void setAnalyticsSettingsData(AnalyticsSettingsData analyticsSettingsData) {
      this.analyticsSettingsData = analyticsSettingsData;
   }
}
