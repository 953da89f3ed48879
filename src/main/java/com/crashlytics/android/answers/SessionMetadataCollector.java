/*
 * Builds a SessionEventMetadata snapshot from IdManager, the build id and the version strings
 * given at construction. Each getMetadata call creates a fresh random UUID as the session id, so
 * every call yields a new one.
 */
package com.crashlytics.android.answers;

import android.content.Context;

import io.fabric.sdk.android.services.common.CommonUtils;
import io.fabric.sdk.android.services.common.IdManager;

import java.util.Map;
import java.util.UUID;

class SessionMetadataCollector {
   private final Context context;

   private final IdManager idManager;

   private final String versionCode;

   private final String versionName;

   public SessionMetadataCollector(Context context, IdManager idManager, String versionCode, String versionName) {
      this.context = context;
      this.idManager = idManager;
      this.versionCode = versionCode;
      this.versionName = versionName;
   }

   public SessionEventMetadata getMetadata() {
      // All device ids come from this one map. A type missing from it becomes null in the
      // metadata.
      Map deviceIds = this.idManager.getDeviceIdentifiers();

      // The values are passed by position and most are Strings, so the order must match
      // SessionEventMetadata's constructor; a swap would still compile.
      return new SessionEventMetadata(this.idManager.getAppIdentifier(), UUID.randomUUID().toString(), this.idManager.getAppInstallIdentifier(), (String)deviceIds.get(IdManager.DeviceIdentifierType.ANDROID_ID), (String)deviceIds.get(IdManager.DeviceIdentifierType.ANDROID_ADVERTISING_ID), this.idManager.isLimitAdTrackingEnabled(), (String)deviceIds.get(IdManager.DeviceIdentifierType.FONT_TOKEN), CommonUtils.resolveBuildId(this.context), this.idManager.getOsVersionString(), this.idManager.getModelName(), this.versionCode, this.versionName);
   }
}
