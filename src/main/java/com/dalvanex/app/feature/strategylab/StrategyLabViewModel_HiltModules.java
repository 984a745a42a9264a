/*
 * Registers StrategyLabViewModel with Hilt: BindsModule puts it into the view-model map of
 * ViewModelComponent, and KeyModule adds its class to the key set in ActivityRetainedComponent.
 * Both use the same lazy class key so the entries match.
 */
package com.dalvanex.app.feature.strategylab;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StrategyLabViewModel_HiltModules {
  private StrategyLabViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the view model under the ViewModel supertype, keyed lazily by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StrategyLabViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StrategyLabViewModel viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StrategyLabViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence counts; the value is always true.
      return true;
    }
  }
}
