/*
 * Builds the application's dependency graph and injects the application object, its activities and
 * InboxFragment by calling member injectors directly. A Builder must be given an AppModule before
 * build(). The private constructor then runs initialize(), which wraps each module factory in
 * DoubleCheck, so the application, utils, app-data, analytics, logger, launcher, keyboard and
 * event-bus objects are created at most once per component and shared. inject(UnicornApplication)
 * hands the application dispatching injectors whose maps link each activity class, and
 * InboxFragment, to a provider built from this component. The inner *SubcomponentImpl classes
 * inject each screen from those shared providers, and four of them also build a fresh
 * UserSessionStore on every injection.
 */
package com.welvotec.unicorn.di;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;

import com.welvotec.unicorn.UnicornApplication;
import com.welvotec.unicorn.UnicornApplicationMembersInjector;
import com.welvotec.unicorn.activities.ActivityMembersInjector;
import com.welvotec.unicorn.activities.CameraActivity;
import com.welvotec.unicorn.activities.CommentActivity;
import com.welvotec.unicorn.activities.ContactsActivity;
import com.welvotec.unicorn.activities.CreateOrgActivity;
import com.welvotec.unicorn.activities.ProfileActivityMembersInjector;
import com.welvotec.unicorn.activities.JoinOrgActivity;
import com.welvotec.unicorn.activities.LoginActivity;
import com.welvotec.unicorn.activities.LoginAndSignupActivity;
import com.welvotec.unicorn.activities.MainActivity;
import com.welvotec.unicorn.activities.MainActivityMembersInjector;
import com.welvotec.unicorn.activities.ProfileActivity;
import com.welvotec.unicorn.activities.SettingsActivity;
import com.welvotec.unicorn.activities.SettingsActivityMembersInjector;
import com.welvotec.unicorn.activities.SignupActivity;
import com.welvotec.unicorn.activities.TapeDetailsActivity;
import com.welvotec.unicorn.activities.UpdateProfileActivity;
import com.welvotec.unicorn.activities.UploadSessionActivity;
import com.welvotec.unicorn.activities.VerifyLinkActivity;
import com.welvotec.unicorn.activities.VideoPlayerActivity;
import com.welvotec.unicorn.activities.VideoRecorderActivity;
import com.welvotec.unicorn.activities.WebViewActivity;
import com.welvotec.unicorn.fragments.InboxFragment;
import com.welvotec.unicorn.fragments.InboxFragmentMembersInjector;
import com.welvotec.unicorn.injectors.AppInjectorFactory;
import com.welvotec.unicorn.injectors.Resettable;
import com.welvotec.unicorn.utils.ActivityLauncher;
import com.welvotec.unicorn.utils.Analytics;
import com.welvotec.unicorn.utils.AppUtils;
import com.welvotec.unicorn.utils.Keyboard;
import com.welvotec.unicorn.utils.Logger;
import com.welvotec.unicorn.utils.UserSessionStore;
import com.welvotec.unicorn.utils.UserSessionStoreFactory;
import com.welvotec.unicorn.utils.UserSessionStoreMembersInjector;
import com.google.common.collect.ImmutableMap;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import javax.inject.Provider;

/**
 * Dependency graph of the application: provides the Android injectors for all
 * activities and the inbox fragment, and injects the application itself.
 */
public final class AppComponent implements ApplicationInjector {
  /**
   * Value stored under CameraActivity.class in activityInjectorMap(). It is assigned in
   * initialize() to a provider constructed with this component, and it stays null until then.
   */
  private Provider<CameraActivitySubcomponent.Builder> cameraActivitySubcomponentBuilderProvider;

  /**
   * Provider for the SettingsActivity key. The SettingsSubcomponentImpl path is one of the four
   * that also inject a UserSessionStore.
   */
  private Provider<SettingsActivitySubcomponent.Builder> settingsActivitySubcomponentBuilderProvider;

  /**
   * Provider for the UploadSessionActivity key in the activity map.
   */
  private Provider<UploadSessionActivitySubcomponent.Builder>
      uploadSessionActivitySubcomponentBuilderProvider;

  /**
   * Provider for the CommentActivity key. That screen receives only the common activity members.
   */
  private Provider<CommentActivitySubcomponent.Builder> commentActivitySubcomponentBuilderProvider;

  /**
   * Provider for the ContactsActivity key in the activity map.
   */
  private Provider<ContactsActivitySubcomponent.Builder> contactsActivitySubcomponentBuilderProvider;

  /**
   * Provider for the CreateOrgActivity key in the activity map.
   */
  private Provider<CreateOrgActivitySubcomponent.Builder> createOrgActivitySubcomponentBuilderProvider;

  /**
   * Provider for the JoinOrgActivity key in the activity map.
   */
  private Provider<JoinOrgActivitySubcomponent.Builder> joinOrgActivitySubcomponentBuilderProvider;

  /**
   * Provider for the LoginActivity key. This is separate from the combined login-and-signup screen
   * below.
   */
  private Provider<LoginActivitySubcomponent.Builder> loginActivitySubcomponentBuilderProvider;

  /**
   * Provider for the LoginAndSignupActivity key in the activity map.
   */
  private Provider<LoginAndSignupActivitySubcomponent.Builder>
      loginAndSignupActivitySubcomponentBuilderProvider;

  /**
   * Provider for the MainActivity key. That screen is the only one that also receives the
   * EventBus.
   */
  private Provider<MainActivitySubcomponent.Builder> mainActivitySubcomponentBuilderProvider;

  /**
   * Provider for the ProfileActivity key. That screen also receives a UserSessionStore.
   */
  private Provider<ProfileActivitySubcomponent.Builder> profileActivitySubcomponentBuilderProvider;

  /**
   * Provider for the SignupActivity key in the activity map.
   */
  private Provider<SignupActivitySubcomponent.Builder> signupActivitySubcomponentBuilderProvider;

  /**
   * Provider for the TapeDetailsActivity key in the activity map.
   */
  private Provider<TapeDetailsActivitySubcomponent.Builder>
      tapeDetailsActivitySubcomponentBuilderProvider;

