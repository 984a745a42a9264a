/*
 * Connects hiltViewModel() to AppGraph. MainActivity returns an ActivityComponent from
 * generatedComponent(), and HiltViewModelFactory asks that component which ViewModel classes exist
 * and for a builder. The builder yields a ViewModelComponentImpl, whose map supplies the Provider
 * for each ViewModel class. Both components read the same graph.viewModels map, so adding a
 * ViewModel to AppGraph is enough to make it buildable.
 */
package com.dalvanex.app

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/** The activity component Hilt would generate: the entry point `hiltViewModel()` looks up. */
class ActivityComponent(private val graph: AppGraph) :
    GeneratedComponent, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {

    /**
     * Marks every class in graph.viewModels as true, which declares each of them as one this
     * component can build.
     */
    override fun getViewModelKeys(): Map<Class<*>, Boolean> = graph.viewModels.mapValues { true }

    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder =
        object : ViewModelComponentBuilder {
            // The handle and the lifecycle are both ignored, because none of the Providers in
            // AppGraph takes them.
            override fun savedStateHandle(handle: SavedStateHandle) = this
            override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle) = this
            override fun build(): ViewModelComponent = ViewModelComponentImpl(graph.viewModels)
        }
}

private class ViewModelComponentImpl(
    private val viewModels: Map<Class<*>, Provider<ViewModel>>,
) : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = viewModels
    /**
     * The map is empty because no ViewModel in AppGraph is built with assisted arguments.
     */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
}
