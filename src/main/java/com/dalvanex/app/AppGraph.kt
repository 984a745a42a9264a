/*
 * Holds one instance of each shared service as a lazy property, so each is built on first read and
 * then reused for the life of this AppGraph. The Firebase-backed clients are chosen once, by
 * whether any FirebaseApp is registered for the application. The API client is built on top of the
 * chosen auth client through the auth interceptor, and the three repositories all share that one
 * api. The viewModels map and the worker factory hand these same instances to every ViewModel and
 * worker they build. Only those two members are built in the constructor; the services wait for
 * their first read.
 */
package com.dalvanex.app

import android.app.Application
import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.lifecycle.ViewModel
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.dalvanex.app.core.attribution.AttributionCollector_Factory
import com.dalvanex.app.core.di.NetworkModule
import com.dalvanex.app.core.di.NetworkModule_ProvideDalvanexApiFactory
import com.dalvanex.app.core.firebase.AnalyticsClient
import com.dalvanex.app.core.firebase.FirebaseAuthClient
import com.dalvanex.app.core.firebase.NoopAnalyticsClient_Factory
import com.dalvanex.app.core.firebase.NoopFirebaseAuthClient_Factory
import com.dalvanex.app.core.firebase.RealAnalyticsClient_Factory
import com.dalvanex.app.core.firebase.RealFirebaseAuthClient_Factory
import com.dalvanex.app.core.network.AuthInterceptor_Factory
import com.dalvanex.app.core.network.AuthRepository
import com.dalvanex.app.core.network.InsightsRepository
import com.dalvanex.app.core.network.MarketRepository
import com.dalvanex.app.core.network.RegistrationRetryWorker
import com.dalvanex.app.core.network.RegistrationRetryWorker_AssistedFactory_Impl
import com.dalvanex.app.core.network.RegistrationRetryWorker_Factory
import com.dalvanex.app.core.notifications.TradeNotificationWorker
import com.dalvanex.app.core.notifications.TradeNotificationWorker_AssistedFactory_Impl
import com.dalvanex.app.core.notifications.TradeNotificationWorker_Factory
import com.dalvanex.app.feature.dashboard.DashboardViewModel
import com.dalvanex.app.feature.dashboard.DashboardViewModel_Factory
import com.dalvanex.app.feature.insights.InsightDetailViewModel
import com.dalvanex.app.feature.insights.InsightDetailViewModel_Factory
import com.dalvanex.app.feature.main.MainViewModel
import com.dalvanex.app.feature.main.MainViewModel_Factory
import com.dalvanex.app.feature.onboarding.OnboardingViewModel
import com.dalvanex.app.feature.onboarding.OnboardingViewModel_Factory
import com.dalvanex.app.feature.practice.PracticeViewModel
import com.dalvanex.app.feature.practice.PracticeViewModel_Factory
import com.dalvanex.app.feature.regwall.RegWallViewModel
import com.dalvanex.app.feature.regwall.RegWallViewModel_Factory
import com.dalvanex.app.feature.strategylab.StrategyLabViewModel
import com.dalvanex.app.feature.strategylab.StrategyLabViewModel_Factory
import com.google.firebase.FirebaseApp
import javax.inject.Provider

/**
 * The singleton component that Hilt would generate, written by hand: one instance of each
 * singleton, every ViewModel and worker built through its committed factory.
 */
class AppGraph(private val app: Application) {

    /** Firebase has no config in this build, so the Noop clients are bound unless it was set up. */
    private val firebaseReady by lazy { FirebaseApp.getApps(app).isNotEmpty() }

    /**
     * Chosen on first read: the Real client when firebaseReady, else the Noop one. AuthInterceptor
     * and MainViewModel both get this same instance, so a sign-in seen by one is seen by the
     * other.
     */
    val firebaseAuth: FirebaseAuthClient by lazy {
        if (firebaseReady) RealFirebaseAuthClient_Factory.newInstance()
        else NoopFirebaseAuthClient_Factory.newInstance()
    }
    /**
     * Made by the same firebaseReady test as firebaseAuth; only the Real client gets the
     * Application as its context.
     */
    val analytics: AnalyticsClient by lazy {
        if (firebaseReady) RealAnalyticsClient_Factory.newInstance(app)
        else NoopAnalyticsClient_Factory.newInstance()
    }
    /**
     * Built in three steps: OkHttp with the auth interceptor, then Retrofit with the base URL read
     * from resources, then the API interface. Reading api for the first time also forces
     * firebaseAuth, and through it firebaseReady.
     */
    val api by lazy {
        val client = NetworkModule.provideOkHttpClient(AuthInterceptor_Factory.newInstance(app, firebaseAuth))
        NetworkModule_ProvideDalvanexApiFactory.provideDalvanexApi(NetworkModule.provideRetrofit(app, client))
    }
    /**
     * There is one repository of each kind, and all of them wrap the single api. Every ViewModel
     * built later gets these same repository instances.
     */
    private val authRepository by lazy { AuthRepository(api) }
    private val marketRepository by lazy { MarketRepository(api) }
    private val insightsRepository by lazy { InsightsRepository(api) }
    /**
     * Built from the Application rather than an activity, so it can be kept for the whole process.
     * Of the ViewModels listed here, only MainViewModel receives it.
     */
    private val attributionCollector by lazy { AttributionCollector_Factory.newInstance(app) }

    /** What `hiltViewModel()` can build, by class. */
    val viewModels: Map<Class<*>, Provider<ViewModel>> = mapOf(
        MainViewModel::class.java to Provider {
            // Each call to a Provider builds a new ViewModel. Only the arguments it receives are
            // shared singletons.
            MainViewModel_Factory.newInstance(app, authRepository, attributionCollector, firebaseAuth, analytics)
        },
        OnboardingViewModel::class.java to Provider { OnboardingViewModel_Factory.newInstance(api) },
        DashboardViewModel::class.java to Provider { DashboardViewModel_Factory.newInstance(marketRepository) },
        InsightDetailViewModel::class.java to Provider { InsightDetailViewModel_Factory.newInstance(insightsRepository) },
        PracticeViewModel::class.java to Provider { PracticeViewModel_Factory.newInstance(api, app) },
        RegWallViewModel::class.java to Provider { RegWallViewModel_Factory.newInstance(app, api) },
        StrategyLabViewModel::class.java to Provider { StrategyLabViewModel_Factory.newInstance(api) },
    )

    /** WorkManager's factory for the @HiltWorker classes; null (WorkManager's default) for others. */
    val workerFactory: WorkerFactory = object : WorkerFactory() {
        // Keyed by the fully qualified class name, because createWorker receives the worker class
        // only as a String. Both workers are given api as a lambda rather than as the built value.
        private val factories: Map<String, WorkerAssistedFactory<out ListenableWorker>> = mapOf(
            RegistrationRetryWorker::class.java.name to
                RegistrationRetryWorker_AssistedFactory_Impl.create(RegistrationRetryWorker_Factory.create { api }).get(),
            TradeNotificationWorker::class.java.name to
                TradeNotificationWorker_AssistedFactory_Impl.create(TradeNotificationWorker_Factory.create { api }).get(),
        )

        // Example: the name of TradeNotificationWorker reaches its assisted factory along with the
        // given context and parameters. A name that is not in the map skips create entirely.
        override fun createWorker(
            appContext: Context,
            workerClassName: String,
            workerParameters: WorkerParameters,
        ): ListenableWorker? = factories[workerClassName]?.create(appContext, workerParameters)
    }
}
