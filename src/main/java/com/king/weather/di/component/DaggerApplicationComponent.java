/*
 * Builds the app's object graph on top of an AppComponent that supplies the Application and the
 * data repository. initialize creates providers in dependency order: repository, then BaseModel,
 * then MainViewModel from the Application and BaseModel. inject(App) gives the application a
 * dispatching injector whose map holds only MainActivity's subcomponent factory. When MainActivity
 * is injected through it, the activity gets that same kind of dispatcher and a ViewModelFactory
 * that maps MainViewModel.class to its provider. Instances come from Builder, which requires an
 * AppComponent.
 */
package com.king.weather.di.component;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.king.frame.mvvmframe.base.BaseActivity_MembersInjector;
import com.king.frame.mvvmframe.base.BaseApplication_MembersInjector;
import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.base.BaseModel_Factory;
import com.king.frame.mvvmframe.base.ViewModelFactory;
import com.king.frame.mvvmframe.data.IDataRepository;
import com.king.frame.mvvmframe.di.component.AppComponent;
import com.king.weather.App;
import com.king.weather.app.main.MainActivity;
import com.king.weather.app.main.MainViewModel;
import com.king.weather.app.main.MainViewModel_Factory;
import com.king.weather.di.module.ActivityModule_ContributeMainActivity;
import com.king.weather.di.module.ApplicationModule;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerApplicationComponent implements ApplicationComponent {
  // Each get returns a new MainActivitySubcomponentFactory, with nothing cached.
  private Provider<ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<Application> getApplicationProvider;

  private Provider<IDataRepository> getDataRepositoryProvider;

  private Provider<BaseModel> baseModelProvider;

  private Provider<MainViewModel> mainViewModelProvider;

  private DaggerApplicationComponent(AppComponent appComponentParam) {

    // All provider fields are assigned here, before any inject call can read them.
    initialize(appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    // The map has a single entry, so only MainActivity has an injector factory registered; the raw
    // Provider cast bridges the subcomponent factory type to the map's value type.
    return Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>singletonMap(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider);
  }

  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    // A new dispatcher is built on every call; the string-keyed map is empty because no factories
    // are registered by name.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, AndroidInjector.Factory<?>>emptyMap());
  }

  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel() {
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(MainViewModel.class, (Provider) mainViewModelProvider);
  }

  private ViewModelFactory getViewModelFactory() {
    // Each injection gets a new ViewModelFactory wrapping the one-entry map, so MainViewModel is
    // the only class it is mapped to.
    return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam) {
    this.mainActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.getApplicationProvider = new GetApplicationProvider(appComponentParam);
    this.getDataRepositoryProvider = new GetDataRepositoryProvider(appComponentParam);
    // The order matters: baseModelProvider needs getDataRepositoryProvider assigned first, and
    // mainViewModelProvider needs both earlier providers; reordering would capture null providers.
    this.baseModelProvider = BaseModel_Factory.create(getDataRepositoryProvider);
    this.mainViewModelProvider = MainViewModel_Factory.create(getApplicationProvider, baseModelProvider);
  }

  @Override
  public void inject(App app) {
    injectApp(app);
  }

  private App injectApp(App instance) {
    // Only the dispatching injector is set on App; no ViewModelFactory is injected at the
    // application level.
    BaseApplication_MembersInjector.injectMAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    @Deprecated
    public Builder applicationModule(ApplicationModule applicationModule) {
      // The module is only null-checked and then dropped, because nothing in this graph reads from
      // it.
      Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ApplicationComponent build() {
      // Throws IllegalStateException if appComponent was never set, so appComponent(...) must be
      // called before build.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerApplicationComponent(appComponent);
    }
  }

  private static class GetApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    GetApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      // The Application is read from AppComponent on every get, and a null result throws
      // NullPointerException with this message.
      return Preconditions.checkNotNull(appComponent.getApplication(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GetDataRepositoryProvider implements Provider<IDataRepository> {
    private final AppComponent appComponent;

    GetDataRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IDataRepository get() {
      // The repository is likewise fetched on each get rather than stored, so BaseModel sees
      // whatever AppComponent returns at that moment.
      return Preconditions.checkNotNull(appComponent.getDataRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private final class MainActivitySubcomponentFactory implements ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeMainActivity.MainActivitySubcomponent create(MainActivity activity) {
      // A null activity is rejected; the activity is not kept, since the subcomponent stores
      // nothing.
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(activity);
    }
  }

  private final class MainActivitySubcomponentImpl implements ActivityModule_ContributeMainActivity.MainActivitySubcomponent {
    private MainActivitySubcomponentImpl(MainActivity activity) {

    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // MainActivity receives a fresh dispatching injector and ViewModelFactory on each inject
      // call, built from the shared providers of the enclosing component.
      BaseActivity_MembersInjector.injectMAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectMViewModelFactory(instance, getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }
  }
}