  /**
   * Provider for the UpdateProfileActivity key in the activity map.
   */
  private Provider<UpdateProfileActivitySubcomponent.Builder>
      updateProfileActivitySubcomponentBuilderProvider;

  /**
   * Provider for the VerifyLinkActivity key in the activity map.
   */
  private Provider<VerifyLinkActivitySubcomponent.Builder>
      verifyLinkActivitySubcomponentBuilderProvider;

  /**
   * Provider for the VideoPlayerActivity key in the activity map.
   */
  private Provider<VideoPlayerActivitySubcomponent.Builder>
      videoPlayerActivitySubcomponentBuilderProvider;

  /**
   * Provider for the VideoRecorderActivity key in the activity map.
   */
  private Provider<VideoRecorderActivitySubcomponent.Builder>
      videoRecorderActivitySubcomponentBuilderProvider;

  /**
   * Provider for the WebViewActivity key in the activity map.
   */
  private Provider<WebViewActivitySubcomponent.Builder> webViewActivitySubcomponentBuilderProvider;

  /**
   * The only value in fragmentInjectorMap(), filed under InboxFragment.class.
   */
  private Provider<InboxFragmentSubcomponent.Builder> inboxFragmentSubcomponentBuilderProvider;

  /**
   * Memoized by DoubleCheck, so AppInjectorFactory and every activity's injectRepository call
   * receive the same AppUtils instance.
   */
  private Provider<AppUtils> utilsProvider;

  /**
   * Memoized Application from the module. It feeds AppInjectorFactory and every UserSessionStore
   * injected for the settings, profile, main and inbox screens.
   */
  private Provider<Application> applicationProvider;

  /**
   * A single Analytics instance, given to the application and to every activity through
   * injectHelper. InboxFragment gets it through its own injectHelper.
   */
  private Provider<Analytics> analyticsProvider;

  /**
   * A shared Logger, handed to each activity, to InboxFragment and to each freshly built
   * UserSessionStore.
   */
  private Provider<Logger> loggerProvider;

  /**
   * A shared ActivityLauncher, passed through injectPreferences to each activity and to
   * InboxFragment.
   */
  private Provider<ActivityLauncher> activityLauncherProvider;

  /**
   * A shared Keyboard, passed through injectService to activities only. InboxFragment does not
   * receive it.
   */
  private Provider<Keyboard> keyboardProvider;

  /**
   * A memoized EventBus. MainSubcomponentImpl is the only consumer in this component.
   */
  private Provider<EventBus> eventBusProvider;

  /**
   * A Resettable produced through AppInjectorFactory and memoized. Only injectApplication reads
   * it, passing it to injectComponent.
   */
  private Provider<Resettable> appDataProvider;

  /**
   * Reachable only from Builder.build(), which has already rejected a missing module, so
   * initialize() always sees a non-null appModule.
   */
  private AppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Usage is builder().appModule(module).build(). Leaving out appModule makes build() throw
   * IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call builds a new activity map and a new DispatchingAndroidInjector over it. The
   * providers inside are the same component fields every time.
   */
  @SuppressWarnings("unchecked")
  private DispatchingAndroidInjector<Activity> dispatchingActivityInjector() {
    // The dispatcher looks up an activity's factory by its class in this map, so an activity class
    // that is not listed has no factory to inject it.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(activityInjectorMap());
  }

