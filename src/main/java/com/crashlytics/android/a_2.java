package com.crashlytics.android;

import com.crashlytics.android.b.e;
import com.crashlytics.android.core.h;

import io.fabric.sdk.android.p;
import io.fabric.sdk.android.q;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class a_2 extends p implements q
{
  public final com.crashlytics.android.a.a_2 a;
  public final e b;
  public final h c;
  public final Collection d;

    @Override
    protected Object e()
    {
      return d();
    }

    public a_2()
    {
      this(new com.crashlytics.android.a.a_2(), new e(), new h( ));
    }

    a_2(com.crashlytics.android.a.a_2 a, e b, h c)
    {
      this.a = a;
      this.b = b;
      this.c = c;
      this.d = Collections.unmodifiableCollection(Arrays.asList(new p[] { a, b, c }));
    }

    @Override
    public String a()
    {
      return "2.5.5.97";
    }

    @Override
    public String b()
    {
      return "com.crashlytics.sdk.android:crashlytics";
    }



    @Override
    public Collection c()
    {
      return this.d;
    }

    protected Void d()
    {
      return null;
    }
  }
