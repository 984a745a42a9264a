package com.dalvanex.app.feature.insights;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InsightDetailViewModel_HiltModules {
  private InsightDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds InsightDetailViewModel to the ViewModel map under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(InsightDetailViewModel.class)
    public abstract ViewModel binds(InsightDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Registers the same class key in a parallel map; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(InsightDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
