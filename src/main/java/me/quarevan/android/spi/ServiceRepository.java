/*
 * Builds, once at class load, a fixed table that maps each service interface or base type to the
 * implementations the app registers for it, and then answers read-only lookups. The static
 * initializer creates one LinkedList per key, puts it into the map and appends entries, so each
 * list keeps the order in which they are added here. Most entries are Class objects, but the
 * text-provider list also holds three ready-made instances. get is the only way to read the table:
 * it returns an unmodifiable view of a stored list, or an empty list for an unknown key. The map
 * is private and is filled only during class initialization, so every caller sees the same
 * complete contents.
 */
package me.quarevan.android.spi;

import com.garverix.component.ad.api.QZViewLoader;
import com.garverix.component.ad.api.reward.AdRewardLoader;
import com.garverix.component.ad.api.reward.MeishuRewardLoader;
import com.garverix.component.ad.api.splash.ApiSplashAdLoader;
import com.garverix.component.ad.api.banner.ApiBannerAdLoader;
import com.garverix.component.ad.baidu.BaiduRewardLoader;
import com.garverix.component.ad.baidu.BaiduSplashAdLoader;
import com.garverix.component.ad.baidu.BaiduViewLoader;
import com.garverix.component.ad.banner.IBannerAdLoader;
import com.garverix.component.ad.reward.IRewardAdLoader;
import com.garverix.component.ad.splash.AdSplashDelegate;
import com.garverix.component.ad.splash.ISplashAdLoader;
import com.garverix.component.ad.tencent.TencentRewardAdLoader;
import com.garverix.component.ad.tencent.TencentSplashAdLoader;
import com.garverix.component.ad.tencent.TencentViewAdLoader;
import com.garverix.component.ad.tt.TtRewardLoader;
import com.garverix.component.ad.tt.TtSplashAdLoader;
import com.garverix.component.ad.tt.TtViewLoader;
import com.garverix.component.ad.view.IViewAdLoader;
import com.garverix.component.analytics.Analytics;
import com.garverix.component.analytics.ApiAnalytics;
import com.garverix.component.context.AppLife;
import com.garverix.component.crashlytics.Crashlytics;
import com.garverix.component.crashlytics.UmengAnalytics;
import com.garverix.component.crashlytics.UmengCrashlytics;
import com.garverix.component.home.IHomeModule;
import com.garverix.component.http.CommonInterceptor;
import com.garverix.component.http.Decorator;
import com.garverix.component.http.QzInterceptorDecorator;
import com.garverix.component.http.QzNetworkInterceptor;
import com.garverix.component.http.SignInterceptor;
import com.garverix.component.http.TimeoutDecorator;
import com.garverix.component.interfaces.ILoginModule;
import com.garverix.component.login.phone.AliPhoneLoginModule;
import com.garverix.component.login.phone.bind.BindPhoneFunction;
import com.garverix.component.login.wechat.WeChatLoginModule;
import com.garverix.component.openinstall.OpenInstallLife;
import com.garverix.component.openinstall.OpenInstallTextProvider;
import com.garverix.component.route.LoginHelper;
import com.garverix.component.route.RouteHolder;
import com.garverix.component.route.RouteLifecycle;
import com.garverix.component.sdk.core.ChildProcessAppLifecycle;
import com.garverix.component.sdk.core.MainProcessAppLifecycle;
import com.garverix.component.splash.SplashDelegate;
import com.garverix.component.store.config.ConfigSplashDelegate;
import com.garverix.component.store.config.ConfigTextProvider;
import com.garverix.component.store.user.UserSplashDelegate;
import com.garverix.component.store.user.UserTextProvider;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.function.ClosePageFunction;
import com.garverix.component.webview.jsbridge.function.HasNativeMethodFunction;
import com.garverix.component.webview.jsbridge.function.SignFunction;
import com.garverix.provider.Provider;
import com.garverix.provider.TextProvider;
import com.ixnolia.qjs.MultiDexAppLife;
import com.ixnolia.qjs.ad.function.RewardAdFunction;
import com.ixnolia.qjs.cleaner.CleanerHomeModule;
import com.ixnolia.qjs.cleaner.calendar.CalendarRemindFunction;
import com.ixnolia.qjs.cleaner.clean.RouterHolder;
import com.ixnolia.qjs.cleaner.permission.FixPermissionFunction;
import com.ixnolia.qjs.cleaner.permission.GetPermissionStateFunction;
import com.ixnolia.qjs.commom.interceptor.PopConvertFactory;
import com.ixnolia.qjs.commom.provider.HttpCommonTextProvider;
import com.ixnolia.qjs.home.HomeRouteHolder;
import com.ixnolia.qjs.home.HomeSplashDelegate;
import com.ixnolia.qjs.mine.MineHomeModule;
import com.ixnolia.qjs.mine.ThirdPartyAppLife;
import com.ixnolia.qjs.mine.route.H5WeChatAuthRouteHolder;
import com.ixnolia.qjs.mine.route.QQRouteHolder;
import com.ixnolia.qjs.mine.route.SettingsRouteHolder;
import com.ixnolia.qjs.mine.route.UserInfoRouteHolder;
import com.ixnolia.qjs.pop.functions.ShowAddCoinDialogFunction;
import com.ixnolia.qjs.share.ShareLife;
import com.ixnolia.qjs.share.ShareTextProvider;
import com.ixnolia.qjs.share.functions.MessageShareFunction;
import com.ixnolia.qjs.share.functions.OpenWechatFunction;
import com.ixnolia.qjs.share.functions.QqShareFunction;
import com.ixnolia.qjs.share.functions.WeChatFriendPictureShareFunction;
import com.ixnolia.qjs.share.functions.WeChatFriendShareFunction;
import com.ixnolia.qjs.share.functions.WeChatFriendTextShareFunction;
import com.ixnolia.qjs.share.functions.WeChatPayFunction;
import com.ixnolia.qjs.share.functions.WeChatTimeLinePictureShareFunction;
import com.ixnolia.qjs.share.functions.WeChatTimeLineShareFunction;
import com.ixnolia.qjs.splash.CheckDevicesDelegate;
import com.ixnolia.qjs.store.config.ConfigProvider;
import com.ixnolia.qjs.store.config.ConfigStoreProvider;
import com.ixnolia.qjs.store.user.UserProvider;
import com.ixnolia.qjs.store.user.UserStoreProvider;
import com.ixnolia.qjs.task.TaskHomeModule;
import com.ixnolia.qjs.url.provider.H5BaseUrlTextProvider;
import com.ixnolia.qjs.url.provider.HttpSignTextProvider;
import com.ixnolia.qjs.url.provider.UrlTextProvider;
import com.ixnolia.qjs.webview.functions.CopyFunction;
import com.ixnolia.qjs.webview.functions.OpenPageFunction;
import com.ixnolia.qjs.webview.functions.ServiceCenterFunction;
import com.ixnolia.qjs.webview.route.BizWebViewRouteHolder;
import com.ixnolia.qjs.webview.route.WebViewRouteHolder;
import com.ixnolia.thirdad.CoinByGameRouterHolder;
import com.ixnolia.thirdad.CoinByReadRouterHolder;
import com.ixnolia.thirdad.ThirdAdAppLife;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Converter;

