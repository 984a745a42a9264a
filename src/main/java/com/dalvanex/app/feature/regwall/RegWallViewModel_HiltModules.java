package com.dalvanex.app.feature.regwall;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RegWallViewModel_HiltModules {
  private RegWallViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds RegWallViewModel to the ViewModel map under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RegWallViewModel.class)
    public abstract ViewModel binds(RegWallViewModel vm);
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
    @LazyClassKey(RegWallViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
