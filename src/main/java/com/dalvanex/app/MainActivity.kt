/*
 * A single activity hosts the Compose navigation graph and sends hiltViewModel() lookups to the
 * app's AppGraph. It returns an ActivityComponent from generatedComponent() and wraps the default
 * ViewModel factory in HiltViewModelFactory, which reads that component.
 */
package com.dalvanex.app

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.dalvanex.app.core.navigation.DalvanexNavHost
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponentManager

class MainActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    /**
     * Lazy, so application is read only after the activity is attached. The cast fails unless
     * application is a DalvanexApp.
     */
    private val component by lazy { ActivityComponent((application as DalvanexApp).graph) }

    override fun generatedComponent(): Any = component

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = HiltViewModelFactory.createInternal(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { DalvanexTheme { DalvanexNavHost() } }
    }
}