/**
 * Package-private and final, with a private constructor, so the table is reached only through the
 * static get method from code in this package.
 */
final class ServiceRepository {

  /**
   * Maps each service type to its registered implementations. The capacity of 19 matches the
   * number of keys put below. HashMap rounds the table up to 32, so filling it never triggers a
   * resize.
   */
  private static final HashMap<Class<?>, List<?>> REPOSITORY = new HashMap<>(19);

  static {
    // These three are stored as instances, not as Class objects, so every caller of
    // get(TextProvider.class) receives these same three objects rather than a class to build from.
    OpenInstallTextProvider openInstallTextProvider = new OpenInstallTextProvider();
    ConfigTextProvider configTextProvider = new ConfigTextProvider();
    UserTextProvider userTextProvider = new UserTextProvider();

    // Each list is put into the map before it is filled. This works because the map stores a
    // reference to the list, so entries added afterwards still appear under the key.
    List<Class<?>> viewLoaders = new LinkedList<>();
    REPOSITORY.put(IViewAdLoader.class, viewLoaders);


    // The four view loaders stay in this order inside the LinkedList, and get returns them in this
    // same order.
    viewLoaders.add(QZViewLoader.class);
    viewLoaders.add(BaiduViewLoader.class);
    viewLoaders.add(TencentViewAdLoader.class);
    viewLoaders.add(TtViewLoader.class);

    // Holds both classes and ready-made instances.
    List<Object> textProviders = new LinkedList<>();
    REPOSITORY.put(TextProvider.class, textProviders);

    // This list mixes Class objects (UrlTextProvider, HttpCommonTextProvider and others) with the
    // three instances created at the top. Any code that reads it must handle both kinds of
    // element.
    textProviders.add(UrlTextProvider.class);
    textProviders.add(userTextProvider);
    textProviders.add(configTextProvider);
    textProviders.add(openInstallTextProvider);
    textProviders.add(HttpCommonTextProvider.class);
    textProviders.add(HttpSignTextProvider.class);
    textProviders.add(H5BaseUrlTextProvider.class);
    textProviders.add(ShareTextProvider.class);

    // The child-process lifecycle list holds five of the classes that the main-process list also
    // holds, in the same relative order. It leaves out OpenInstallLife and both ThirdPartyAppLife
    // classes.
    List<Class<?>> childProcessAppLives = new LinkedList<>();
    REPOSITORY.put(ChildProcessAppLifecycle.class, childProcessAppLives);

    childProcessAppLives.add(MultiDexAppLife.class);
    childProcessAppLives.add(ShareLife.class);
    childProcessAppLives.add(AppLife.class);
    childProcessAppLives.add(RouteLifecycle.class);
    childProcessAppLives.add(ThirdAdAppLife.class);

    List<Class<?>> decorators = new LinkedList<>();
    REPOSITORY.put(Decorator.class, decorators);

    // Example: get(Decorator.class) returns a two-element view, TimeoutDecorator first and then
    // QzInterceptorDecorator.
    decorators.add(TimeoutDecorator.class);
    decorators.add(QzInterceptorDecorator.class);

    List<Class<?>> homeModules = new LinkedList<>();
    REPOSITORY.put(IHomeModule.class, homeModules);

    homeModules.add(CleanerHomeModule.class);
    homeModules.add(TaskHomeModule.class);
    homeModules.add(MineHomeModule.class);

    List<Class<?>> loginModules = new LinkedList<>();
    REPOSITORY.put(ILoginModule.class, loginModules);

    loginModules.add(WeChatLoginModule.class);
    loginModules.add(AliPhoneLoginModule.class);

    // This is the largest list, with twenty-two entries. Classes that share a simple name come
    // from different packages, so each one is a separate entry.
    List<Class<?>> functions = new LinkedList<>();
    REPOSITORY.put(Function.class, functions);

    functions.add(BindPhoneFunction.class);
    functions.add(ClosePageFunction.class);
    functions.add(HasNativeMethodFunction.class);
    functions.add(SignFunction.class);
    functions.add(CalendarRemindFunction.class);
    functions.add(GetPermissionStateFunction.class);
    functions.add(FixPermissionFunction.class);
    // Fully qualified because ClosePageFunction from the component jsbridge package is already
    // imported and added above. Both classes are registered.
    functions.add(com.ixnolia.qjs.webview.functions.ClosePageFunction.class);
    functions.add(ServiceCenterFunction.class);
    functions.add(OpenPageFunction.class);
    functions.add(CopyFunction.class);
    functions.add(ShowAddCoinDialogFunction.class);
    functions.add(RewardAdFunction.class);
    functions.add(WeChatTimeLineShareFunction.class);
    functions.add(WeChatPayFunction.class);
    functions.add(MessageShareFunction.class);
    functions.add(WeChatFriendTextShareFunction.class);
    functions.add(WeChatFriendShareFunction.class);
    functions.add(QqShareFunction.class);
    functions.add(OpenWechatFunction.class);
    functions.add(WeChatFriendPictureShareFunction.class);
    functions.add(WeChatTimeLinePictureShareFunction.class);


    List<Class<?>> splashDelegates = new LinkedList<>();
    REPOSITORY.put(SplashDelegate.class, splashDelegates);

    splashDelegates.add(UserSplashDelegate.class);
    splashDelegates.add(ConfigSplashDelegate.class);
    splashDelegates.add(AdSplashDelegate.class);
    splashDelegates.add(CheckDevicesDelegate.class);
    splashDelegates.add(HomeSplashDelegate.class);

    // Keyed by QzNetworkInterceptor.class. A lookup must pass that exact Class, because HashMap
    // matches keys by equality, not by subtype.
    List<Class<?>> networkInterceptors = new LinkedList<>();
    REPOSITORY.put(QzNetworkInterceptor.class, networkInterceptors);

    networkInterceptors.add(CommonInterceptor.class);
    networkInterceptors.add(SignInterceptor.class);

    List<Class<?>> analytics = new LinkedList<>();
    REPOSITORY.put(Analytics.class, analytics);


    analytics.add(UmengAnalytics.class);
    analytics.add(ApiAnalytics.class);

    // The key is the route package's LoginHelper. The single value is a different class with the
    // same simple name from the login package, so it is written fully qualified.
    List<Class<?>> loginHelpers = new LinkedList<>();
    REPOSITORY.put(LoginHelper.class, loginHelpers);

    loginHelpers.add(com.garverix.component.login.LoginHelper.class);

    List<Class<?>> rewardAdLoaders = new LinkedList<>();
    REPOSITORY.put(IRewardAdLoader.class, rewardAdLoaders);

    rewardAdLoaders.add(AdRewardLoader.class);
    rewardAdLoaders.add(BaiduRewardLoader.class);
    rewardAdLoaders.add(TencentRewardAdLoader.class);
    rewardAdLoaders.add(TtRewardLoader.class);
    rewardAdLoaders.add(MeishuRewardLoader.class);

    List<Class<?>> providers = new LinkedList<>();
    REPOSITORY.put(Provider.class, providers);

    providers.add(UserProvider.class);
    providers.add(UserStoreProvider.class);
    providers.add(ConfigStoreProvider.class);
    providers.add(ConfigProvider.class);

    // Keyed by the nested Retrofit type Converter.Factory. A lookup must pass
    // Converter.Factory.class, not Converter.class, to get PopConvertFactory.
    List<Class<?>> converterFactories = new LinkedList<>();
    REPOSITORY.put(Converter.Factory.class, converterFactories);

    converterFactories.add(PopConvertFactory.class);

    List<Class<?>> crashlytics = new LinkedList<>();
    REPOSITORY.put(Crashlytics.class, crashlytics);

    crashlytics.add(UmengCrashlytics.class);

    // Main-process lifecycle list with eight entries: the five shared with the child-process list,
    // plus OpenInstallLife and two ThirdPartyAppLife classes.
    List<Class<?>> mainProcessAppLives = new LinkedList<>();
    REPOSITORY.put(MainProcessAppLifecycle.class, mainProcessAppLives);

    mainProcessAppLives.add(MultiDexAppLife.class);
    mainProcessAppLives.add(ShareLife.class);
    mainProcessAppLives.add(AppLife.class);
    mainProcessAppLives.add(RouteLifecycle.class);
    mainProcessAppLives.add(OpenInstallLife.class);
    mainProcessAppLives.add(ThirdPartyAppLife.class);
    mainProcessAppLives.add(ThirdAdAppLife.class);
    // A second ThirdPartyAppLife from a different package than the imported one, so both are
    // registered and neither replaces the other.
    mainProcessAppLives.add(com.ixnolia.qjs.commom.ThirdPartyAppLife.class);

    List<Class<?>> bannerAdLoaders = new LinkedList<>();
    REPOSITORY.put(IBannerAdLoader.class, bannerAdLoaders);

    bannerAdLoaders.add(ApiBannerAdLoader.class);

    // Four splash loaders. The banner list above holds only ApiBannerAdLoader, so
    // get(IBannerAdLoader.class) returns a one-element view.
    List<Class<?>> splashAdLoaders = new LinkedList<>();
    REPOSITORY.put(ISplashAdLoader.class, splashAdLoaders);

    splashAdLoaders.add(ApiSplashAdLoader.class);
    splashAdLoaders.add(BaiduSplashAdLoader.class);
    splashAdLoaders.add(TencentSplashAdLoader.class);
    splashAdLoaders.add(TtSplashAdLoader.class);

    List<Class<?>> routeHolders = new LinkedList<>();
    REPOSITORY.put(RouteHolder.class, routeHolders);

    routeHolders.add(H5WeChatAuthRouteHolder.class);
    routeHolders.add(RouterHolder.class);
    // Fully qualified because the cleaner clean package's RouterHolder is already imported. The
    // two RouterHolder classes are distinct entries.
    routeHolders.add(com.ixnolia.qjs.cleaner.speed.RouterHolder.class);
    routeHolders.add(CoinByGameRouterHolder.class);
    routeHolders.add(CoinByReadRouterHolder.class);
    routeHolders.add(HomeRouteHolder.class);
    routeHolders.add(QQRouteHolder.class);
    routeHolders.add(UserInfoRouteHolder.class);
    routeHolders.add(SettingsRouteHolder.class);
    routeHolders.add(WebViewRouteHolder.class);
    routeHolders.add(BizWebViewRouteHolder.class);
  }

  /**
   * No instances can be made. All state lives in the static map.
   */
  private ServiceRepository() {
  }

  /**
   * Returns the registrations for clazz by exact key match. A registered key gives a read-only
   * view, in insertion order, of the stored list; any other Class, or a subtype of a key, gives an
   * empty list. Example: get(Crashlytics.class) gives [UmengCrashlytics.class], while
   * get(UmengCrashlytics.class) gives an empty list because that class is a value, not a key.
   */
  static List<?> get(Class<?> clazz) {
    List<?> list = REPOSITORY.get(clazz);
    // A missing key yields null from HashMap, so callers get an immutable empty list instead and
    // can iterate without a null check.
    if (list == null) {
      return Collections.emptyList();
    }
    // Wraps the stored list so a caller cannot add or remove entries. Without the wrapper, one
    // caller's changes would alter what every later lookup returns.
    return Collections.unmodifiableList(list);
  }
}
