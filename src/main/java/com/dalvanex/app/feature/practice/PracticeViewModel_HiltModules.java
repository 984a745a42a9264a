package com.dalvanex.app.feature.practice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PracticeViewModel_HiltModules {
  private PracticeViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds PracticeViewModel to the ViewModel map under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PracticeViewModel.class)
    public abstract ViewModel binds(PracticeViewModel vm);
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
    @LazyClassKey(PracticeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
