/*
 * Groups three Fabric kits, Answers, Beta and CrashlyticsCore, under one Kit so they can be
 * registered together. getKits hands them out as a fixed read-only collection. This kit does no
 * background work of its own, because doInBackground returns null at once.
 */
package com.crashlytics.android;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.KitGroup;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class Crashlytics extends Kit<Void> implements KitGroup
{
  public final Answers answers;
  public final Beta beta;
  public final CrashlyticsCore core;
  public final Collection kits;

    public Crashlytics()
    {
      this(new Answers(), new Beta(), new CrashlyticsCore());
    }

    /**
     * The package-private constructor lets callers supply the three kits instead of the defaults.
     */
    Crashlytics(Answers answers, Beta beta, CrashlyticsCore core)
    {
      this.answers = answers;
      this.beta = beta;
      this.core = core;
      // The collection is unmodifiable, so callers of getKits cannot add or drop kits. The order
      // is answers, beta, core.
      this.kits = Collections.unmodifiableCollection(Arrays.asList(new Kit[] { answers, beta, core }));
    }

    @Override
    public String getVersion()
    {
      return "2.5.5.97";
    }

    @Override
    public String getIdentifier()
    {
      return "com.crashlytics.sdk.android:crashlytics";
    }



    @Override
    public Collection getKits()
    {
      return this.kits;
    }

    @Override
    protected Void doInBackground()
    {
      return null;
    }
  }
