/*
 * Wires PracticeViewModel into Hilt's view-model map. BindsModule, in the ViewModelComponent,
 * binds the injected instance as a ViewModel under its class key. KeyModule, in the
 * ActivityRetainedComponent, places the same key in the key set.
 */
package com.dalvanex.app.feature.practice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PracticeViewModel_HiltModules {
  private PracticeViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PracticeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PracticeViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PracticeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The true value is stored under the key; only the key itself is read.
      return true;
    }
  }
}