  /**
   * Dispatcher for support-library fragments (android.support.v4.app.Fragment). It is called by
   * injectApplication and again by every injectActivity, so each caller gets its own dispatcher
   * object over the same single InboxFragment entry.
   */
  @SuppressWarnings("unchecked")
  private DispatchingAndroidInjector<Fragment> dispatchingFragmentInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
  }

  /**
   * Eighteen activity classes, each paired with its subcomponent-builder provider. The raw
   * (Provider) casts bypass generic checks, so nothing at compile time confirms that a value
   * belongs to its key.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      activityInjectorMap() {
    // Guava's ImmutableMap builder rejects duplicate keys when build() runs. Listing one activity
    // class twice would throw IllegalArgumentException every time this map is rebuilt, which
    // happens on each dispatchingActivityInjector() call.
    return ImmutableMap
        .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
            builder()
        .put(CameraActivity.class, (Provider) cameraActivitySubcomponentBuilderProvider)
        .put(SettingsActivity.class, (Provider) settingsActivitySubcomponentBuilderProvider)
        .put(UploadSessionActivity.class, (Provider) uploadSessionActivitySubcomponentBuilderProvider)
        .put(CommentActivity.class, (Provider) commentActivitySubcomponentBuilderProvider)
        .put(ContactsActivity.class, (Provider) contactsActivitySubcomponentBuilderProvider)
        .put(CreateOrgActivity.class, (Provider) createOrgActivitySubcomponentBuilderProvider)
        .put(JoinOrgActivity.class, (Provider) joinOrgActivitySubcomponentBuilderProvider)
        .put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider)
        .put(LoginAndSignupActivity.class, (Provider) loginAndSignupActivitySubcomponentBuilderProvider)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider)
        .put(ProfileActivity.class, (Provider) profileActivitySubcomponentBuilderProvider)
        .put(SignupActivity.class, (Provider) signupActivitySubcomponentBuilderProvider)
        .put(TapeDetailsActivity.class, (Provider) tapeDetailsActivitySubcomponentBuilderProvider)
        .put(UpdateProfileActivity.class, (Provider) updateProfileActivitySubcomponentBuilderProvider)
        .put(VerifyLinkActivity.class, (Provider) verifyLinkActivitySubcomponentBuilderProvider)
        .put(VideoPlayerActivity.class, (Provider) videoPlayerActivitySubcomponentBuilderProvider)
        .put(VideoRecorderActivity.class, (Provider) videoRecorderActivitySubcomponentBuilderProvider)
        .put(WebViewActivity.class, (Provider) webViewActivitySubcomponentBuilderProvider)
        .build();
  }

  /**
   * Map for support fragments. It has one entry, so InboxFragment is the only fragment this
   * component can dispatch to.
   */
  private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
      fragmentInjectorMap() {
    // ImmutableMap.of with a single key/value pair. A second fragment needs its own pair and
    // provider field.
    return ImmutableMap
        .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
            of(
        InboxFragment.class, (Provider) inboxFragmentSubcomponentBuilderProvider);
  }

  /**
   * Assigns every provider field. The two map methods and every injectActivity read these fields,
   * so none of them may run before this method finishes; the private constructor guarantees that.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each subcomponent provider receives the component itself rather than any provider field, so
    // its position among these assignments does not change what it is given.
    this.cameraActivitySubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.CameraActivitySubcomponentProvider(this);
    this.settingsActivitySubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.SettingsActivitySubcomponentProvider(this);
    this.uploadSessionActivitySubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.UploadSessionActivitySubcomponentProvider(this);
    this.commentActivitySubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.CommentActivitySubcomponentProvider(this);
    this.contactsActivitySubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.ContactsActivitySubcomponentProvider(this);
    this.createOrgActivitySubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.CreateOrgActivitySubcomponentProvider(this);
    this.joinOrgActivitySubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.JoinOrgActivitySubcomponentProvider(this);
    this.loginActivitySubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.LoginActivitySubcomponentProvider(this);
    this.loginAndSignupActivitySubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.LoginAndSignupActivitySubcomponentProvider(this);
    this.mainActivitySubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.MainActivitySubcomponentProvider(this);
    this.profileActivitySubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.ProfileActivitySubcomponentProvider(this);
    this.signupActivitySubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.SignupActivitySubcomponentProvider(this);
    this.tapeDetailsActivitySubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.TapeDetailsActivitySubcomponentProvider(this);
    this.updateProfileActivitySubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.UpdateProfileActivitySubcomponentProvider(this);
    this.verifyLinkActivitySubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.VerifyLinkActivitySubcomponentProvider(this);
    this.videoPlayerActivitySubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.VideoPlayerActivitySubcomponentProvider(this);
    this.videoRecorderActivitySubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.VideoRecorderActivitySubcomponentProvider(this);
    this.webViewActivitySubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.WebViewActivitySubcomponentProvider(this);
    this.inboxFragmentSubcomponentBuilderProvider =
        new com.welvotec.unicorn.di.InboxFragmentSubcomponentProvider(this);
    // DoubleCheck memoizes the module factory: the first get() asks AppModule, and later calls
    // return that same object.
    this.applicationProvider =
        DoubleCheck.provider(ProvideApplicationFactory.create(builder.appModule));
    this.utilsProvider = DoubleCheck.provider(ProvideUtilsFactory.create(builder.appModule));
    // applicationProvider and utilsProvider must already be assigned here. create() receives the
    // field values as they are at this moment, so moving this line above them would pass null.
    AppInjectorFactory appDataModule = AppInjectorFactory.create(applicationProvider, utilsProvider);
    // The raw cast lets DoubleCheck wrap the factory as a Provider, giving one Resettable per
    // component however often appDataProvider.get() is called.
    this.appDataProvider = DoubleCheck.provider((Provider) appDataModule);
    // Each of these remaining factories takes only the module, so their order here carries no
    // dependency between them.
    this.analyticsProvider = DoubleCheck.provider(ProvideAnalyticsFactory.create(builder.appModule));
    this.loggerProvider = DoubleCheck.provider(ProvideLoggerFactory.create(builder.appModule));
    this.activityLauncherProvider =
        DoubleCheck.provider(ProvideActivityLauncherFactory.create(builder.appModule));
    this.keyboardProvider = DoubleCheck.provider(ProvideKeyboardFactory.create(builder.appModule));
    // Memoized like the others. Because of DoubleCheck, every MainActivity injected through this
    // component shares one EventBus.
    this.eventBusProvider = DoubleCheck.provider(ProvideEventBusFactory.create(builder.appModule));
  }

  /**
   * Sets the application's members in a fixed order: the activity dispatcher, the fragment
   * dispatcher, the app-data Resettable and Analytics. It returns the same instance it was given.
   */
  @SuppressWarnings("unchecked")
  private UnicornApplication injectApplication(UnicornApplication instance) {
    // This freshly built dispatcher is how the application reaches every activity subcomponent
    // listed in activityInjectorMap().
    UnicornApplicationMembersInjector.injectActivityInjector(instance, dispatchingActivityInjector());
    UnicornApplicationMembersInjector.injectFragmentInjector(instance, dispatchingFragmentInjector());
    // The first get() goes through the AppInjectorFactory built in initialize(). Later calls reuse
    // the memoized result.
    UnicornApplicationMembersInjector.injectComponent(instance, appDataProvider.get());
    UnicornApplicationMembersInjector.injectHelper(instance, analyticsProvider.get());
    return instance;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void inject(UnicornApplication app) {
    injectApplication(app);
  }

  /**
   * Collects the one required module. It is the only way to obtain an AppComponent, since the
   * component's constructor is private.
   */
  public static final class Builder {
    /**
     * Stays null until appModule(...) is called. build() refuses to proceed while it is null.
     */
    private AppModule appModule;

    private Builder() {}

    /**
     * Each call creates a separate AppComponent with its own DoubleCheck providers. Building twice
     * therefore yields two independent sets of singletons, for example two distinct Logger
     * instances.
     */
    public AppComponent build() {
      if (appModule == null) {
        // The message is the module's canonical class name followed by " must be set".
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponent(this);
    }

    /**
     * Rejects null immediately through checkNotNull, so a null module fails here rather than later
     * in build(). A second call replaces the earlier module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  /**
   * Non-static inner class, so an instance needs an enclosing AppComponent. seedInstance must
   * receive a non-null WebViewActivity before build(); otherwise build() throws
   * IllegalStateException.
   */
  final class WebViewActivitySubcomponentBuilder extends WebViewActivitySubcomponent.Builder {
    /**
     * Set only by seedInstance. build() requires it to be non-null.
     */
    private WebViewActivity activity;

    @Override
    public WebViewActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(WebViewActivity.class.getCanonicalName() + " must be set");
      }
      return new WebViewSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(WebViewActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Same contract for VideoRecorderActivity. Every successful build() returns a new
   * VideoRecorderSubcomponentImpl, even when called repeatedly on one builder.
   */
  final class VideoRecorderActivitySubcomponentBuilder extends VideoRecorderActivitySubcomponent.Builder {
    private VideoRecorderActivity activity;

    @Override
    public VideoRecorderActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(VideoRecorderActivity.class.getCanonicalName() + " must be set");
      }
      return new VideoRecorderSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(VideoRecorderActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * seedInstance(null) fails at once in checkNotNull, so the null check in build() is reached only
   * when seedInstance was never called.
   */
  final class VideoPlayerActivitySubcomponentBuilder extends VideoPlayerActivitySubcomponent.Builder {
    private VideoPlayerActivity activity;

    @Override
    public VideoPlayerActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(VideoPlayerActivity.class.getCanonicalName() + " must be set");
      }
      return new VideoPlayerSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(VideoPlayerActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * A second seedInstance call replaces the stored VerifyLinkActivity; build() checks only the
   * latest value.
   */
  final class VerifyLinkActivitySubcomponentBuilder extends VerifyLinkActivitySubcomponent.Builder {
    private VerifyLinkActivity activity;

    @Override
    public VerifyLinkActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(VerifyLinkActivity.class.getCanonicalName() + " must be set");
      }
      return new VerifyLinkSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(VerifyLinkActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Nothing clears the stored activity after build(), so the same builder can build again, each
   * time yielding a distinct UploadSessionSubcomponentImpl.
   */
  final class UploadSessionActivitySubcomponentBuilder extends UploadSessionActivitySubcomponent.Builder {
    private UploadSessionActivity activity;

    @Override
    public UploadSessionActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(UploadSessionActivity.class.getCanonicalName() + " must be set");
      }
      return new UploadSessionSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(UploadSessionActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Builds UpdateProfileSubcomponentImpl, whose injection sets the two fragment dispatchers and
   * the five common activity members and nothing more.
   */
  final class UpdateProfileActivitySubcomponentBuilder extends UpdateProfileActivitySubcomponent.Builder {
    private UpdateProfileActivity activity;

    @Override
    public UpdateProfileActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(UpdateProfileActivity.class.getCanonicalName() + " must be set");
      }
      return new UpdateProfileSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(UpdateProfileActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Requires a seeded TapeDetailsActivity. A missing one produces an IllegalStateException whose
   * message starts with that class's canonical name.
   */
  final class TapeDetailsActivitySubcomponentBuilder extends TapeDetailsActivitySubcomponent.Builder {
    private TapeDetailsActivity activity;

    @Override
    public TapeDetailsActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(TapeDetailsActivity.class.getCanonicalName() + " must be set");
      }
      return new TapeDetailsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(TapeDetailsActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Builder for the SignupActivity subcomponent, separate from the LoginAndSignupActivity one.
   */
  final class SignupActivitySubcomponentBuilder extends SignupActivitySubcomponent.Builder {
    private SignupActivity activity;

    @Override
    public SignupActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(SignupActivity.class.getCanonicalName() + " must be set");
      }
      return new SignupSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SignupActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * The SettingsSubcomponentImpl it returns additionally creates and injects a UserSessionStore
   * for each activity.
   */
  final class SettingsActivitySubcomponentBuilder extends SettingsActivitySubcomponent.Builder {
    private SettingsActivity activity;

    @Override
    public SettingsActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(SettingsActivity.class.getCanonicalName() + " must be set");
      }
      return new SettingsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SettingsActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Builder whose product gives ProfileActivity a fresh UserSessionStore besides the common
   * members.
   */
  final class ProfileActivitySubcomponentBuilder extends ProfileActivitySubcomponent.Builder {
    private ProfileActivity activity;

    @Override
    public ProfileActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(ProfileActivity.class.getCanonicalName() + " must be set");
      }
      return new ProfileSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ProfileActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Builder whose product injects MainActivity with both the EventBus and a new UserSessionStore.
   */
  final class MainActivitySubcomponentBuilder extends MainActivitySubcomponent.Builder {
    private MainActivity activity;

    @Override
    public MainActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * The same presence check as the other builders. Only the line break in the exception message
   * differs; the text is still the canonical name plus " must be set".
   */
  final class LoginAndSignupActivitySubcomponentBuilder extends LoginAndSignupActivitySubcomponent.Builder {
    private LoginAndSignupActivity activity;

    @Override
    public LoginAndSignupActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(LoginAndSignupActivity.class.getCanonicalName()
            + " must be set");
      }
      return new LoginAndSignupSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LoginAndSignupActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Builder for LoginActivity. Its product injects only the common activity members.
   */
  final class LoginActivitySubcomponentBuilder extends LoginActivitySubcomponent.Builder {
    private LoginActivity activity;

    @Override
    public LoginActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
      }
      return new LoginSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LoginActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Builder for JoinOrgActivity, which needs a seeded instance before build().
   */
  final class JoinOrgActivitySubcomponentBuilder extends JoinOrgActivitySubcomponent.Builder {
    private JoinOrgActivity activity;

    @Override
    public JoinOrgActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(JoinOrgActivity.class.getCanonicalName() + " must be set");
      }
      return new JoinOrgSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(JoinOrgActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Holds a support fragment instead of an activity. Its build() names InboxFragment in the
   * exception when no fragment was seeded.
   */
  final class InboxFragmentSubcomponentBuilder extends InboxFragmentSubcomponent.Builder {
    private InboxFragment fragment;

    @Override
    public InboxFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(InboxFragment.class.getCanonicalName() + " must be set");
      }
      return new InboxFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(InboxFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Builder for CreateOrgActivity. Each successful build() returns a new
   * CreateOrgSubcomponentImpl.
   */
  final class CreateOrgActivitySubcomponentBuilder extends CreateOrgActivitySubcomponent.Builder {
    private CreateOrgActivity activity;

    @Override
    public CreateOrgActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(CreateOrgActivity.class.getCanonicalName() + " must be set");
      }
      return new CreateOrgSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CreateOrgActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Builder for ContactsActivity. Null input is rejected in seedInstance and a missing seed is
   * rejected in build().
   */
  final class ContactsActivitySubcomponentBuilder extends ContactsActivitySubcomponent.Builder {
    private ContactsActivity activity;

    @Override
    public ContactsActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(ContactsActivity.class.getCanonicalName() + " must be set");
      }
      return new ContactsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ContactsActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Builder for CommentActivity, with the same seed-then-build order as its siblings.
   */
  final class CommentActivitySubcomponentBuilder extends CommentActivitySubcomponent.Builder {
    private CommentActivity activity;

    @Override
    public CommentActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(CommentActivity.class.getCanonicalName() + " must be set");
      }
      return new CommentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CommentActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Builder for CameraActivity. Its key is the first entry in activityInjectorMap().
   */
  final class CameraActivitySubcomponentBuilder extends CameraActivitySubcomponent.Builder {
    private CameraActivity activity;

    @Override
    public CameraActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(CameraActivity.class.getCanonicalName() + " must be set");
      }
      return new CameraSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CameraActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Private inner class that reads the outer component's providers directly, so each
   * WebViewActivity it injects shares the component-wide singletons.
   */
  private final class WebViewSubcomponentImpl implements WebViewActivitySubcomponent {
    private WebViewSubcomponentImpl(WebViewActivitySubcomponentBuilder builder) {}

    /**
     * Dispatcher over an empty map of framework android.app.Fragment classes, so no framework
     * fragment has a registered factory inside this activity. A new dispatcher is created on each
     * injection.
     */
    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector
                  .Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * Injects the support and framework fragment dispatchers first, then the five common members.
     * Each get() returns the component-wide instance.
     */
    private WebViewActivity injectActivity(WebViewActivity instance) {
      // Support fragments reuse the application-level map, so InboxFragment is registered here
      // just as in the application.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
      ActivityMembersInjector.<WebViewActivity>injectHelper(instance, analyticsProvider.get());
      ActivityMembersInjector.<WebViewActivity>injectLogger(instance, loggerProvider.get());
      // injectPreferences receives the ActivityLauncher, injectService the Keyboard and
      // injectRepository the AppUtils.
      ActivityMembersInjector.<WebViewActivity>injectPreferences(instance, activityLauncherProvider.get());
      ActivityMembersInjector.<WebViewActivity>injectService(instance, keyboardProvider.get());
      ActivityMembersInjector.<WebViewActivity>injectRepository(instance, utilsProvider.get());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(WebViewActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * Injects VideoRecorderActivity with the two dispatchers and the five common members only, with
   * no event bus and no session store.
   */
  private final class VideoRecorderSubcomponentImpl implements VideoRecorderActivitySubcomponent {
    private VideoRecorderSubcomponentImpl(VideoRecorderActivitySubcomponentBuilder builder) {}

    /**
     * The framework-fragment map is empty here too. Registering a framework fragment for this
     * screen would mean adding a pair to this of() call.
     */
    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector
                  .Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * The same seven-step sequence as the web-view path, typed for VideoRecorderActivity.
     */
    private VideoRecorderActivity injectActivity(VideoRecorderActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
      ActivityMembersInjector.<VideoRecorderActivity>injectHelper(instance, analyticsProvider.get());
      ActivityMembersInjector.<VideoRecorderActivity>injectLogger(instance, loggerProvider.get());
      ActivityMembersInjector.<VideoRecorderActivity>injectPreferences(instance, activityLauncherProvider.get());
      ActivityMembersInjector.<VideoRecorderActivity>injectService(instance, keyboardProvider.get());
      ActivityMembersInjector.<VideoRecorderActivity>injectRepository(instance, utilsProvider.get());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(VideoRecorderActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * Injector for VideoPlayerActivity. It has no members beyond the common set.
   */
  private final class VideoPlayerSubcomponentImpl implements VideoPlayerActivitySubcomponent {
    private VideoPlayerSubcomponentImpl(VideoPlayerActivitySubcomponentBuilder builder) {}

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector
                  .Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * The seven members are set in order, and the Logger and Analytics are the instances the
     * application also sees.
     */
    private VideoPlayerActivity injectActivity(VideoPlayerActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
      ActivityMembersInjector.<VideoPlayerActivity>injectHelper(instance, analyticsProvider.get());
      ActivityMembersInjector.<VideoPlayerActivity>injectLogger(instance, loggerProvider.get());
      ActivityMembersInjector.<VideoPlayerActivity>injectPreferences(instance, activityLauncherProvider.get());
      ActivityMembersInjector.<VideoPlayerActivity>injectService(instance, keyboardProvider.get());
      ActivityMembersInjector.<VideoPlayerActivity>injectRepository(instance, utilsProvider.get());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(VideoPlayerActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * Injector for VerifyLinkActivity, built only through VerifyLinkActivitySubcomponentBuilder.
   */
  private final class VerifyLinkSubcomponentImpl implements VerifyLinkActivitySubcomponent {
    private VerifyLinkSubcomponentImpl(VerifyLinkActivitySubcomponentBuilder builder) {}

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector
                  .Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * Common activity injection for VerifyLinkActivity; the provider values are shared across
     * every screen.
     */
    private VerifyLinkActivity injectActivity(VerifyLinkActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
      ActivityMembersInjector.<VerifyLinkActivity>injectHelper(instance, analyticsProvider.get());
      ActivityMembersInjector.<VerifyLinkActivity>injectLogger(instance, loggerProvider.get());
      ActivityMembersInjector.<VerifyLinkActivity>injectPreferences(instance, activityLauncherProvider.get());
      ActivityMembersInjector.<VerifyLinkActivity>injectService(instance, keyboardProvider.get());
      ActivityMembersInjector.<VerifyLinkActivity>injectRepository(instance, utilsProvider.get());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(VerifyLinkActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * Injector for UploadSessionActivity, using only the common members.
   */
  private final class UploadSessionSubcomponentImpl implements UploadSessionActivitySubcomponent {
    private UploadSessionSubcomponentImpl(UploadSessionActivitySubcomponentBuilder builder) {}

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector
                  .Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * The AppUtils passed to injectRepository here is the same instance given to
     * AppInjectorFactory in initialize().
     */
    private UploadSessionActivity injectActivity(UploadSessionActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
      ActivityMembersInjector.<UploadSessionActivity>injectHelper(instance, analyticsProvider.get());
      ActivityMembersInjector.<UploadSessionActivity>injectLogger(instance, loggerProvider.get());
      ActivityMembersInjector.<UploadSessionActivity>injectPreferences(instance, activityLauncherProvider.get());
      ActivityMembersInjector.<UploadSessionActivity>injectService(instance, keyboardProvider.get());
      ActivityMembersInjector.<UploadSessionActivity>injectRepository(instance, utilsProvider.get());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(UploadSessionActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * Injector for UpdateProfileActivity. Unlike ProfileActivity, it receives no UserSessionStore.
   */
  private final class UpdateProfileSubcomponentImpl implements UpdateProfileActivitySubcomponent {
    private UpdateProfileSubcomponentImpl(UpdateProfileActivitySubcomponentBuilder builder) {}

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector
                  .Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * Sets the dispatchers first, then the common members, all from component-wide providers.
     */
    private UpdateProfileActivity injectActivity(UpdateProfileActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
      ActivityMembersInjector.<UpdateProfileActivity>injectHelper(instance, analyticsProvider.get());
      ActivityMembersInjector.<UpdateProfileActivity>injectLogger(instance, loggerProvider.get());
      ActivityMembersInjector.<UpdateProfileActivity>injectPreferences(instance, activityLauncherProvider.get());
      ActivityMembersInjector.<UpdateProfileActivity>injectService(instance, keyboardProvider.get());
      ActivityMembersInjector.<UpdateProfileActivity>injectRepository(instance, utilsProvider.get());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(UpdateProfileActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * Injector for TapeDetailsActivity, limited to the common members.
   */
  private final class TapeDetailsSubcomponentImpl implements TapeDetailsActivitySubcomponent {
    private TapeDetailsSubcomponentImpl(TapeDetailsActivitySubcomponentBuilder builder) {}

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector
                  .Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * TapeDetailsActivity receives a newly built framework-fragment dispatcher and
     * application-level support dispatcher on each call.
     */
    private TapeDetailsActivity injectActivity(TapeDetailsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
      ActivityMembersInjector.<TapeDetailsActivity>injectHelper(instance, analyticsProvider.get());
      ActivityMembersInjector.<TapeDetailsActivity>injectLogger(instance, loggerProvider.get());
      ActivityMembersInjector.<TapeDetailsActivity>injectPreferences(instance, activityLauncherProvider.get());
      ActivityMembersInjector.<TapeDetailsActivity>injectService(instance, keyboardProvider.get());
      ActivityMembersInjector.<TapeDetailsActivity>injectRepository(instance, utilsProvider.get());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(TapeDetailsActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * Injector for SignupActivity, using the common members only.
   */
  private final class SignupSubcomponentImpl implements SignupActivitySubcomponent {
    private SignupSubcomponentImpl(SignupActivitySubcomponentBuilder builder) {}

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector
                  .Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * The same injection order as the other plain activities, typed for SignupActivity.
     */
    private SignupActivity injectActivity(SignupActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
      ActivityMembersInjector.<SignupActivity>injectHelper(instance, analyticsProvider.get());
      ActivityMembersInjector.<SignupActivity>injectLogger(instance, loggerProvider.get());
      ActivityMembersInjector.<SignupActivity>injectPreferences(instance, activityLauncherProvider.get());
      ActivityMembersInjector.<SignupActivity>injectService(instance, keyboardProvider.get());
      ActivityMembersInjector.<SignupActivity>injectRepository(instance, utilsProvider.get());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(SignupActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * Adds a UserSessionStore to the common activity members.
   */
  private final class SettingsSubcomponentImpl implements SettingsActivitySubcomponent {
    private SettingsSubcomponentImpl(SettingsActivitySubcomponentBuilder builder) {}

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector
                  .Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * Not memoized: each call creates a new store through UserSessionStoreFactory and injects it.
     * Each SettingsActivity therefore gets its own store, while the application and logger inside
     * it are shared.
     */
    private UserSessionStore userSessionStore() {
      return injectUserSessionStore(UserSessionStoreFactory.newUserSessionStore());
    }

    private SettingsActivity injectActivity(SettingsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
      ActivityMembersInjector.<SettingsActivity>injectHelper(instance, analyticsProvider.get());
      ActivityMembersInjector.<SettingsActivity>injectLogger(instance, loggerProvider.get());
      ActivityMembersInjector.<SettingsActivity>injectPreferences(instance, activityLauncherProvider.get());
      ActivityMembersInjector.<SettingsActivity>injectService(instance, keyboardProvider.get());
      ActivityMembersInjector.<SettingsActivity>injectRepository(instance, utilsProvider.get());
      // Runs after the common members. The store is created at this point, so its Application and
      // Logger are fetched here too.
      SettingsActivityMembersInjector.injectFactory(instance, userSessionStore());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(SettingsActivity activity) {
      injectActivity(activity);
    }

    /**
     * Fills the store's two members, the memoized Application and Logger. The store receives no
     * AppUtils or Analytics.
     */
    private UserSessionStore injectUserSessionStore(UserSessionStore instance) {
      UserSessionStoreMembersInjector.injectApplication(instance, applicationProvider.get());
      UserSessionStoreMembersInjector.injectLogger(instance, loggerProvider.get());
      return instance;
    }
  }

  /**
   * Injector for ProfileActivity, with the common members plus a session store.
   */
  private final class ProfileSubcomponentImpl implements ProfileActivitySubcomponent {
    private ProfileSubcomponentImpl(ProfileActivitySubcomponentBuilder builder) {}

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector
                  .Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * Builds a fresh store per call, exactly as the settings path does, with no sharing between
     * two ProfileActivity instances.
     */
    private UserSessionStore userSessionStore() {
      return injectUserSessionStore(UserSessionStoreFactory.newUserSessionStore());
    }

    private ProfileActivity injectActivity(ProfileActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
      ActivityMembersInjector.<ProfileActivity>injectHelper(instance, analyticsProvider.get());
      ActivityMembersInjector.<ProfileActivity>injectLogger(instance, loggerProvider.get());
      ActivityMembersInjector.<ProfileActivity>injectPreferences(instance, activityLauncherProvider.get());
      ActivityMembersInjector.<ProfileActivity>injectService(instance, keyboardProvider.get());
      ActivityMembersInjector.<ProfileActivity>injectRepository(instance, utilsProvider.get());
      // The store is the last member set, after all five common members.
      ProfileActivityMembersInjector.injectFactory(instance, userSessionStore());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(ProfileActivity activity) {
      injectActivity(activity);
    }

    /**
     * Injects the shared Application and Logger into the new store and returns the same object.
     */
    private UserSessionStore injectUserSessionStore(UserSessionStore instance) {
      UserSessionStoreMembersInjector.injectApplication(instance, applicationProvider.get());
      UserSessionStoreMembersInjector.injectLogger(instance, loggerProvider.get());
      return instance;
    }
  }

  /**
   * Injector for MainActivity, the one screen with the most members: the common set, the EventBus
   * and a session store.
   */
  private final class MainSubcomponentImpl implements MainActivitySubcomponent {
    private MainSubcomponentImpl(MainActivitySubcomponentBuilder builder) {}

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector
                  .Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * A new UserSessionStore per MainActivity injection.
     */
    private UserSessionStore userSessionStore() {
      return injectUserSessionStore(UserSessionStoreFactory.newUserSessionStore());
    }

    private MainActivity injectActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
      ActivityMembersInjector.<MainActivity>injectHelper(instance, analyticsProvider.get());
      ActivityMembersInjector.<MainActivity>injectLogger(instance, loggerProvider.get());
      ActivityMembersInjector.<MainActivity>injectPreferences(instance, activityLauncherProvider.get());
      ActivityMembersInjector.<MainActivity>injectService(instance, keyboardProvider.get());
      ActivityMembersInjector.<MainActivity>injectRepository(instance, utilsProvider.get());
      // The only injection of eventBusProvider in this component. Because of DoubleCheck, the
      // EventBus is created lazily on the first MainActivity injection.
      MainActivityMembersInjector.injectEventBus(instance, eventBusProvider.get());
      // The event bus is set before the store, and the store is created during this call.
      MainActivityMembersInjector.injectFactory(instance, userSessionStore());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(MainActivity activity) {
      injectActivity(activity);
    }

    /**
     * Gives the store its Application and Logger from the outer component.
     */
    private UserSessionStore injectUserSessionStore(UserSessionStore instance) {
      UserSessionStoreMembersInjector.injectApplication(instance, applicationProvider.get());
      UserSessionStoreMembersInjector.injectLogger(instance, loggerProvider.get());
      return instance;
    }
  }

  /**
   * Injector for LoginAndSignupActivity, limited to the common members.
   */
  private final class LoginAndSignupSubcomponentImpl implements LoginAndSignupActivitySubcomponent {
    private LoginAndSignupSubcomponentImpl(LoginAndSignupActivitySubcomponentBuilder builder) {}

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector
                  .Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * Seven injections in the standard order for LoginAndSignupActivity.
     */
    private LoginAndSignupActivity injectActivity(LoginAndSignupActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
      ActivityMembersInjector.<LoginAndSignupActivity>injectHelper(instance, analyticsProvider.get());
      ActivityMembersInjector.<LoginAndSignupActivity>injectLogger(instance, loggerProvider.get());
      ActivityMembersInjector.<LoginAndSignupActivity>injectPreferences(instance, activityLauncherProvider.get());
      ActivityMembersInjector.<LoginAndSignupActivity>injectService(instance, keyboardProvider.get());
      ActivityMembersInjector.<LoginAndSignupActivity>injectRepository(instance, utilsProvider.get());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(LoginAndSignupActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * Injector for LoginActivity, limited to the common members.
   */
  private final class LoginSubcomponentImpl implements LoginActivitySubcomponent {
    private LoginSubcomponentImpl(LoginActivitySubcomponentBuilder builder) {}

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector
                  .Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * The same sequence, with the Keyboard going to injectService as on every activity.
     */
    private LoginActivity injectActivity(LoginActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
      ActivityMembersInjector.<LoginActivity>injectHelper(instance, analyticsProvider.get());
      ActivityMembersInjector.<LoginActivity>injectLogger(instance, loggerProvider.get());
      ActivityMembersInjector.<LoginActivity>injectPreferences(instance, activityLauncherProvider.get());
      ActivityMembersInjector.<LoginActivity>injectService(instance, keyboardProvider.get());
      ActivityMembersInjector.<LoginActivity>injectRepository(instance, utilsProvider.get());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(LoginActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * Injector for JoinOrgActivity, limited to the common members.
   */
  private final class JoinOrgSubcomponentImpl implements JoinOrgActivitySubcomponent {
    private JoinOrgSubcomponentImpl(JoinOrgActivitySubcomponentBuilder builder) {}

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector
                  .Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * The standard order for JoinOrgActivity; no session store is involved.
     */
    private JoinOrgActivity injectActivity(JoinOrgActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
      ActivityMembersInjector.<JoinOrgActivity>injectHelper(instance, analyticsProvider.get());
      ActivityMembersInjector.<JoinOrgActivity>injectLogger(instance, loggerProvider.get());
      ActivityMembersInjector.<JoinOrgActivity>injectPreferences(instance, activityLauncherProvider.get());
      ActivityMembersInjector.<JoinOrgActivity>injectService(instance, keyboardProvider.get());
      ActivityMembersInjector.<JoinOrgActivity>injectRepository(instance, utilsProvider.get());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(JoinOrgActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * Injector for CreateOrgActivity, limited to the common members.
   */
  private final class CreateOrgSubcomponentImpl implements CreateOrgActivitySubcomponent {
    private CreateOrgSubcomponentImpl(CreateOrgActivitySubcomponentBuilder builder) {}

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector
                  .Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * The standard order for CreateOrgActivity, sharing the component's singletons.
     */
    private CreateOrgActivity injectActivity(CreateOrgActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
      ActivityMembersInjector.<CreateOrgActivity>injectHelper(instance, analyticsProvider.get());
      ActivityMembersInjector.<CreateOrgActivity>injectLogger(instance, loggerProvider.get());
      ActivityMembersInjector.<CreateOrgActivity>injectPreferences(instance, activityLauncherProvider.get());
      ActivityMembersInjector.<CreateOrgActivity>injectService(instance, keyboardProvider.get());
      ActivityMembersInjector.<CreateOrgActivity>injectRepository(instance, utilsProvider.get());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(CreateOrgActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * Injector for ContactsActivity, limited to the common members.
   */
  private final class ContactsSubcomponentImpl implements ContactsActivitySubcomponent {
    private ContactsSubcomponentImpl(ContactsActivitySubcomponentBuilder builder) {}

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector
                  .Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * The standard order for ContactsActivity, with fresh dispatcher objects per call.
     */
    private ContactsActivity injectActivity(ContactsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
      ActivityMembersInjector.<ContactsActivity>injectHelper(instance, analyticsProvider.get());
      ActivityMembersInjector.<ContactsActivity>injectLogger(instance, loggerProvider.get());
      ActivityMembersInjector.<ContactsActivity>injectPreferences(instance, activityLauncherProvider.get());
      ActivityMembersInjector.<ContactsActivity>injectService(instance, keyboardProvider.get());
      ActivityMembersInjector.<ContactsActivity>injectRepository(instance, utilsProvider.get());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(ContactsActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * Injector for CommentActivity, limited to the common members.
   */
  private final class CommentSubcomponentImpl implements CommentActivitySubcomponent {
    private CommentSubcomponentImpl(CommentActivitySubcomponentBuilder builder) {}

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector
                  .Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * The standard order for CommentActivity.
     */
    private CommentActivity injectActivity(CommentActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
      ActivityMembersInjector.<CommentActivity>injectHelper(instance, analyticsProvider.get());
      ActivityMembersInjector.<CommentActivity>injectLogger(instance, loggerProvider.get());
      ActivityMembersInjector.<CommentActivity>injectPreferences(instance, activityLauncherProvider.get());
      ActivityMembersInjector.<CommentActivity>injectService(instance, keyboardProvider.get());
      ActivityMembersInjector.<CommentActivity>injectRepository(instance, utilsProvider.get());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(CommentActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * Injector for CameraActivity, the last activity subcomponent, limited to the common members.
   */
  private final class CameraSubcomponentImpl implements CameraActivitySubcomponent {
    private CameraSubcomponentImpl(CameraActivitySubcomponentBuilder builder) {}

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector
                  .Factory<? extends android.app.Fragment>>>
              of());
    }

    /**
     * The standard order for CameraActivity; the AppUtils and Analytics here are shared with the
     * application.
     */
    private CameraActivity injectActivity(CameraActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, dispatchingFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
      ActivityMembersInjector.<CameraActivity>injectHelper(instance, analyticsProvider.get());
      ActivityMembersInjector.<CameraActivity>injectLogger(instance, loggerProvider.get());
      ActivityMembersInjector.<CameraActivity>injectPreferences(instance, activityLauncherProvider.get());
      ActivityMembersInjector.<CameraActivity>injectService(instance, keyboardProvider.get());
      ActivityMembersInjector.<CameraActivity>injectRepository(instance, utilsProvider.get());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(CameraActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * Injects the support InboxFragment with no fragment dispatchers and no Keyboard or AppUtils.
   * Its members are the logger, a fresh UserSessionStore, Analytics and the ActivityLauncher.
   */
  private final class InboxFragmentSubcomponentImpl implements InboxFragmentSubcomponent {
    private InboxFragmentSubcomponentImpl(InboxFragmentSubcomponentBuilder builder) {}

    /**
     * A new store on each fragment injection, so two InboxFragment instances never share one.
     */
    private UserSessionStore userSessionStore() {
      return injectUserSessionStore(UserSessionStoreFactory.newUserSessionStore());
    }

    /**
     * Sets four members in a fixed order. An exception while building the store stops injection
     * before Analytics and the launcher are set.
     */
    private InboxFragment injectFragment(InboxFragment instance) {
      InboxFragmentMembersInjector.injectLogger(instance, loggerProvider.get());
      // The store is constructed and injected here, between the logger and the helper.
      InboxFragmentMembersInjector.injectFactory(instance, userSessionStore());
      InboxFragmentMembersInjector.injectHelper(instance, analyticsProvider.get());
      InboxFragmentMembersInjector.injectPreferences(instance, activityLauncherProvider.get());
      return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(InboxFragment fragment) {
      injectFragment(fragment);
    }

    /**
     * Gives the fragment's store the memoized Application and Logger, the same wiring used on the
     * activity paths.
     */
    private UserSessionStore injectUserSessionStore(UserSessionStore instance) {
      UserSessionStoreMembersInjector.injectApplication(instance, applicationProvider.get());
      UserSessionStoreMembersInjector.injectLogger(instance, loggerProvider.get());
      return instance;
    }
  }
}
