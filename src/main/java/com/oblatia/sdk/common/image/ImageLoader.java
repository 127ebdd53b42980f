/*
 * Singleton front over Fresco and FrescoPainter that sets up the image pipeline and loads images
 * into PainterViews or as bitmaps. init builds an OkHttp-backed pipeline config, starts
 * FrescoPainter and registers ActivityTracker with the Application. Most load methods offer the
 * request to an optional ImageHook, whose true return ends the call. The url-based ones rewrite
 * the url through an optional UrlTransformer; loadImageFile and loadImageIntoView send it to
 * ImageDispatcher when its canHandle accepts it, and otherwise to FrescoPainter or the shared
 * FrescoImageLoader. Callbacks run from pipeline listeners are wrapped in try/catch, so their
 * exceptions are printed rather than thrown into the pipeline.
 */
package com.oblatia.sdk.common.image;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.FrescoPainterDraweeInterceptor;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.transcoder.SimpleImageTranscoderFactory;
import com.oblatia.app.aspectj.AspectjUtil;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.ImageListener;
import com.quavolix.frescopainter.ImageTarget;
import com.quavolix.frescopainter.PainterView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.common.image.loaders.FrescoImageLoader;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import home.keyed.KeyedItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class ImageLoader {
    public static final String DEFAULT_HOLDER = "defalutholder";
    public static final String DEFAULT_HOLDER_DRAWABLE = "defalutholder_drawable";
    public static final String FORBIDDEN_MODIFY_URL = "forbidenModifyUrl";
    public static final String HEIGHT = "height";
    public static final String WIDTH = "width";
    private static final String TAG = "ImageLoader";
    private static final String CACHE_NAME = "image_base_cache";
    private static final String SMALL_CACHE_NAME = "image_base_small_cache";
    private static ImageLoader instance = null;
    /**
     * Shared by every caller. getInstance fills it on first use, so instance methods that call it
     * directly assume the singleton came from getInstance.
     */
    private static FrescoImageLoader loader;
    /**
     * Static parts built once by initJoinPoints. initFresco and isWideColorGamut combine them with
     * this instance and the context to make each call's JoinPoint.
     */
    private static JoinPoint.StaticPart activityServiceJoinPoint;
    private static JoinPoint.StaticPart windowServiceJoinPoint;
    /**
     * Read only while initFresco builds the pipeline config, so setUseTranscoder affects only an
     * init call that comes after it.
     */
    private static boolean useTranscoder = false;
    /**
     * Null until initInternal runs. addListener ignores items before then, and each init call
     * empties the list.
     */
    private List<KeyedItem> listeners;
    /**
     * When set, the load methods that consult it skip their own work whenever its intercept method
     * returns true.
     */
    private ImageHook mHook;
    /**
     * Optional; transformUrl returns urls unchanged while this is null.
     */
    private UrlTransformer mUrlTransformer;
    private ArrayList<TrimmableWrapper> tasks;

    static {
        // Runs once at class load, so both join point static parts exist before any closure in
        // initFresco or isWideColorGamut needs them.
        initJoinPoints();
    }

    private ImageLoader() {
    }

    private void notifyListeners(String str) {
        if (this.listeners == null || this.listeners.size() == 0) {
            return;
        }
        for (KeyedItem keyedItem : this.listeners) {
            keyedItem.setKey(str);
        }
    }

    public static void setUseTranscoder(boolean z) {
        useTranscoder = z;
    }

    // Static join points for the woven getSystemService calls.
    private static void initJoinPoints() {
        Factory factory = new Factory("ImageLoader.java", ImageLoader.class);
        activityServiceJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 163);
        windowServiceJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 190);
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap.Config config;
        Bitmap createBitmap;
        if (drawable.getOpacity() != -1) {
            config = Bitmap.Config.ARGB_8888;
        } else {
            config = Bitmap.Config.RGB_565;
        }
        createBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return createBitmap;
    }

    /**
     * Creates the singleton on the first call and, on any call where the static loader is still
     * null, fetches it from FrescoImageLoader.getInstance, all under the class lock.
     */
    public static synchronized ImageLoader getInstance() {
        ImageLoader imageLoader;
        synchronized (ImageLoader.class) {
            if (instance == null) {
                instance = new ImageLoader();
            }
            if (loader == null) {
                loader = FrescoImageLoader.getInstance();
            }
            imageLoader = instance;
        }
        return imageLoader;
    }

    /**
     * Does the lookup when the advice in AspectjUtil proceeds through ActivityServiceClosure. Only
     * the context and name are read; the other two parameters match the closure's state array.
     */
    static final Object getActivityService(ImageLoader imageLoader, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Same lookup for WindowServiceClosure, which isWideColorGamut uses with the name "window".
     */
    static final Object getWindowService(ImageLoader imageLoader, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    private String getResourceUri(Context context, int i) {
        Resources resources = context.getResources();
        return Uri.parse("android.resource://" + resources.getResourcePackageName(i) + "/" + resources.getResourceTypeName(i) + "/" + resources.getResourceEntryName(i)).toString();
    }

    /**
     * Fresco setup runs before lifecycle registration, so an Exception from initFresco is printed
     * and leaves ActivityTracker unregistered. Errors still propagate, since only Exception is
     * caught.
     */
    private void initInternal(Context context, boolean z, Interceptor okHttpClient) {
        try {
            if (this.listeners == null) {
                this.listeners = new ArrayList();
            } else {
                this.listeners.clear();
            }
            initFresco(context, okHttpClient);
            ActivityTracker.getInstance().registerLifecycle(context);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void initFresco(Context context, Interceptor okHttpClient) {
        ImagePipelineConfig build;
        try {
            // The activity service lookup goes through AspectjUtil's location advice with an
            // ActivityServiceClosure holding [this, context, "activity", join point]. Whatever the
            // advice returns is cast to ActivityManager, and advice that proceeds reaches
            // getActivityService.
            ActivityManager activityManager = (ActivityManager) AspectjUtil.aspectOf().location(new ActivityServiceClosure(new Object[]{this, context, "activity", Factory.makeJP(activityServiceJoinPoint, this, context, "activity")}).linkClosureAndJoinPoint(4112));
            // The memory class is in megabytes, so 256 becomes 268,435,456 bytes here. The value
            // is only logged and does not feed the config.
            Logger2.debug(TAG, "system max memory : " + Math.min(activityManager.getMemoryClass() * 1048576, Integer.MAX_VALUE));
            // Both branches enable downsampling and fetch through the OkHttp client that
            // OkHttpProvider builds with the optional interceptor. The transcoder branch also adds
            // a SimpleImageTranscoderFactory whose maximum bitmap size is 2048.
            if (useTranscoder) {
                build = OkHttpImagePipelineConfigFactory.newBuilder(context, OkHttpProvider.getClient(context, okHttpClient)).setDownsampleEnabled(true).setImageTranscoderFactory(new SimpleImageTranscoderFactory(2048)).build();
            } else {
                build = OkHttpImagePipelineConfigFactory.newBuilder(context, OkHttpProvider.getClient(context, okHttpClient)).setDownsampleEnabled(true).build();
            }
            // Times FrescoPainter.initWithConfig and logs the elapsed milliseconds.
            long currentTimeMillis = System.currentTimeMillis();
            FrescoPainter.initWithConfig(context, build);
            Logger2.debug(TAG, "==>FrescoPainter.initialize 耗时：" + (System.currentTimeMillis() - currentTimeMillis));
            // Runs only after FrescoPainter.initWithConfig has returned without throwing.
            onInitialized();
        } catch (Throwable th) {
            // rethrow itself throws the original throwable, checked or not, so this throw never
            // executes and only satisfies the compiler.
            throw rethrow(th);
        }
    }

    private static void onInitialized() {
    }

    /**
     * Same as the three-argument init with no OkHttp interceptor.
     */
    public static synchronized void init(Context context, boolean z) {
        synchronized (ImageLoader.class) {
            init(context, z, null);
        }
    }

    /**
     * May be called again. Each call clears the listeners, rebuilds and reinitialises the Fresco
     * pipeline, and registers another set of lifecycle callbacks.
     */
    public static synchronized void init(Context context, boolean z, Interceptor okHttpClient) {
        synchronized (ImageLoader.class) {
            getInstance().initInternal(context, z, okHttpClient);
        }
    }

    /**
     * Checks FrescoPainter's in-memory cache first and queries the disk cache only on a miss.
     */
    public static boolean isCached(String str) {
        boolean isCached = FrescoPainter.getInstance().isCached(str);
        return !isCached ? FrescoPainter.getInstance().isInDiskCache(str) : isCached;
    }

    public static boolean isUseTranscoder() {
        return useTranscoder;
    }

    /**
     * Returns true only when the window service is found, the device runs API 26 or later, and the
     * default display reports wide colour gamut. A missing service or any Exception yields false.
     */
    public boolean isWideColorGamut(Context context) {
        try {
            try {
                // The window service comes through AspectjUtil's location advice with a
                // WindowServiceClosure, in the same way as the activity service lookup in
                // initFresco.
                WindowManager windowManager = (WindowManager) AspectjUtil.aspectOf().location(new WindowServiceClosure(new Object[]{this, context, "window", Factory.makeJP(windowServiceJoinPoint, this, context, "window")}).linkClosureAndJoinPoint(4112));
                if (windowManager != null) {
                    Display defaultDisplay = windowManager.getDefaultDisplay();
                    // The SDK_INT check short-circuits first because Display.isWideColorGamut
                    // exists only from API 26.
                    if (Build.VERSION.SDK_INT < 26 || !defaultDisplay.isWideColorGamut()) {
                        Logger2.info(TAG, "不支持广色域");
                    } else {
                        Logger2.info(TAG, "支持广色域");
                        return true;
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return false;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Passes the context and tag to the shared loader's onPause. The other pause and resume
     * request methods below likewise make one loader call each and keep no state here.
     */
    public void resumeRequests(Context context, Object obj) {
        loader.onPause(context, obj);
    }

    @Deprecated
    public void resumeRequestsLegacy(Context context, Object obj) {
        loader.onStop(context, obj);
    }

    /**
     * Skipped when FrescoPainter.getInstance returns null.
     */
    public void removeFromCache(String str) {
        if (FrescoPainter.getInstance() != null) {
            FrescoPainter.getInstance().removeFromCache(str);
        }
    }

    public void pauseRequests(Context context, Object obj) {
        loader.onResume(context, obj);
    }

    @Deprecated
    public void pauseRequestsLegacy(Context context, Object obj) {
        loader.onStart(context, obj);
    }

    public void setHook(ImageHook imageHook) {
        this.mHook = imageHook;
    }

    /**
     * Null interceptors are ignored, and so is the call while the shared loader is null; nothing
     * is stored on this object.
     */
    public void addInterceptor(FrescoPainterDraweeInterceptor frescoPainterDraweeInterceptor) {
        if (frescoPainterDraweeInterceptor != null) {
            FrescoImageLoader frescoImageLoader = loader;
            if (frescoImageLoader != null) {
                frescoImageLoader.setInterceptor(frescoPainterDraweeInterceptor);
            }
        }
    }

    public void setUrlTransformer(UrlTransformer urlTransformer) {
        this.mUrlTransformer = urlTransformer;
    }

    public void pauseRequestsAlt(Context context, Object obj) {
        loader.onStart(context, obj);
    }

    public void resumeRequestsAlt(Context context, Object obj) {
        loader.onStop(context, obj);
    }

    /**
     * A duplicate is removed and added again, so the list holds each item once and the newest
     * addition goes last: adding a to [a, b] gives [b, a]. Calls before init are ignored.
     */
    public void addListener(KeyedItem keyedItem) {
        if (this.listeners != null && keyedItem != null) {
            if (this.listeners.contains(keyedItem)) {
                this.listeners.remove(keyedItem);
            }
            this.listeners.add(keyedItem);
        }
    }

    /**
     * Calls clearCache on FrescoPainter. This method and the two below skip their call when
     * FrescoPainter.getInstance returns null.
     */
    public void pauseAll() {
        if (FrescoPainter.getInstance() != null) {
            FrescoPainter.getInstance().clearCache();
        }
    }

    public void resumeAll() {
        if (FrescoPainter.getInstance() != null) {
            FrescoPainter.getInstance().pause();
        }
    }

    public void releaseResources() {
        if (FrescoPainter.getInstance() != null) {
            FrescoPainter.getInstance().resume();
        }
    }

    /**
     * Loads a drawable resource as a bitmap through FrescoPainter. A null ImageOptions returns at
     * once without calling the callback, and a hook that returns true takes over the whole
     * request.
     */
    public void loadResourceImage(Context context, int i, ImageOptions imageOptions, final AbstractImageLoader.LoadCallback loadCallback) {
        if (imageOptions == null) {
            return;
        }
        if (this.mHook == null || !this.mHook.interceptLoadResourceImage(context, i, imageOptions, loadCallback)) {
            ImageTarget imageTarget = new ImageTarget();
            // The target carries the options' bitmap config and extras into FrescoPainter.
            imageTarget.setConfig(imageOptions.config);
            imageTarget.setExtras(imageOptions.getExtras());
            FrescoPainter.getInstance().loadDrawable(i, imageTarget, new ImageListener() {
                @Override
                public void onSuccess(String str, Bitmap bitmap) {
                    try {
                        if (loadCallback != null) {
                            // Success reports a null first argument, the decoded bitmap and the
                            // string FrescoPainter passed.
                            loadCallback.onSuccess(null, bitmap, str);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String str, Throwable th) {
                    try {
                        if (loadCallback != null) {
                            loadCallback.onFail(str);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onProgress(String str, int i2, int i3) {
                    try {
                        if (loadCallback != null) {
                            // The listener's two progress ints reach the callback in reverse
                            // order: onProgress(key, 3, 10) calls loadCallback.onProgress(10, 3).
                            loadCallback.onProgress(i3, i2);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Needs a context, a view, a positive resource id, options and the shared loader. When any is
     * missing it returns without calling the callback, unlike loadImageWithUrl, which reports
     * onFail.
     */
    public void loadImageWithSize(Context context, PainterView painterView, int i, ImageOptions imageOptions, AbstractImageLoader.LoadCallback loadCallback) {
        if (context == null || painterView == null || i <= 0 || imageOptions == null || loader == null) {
            return;
        }
        if (this.mHook == null || !this.mHook.interceptLoadImageWithSize(context, painterView, i, imageOptions, loadCallback)) {
            loader.loadResource(context, painterView, i, imageOptions, loadCallback);
        }
    }

    public void loadImageWithUrl(Context context, PainterView painterView, String str, ImageOptions imageOptions, AbstractImageLoader.LoadCallback loadCallback) {
        // A null url becomes "", so onFail and the transformer never receive null.
        if (str == null) {
            str = "";
        }
        try {
            if (context == null || painterView == null || imageOptions == null || loader == null) {
                // A missing context, view, options or loader is reported as onFail with the url
                // and an empty message, before any transform or hook.
                if (loadCallback != null) {
                    loadCallback.onFail(str, "");
                    return;
                }
                return;
            }
            // The url is transformed before the hook runs, so a hook here sees the rewritten url,
            // while loadImageFile and loadImageIntoView offer it the raw one.
            String transformUrl = transformUrl(str, imageOptions);
            if (this.mHook != null && this.mHook.interceptLoadImageWithUrl(context, painterView, transformUrl, imageOptions, loadCallback)) {
                return;
            }
            loader.loadUri(context, painterView, transformUrl, imageOptions, loadCallback);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Same as loadImageWithUrl.
     */
    public void displayImage(Context context, PainterView painterView, String str, ImageOptions imageOptions, AbstractImageLoader.LoadCallback loadCallback) {
        loadImageWithUrl(context, painterView, str, imageOptions, loadCallback);
    }

    /** Fetches the image at the url as a bitmap, the same as loadImageFile. */
    public void loadImage(Context context, String url, ImageOptions imageOptions, AbstractImageLoader.LoadCallback loadCallback) {
        loadImageFile(context, url, imageOptions, loadCallback);
    }

    /**
     * Fetches a bitmap for a url or local path without a view. A null ImageOptions returns
     * silently, the hook sees the untransformed url, and an empty url fails with onFail before any
     * transform.
     */
    public void loadImageFile(Context context, final String str, ImageOptions imageOptions, final AbstractImageLoader.LoadCallback loadCallback) {
        if (imageOptions == null) {
            return;
        }
        try {
            if (this.mHook == null || !this.mHook.interceptLoadImageFile(context, str, imageOptions, loadCallback)) {
                if (StringUtils.isEmpty(str)) {
                    if (loadCallback != null) {
                        loadCallback.onFail(str, "");
                        return;
                    }
                    return;
                }
                String transformUrl = transformUrl(str, imageOptions);
                // Urls that ImageDispatcher claims skip FrescoPainter and go to its load with a
                // null view, at the end of this method.
                if (!ImageDispatcher.getInstance().canHandle(transformUrl)) {
                    if (transformUrl != null && !transformUrl.startsWith("http") && !transformUrl.startsWith("content://")) {
                        transformUrl = "file://" + transformUrl;
                    }
                    ImageTarget imageTarget = new ImageTarget();
                    imageTarget.setConfig(imageOptions.config);
                    imageTarget.setExtras(imageOptions.getExtras());
                    // Resizing applies only when both width and height are positive, with
                    // maxBitmapSize as the third ResizeOptions argument; otherwise the bitmap
                    // loads with null resize options.
                    if (imageOptions.width > 0 && imageOptions.height > 0) {
                        FrescoPainter.getInstance().loadBitmapFromUrl(transformUrl, imageTarget, new ResizeOptions(imageOptions.width, imageOptions.height, imageOptions.maxBitmapSize), new ImageListener() {
                            @Override
                            public void onSuccess(String str2, Bitmap bitmap) {
                                try {
                                    if (loadCallback != null) {
                                        loadCallback.onSuccess(null, bitmap, str2);
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String str2, Throwable th) {
                                try {
                                    if (loadCallback != null) {
                                        loadCallback.onFail(str2);
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }

                            @Override
                            public void onProgress(String str2, int i, int i2) {
                                try {
                                    if (loadCallback != null) {
                                        // As in loadResourceImage, the progress values reach the
                                        // callback in reverse order.
                                        loadCallback.onProgress(i2, i);
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        });
                        return;
                    } else {
                        FrescoPainter.getInstance().loadBitmapFromUrl(transformUrl, imageTarget, null, new ImageListener() {
                            @Override
                            public void onSuccess(String str2, Bitmap bitmap) {
                                try {
                                    if (loadCallback != null) {
                                        loadCallback.onSuccess(null, bitmap, str2);
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String str2, Throwable th) {
                                try {
                                    if (loadCallback != null) {
                                        loadCallback.onFail(str2);
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }

                            @Override
                            public void onProgress(String str2, int i, int i2) {
                                try {
                                    if (loadCallback != null) {
                                        loadCallback.onProgress(i2, i);
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        });
                        return;
                    }
                }
                ImageDispatcher.getInstance().load(context, null, transformUrl, imageOptions, loadCallback);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The hook is consulted before the null checks and url normalisation, so it may receive a null
     * url or context. Only after that are missing arguments reported through onFail.
     */
    public void loadImageIntoView(Context context, PainterView painterView, String str, ImageOptions imageOptions, AbstractImageLoader.LoadCallback loadCallback) {
        try {
            if (this.mHook == null || !this.mHook.interceptLoadImageIntoView(context, painterView, str, imageOptions, loadCallback)) {
                if (str == null) {
                    str = "";
                }
                if (context == null || painterView == null || imageOptions == null || loader == null) {
                    if (loadCallback != null) {
                        loadCallback.onFail(str, "");
                        return;
                    }
                    return;
                }
                String transformUrl = transformUrl(str, imageOptions);
                // Urls that ImageDispatcher cannot handle go to the shared loader's loadRounded
                // together with the view.
                if (!ImageDispatcher.getInstance().canHandle(transformUrl)) {
                    loader.loadRounded(context, painterView, transformUrl, imageOptions, loadCallback);
                } else {
                    ImageDispatcher.getInstance().load(context, painterView, transformUrl, imageOptions, loadCallback);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Shows a resource in the view through a new Fresco controller that replaces the view's old
     * one and has autoplay off, so animations start only through the listener below. The view must
     * be non-null, since its context is read first. The callback identifies the image by the
     * resource id written as a decimal string.
     */
    public void displayResourceInDrawee(PainterView painterView, final int i, final ImageOptions imageOptions, final AbstractImageLoader.LoadCallback loadCallback, final AnimationListener animationListener) {
        PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setUri(Uri.parse(getResourceUri(painterView.getContext(), i))).setAutoPlayAnimations(false).setOldController(painterView.getController());
        pipelineDraweeControllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFailure(String str, Throwable th) {
                super.onFailure(str, th);
                try {
                    if (loadCallback != null) {
                        // Failure reports the id as text, so resource 42 becomes "42", with an
                        // empty message.
                        loadCallback.onFail(i + "", "");
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onIntermediateImageFailed(String str, Throwable th) {
                super.onIntermediateImageFailed(str, th);
            }

            @Override
            public void onRelease(String str) {
                super.onRelease(str);
            }

            @Override
            public void onSubmit(String str, Object obj) {
                super.onSubmit(str, obj);
            }

            @Override
            public void onFinalImageSet(String str, final ImageInfo imageInfo, final Animatable animatable) {
                super.onFinalImageSet(str, imageInfo, animatable);
                try {
                    if (loadCallback != null) {
                        // Success uses the five-argument onSuccess with no view or bitmap and the
                        // image size, falling back to 0 by 0 when Fresco supplies no ImageInfo.
                        loadCallback.onSuccess(null, null, i + "", imageInfo != null ? imageInfo.getWidth() : 0, imageInfo != null ? imageInfo.getHeight() : 0);
                    }
                    // The animation is started only when the options ask for it and the animatable
                    // is a stopped AnimatedDrawable2. Any other case ends here, after the success
                    // callback.
                    if (imageOptions == null || !imageOptions.playAnimation || animatable == null || animatable.isRunning() || !(animatable instanceof AnimatedDrawable2)) {
                        return;
                    }
                    AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) animatable;
                    // Each event except frames is logged. Every event is passed to the caller's
                    // listener with the animatable captured from onFinalImageSet rather than the
                    // event's own argument.
                    animatedDrawable2.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(AnimatedDrawable2 animatedDrawable22) {
                            Logger2.info(ImageLoader.TAG, "onAnimationStart");
                            if (animationListener != null) {
                                animationListener.onAnimationStart((AnimatedDrawable2) animatable);
                            }
                        }

                        @Override
                        public void onAnimationStop(AnimatedDrawable2 animatedDrawable22) {
                            Logger2.info(ImageLoader.TAG, "onAnimationStop");
                            if (animationListener != null) {
                                animationListener.onAnimationStop((AnimatedDrawable2) animatable);
                            }
                        }

                        @Override
                        public void onAnimationReset(AnimatedDrawable2 animatedDrawable22) {
                            Logger2.info(ImageLoader.TAG, "onAnimationReset");
                            if (animationListener != null) {
                                animationListener.onAnimationReset((AnimatedDrawable2) animatable);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(AnimatedDrawable2 animatedDrawable22) {
                            Logger2.info(ImageLoader.TAG, "onAnimationRepeat");
                            if (animationListener != null) {
                                animationListener.onAnimationRepeat((AnimatedDrawable2) animatable);
                            }
                        }

                        @Override
                        public void onAnimationFrame(AnimatedDrawable2 animatedDrawable22, int i2) {
                            if (animationListener != null) {
                                animationListener.onAnimationFrame((AnimatedDrawable2) animatable, i2);
                            }
                        }
                    });
                    // Started after the listener is attached so the caller also receives
                    // onAnimationStart.
                    animatable.start();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onIntermediateImageSet(String str, ImageInfo imageInfo) {
                super.onIntermediateImageSet(str, imageInfo);
            }
        });
        AbstractDraweeController build = pipelineDraweeControllerBuilder.build();
        // When options are present, the view also gets an ImageRequest for the same resource id,
        // resized only when both dimensions are positive. Either way the controller is set last.
        if (imageOptions != null) {
            ImageRequestBuilder newBuilderWithResourceId = ImageRequestBuilder.newBuilderWithResourceId(i);
            if (imageOptions.width > 0 && imageOptions.height > 0) {
                newBuilderWithResourceId.setResizeOptions(new ResizeOptions(imageOptions.width, imageOptions.height));
            }
            painterView.setImageRequest(newBuilderWithResourceId.build());
        }
        painterView.setController(build);
    }

    /**
     * Calls trimToMinimum on Fresco's main disk cache before reading its size, so every call also
     * asks that cache to shrink to its minimum.
     */
    public long getDiskCacheSize() {
        Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
        return Fresco.getImagePipelineFactory().getMainFileCache().getSize();
    }

    public ArrayList<TrimmableWrapper> getTasks() {
        return this.tasks == null ? new ArrayList<>() : this.tasks;
    }

    /**
     * Returns the url unchanged when no UrlTransformer is set. Otherwise the transformer gets the
     * url and options, and its return value is used as is, null included.
     */
    public String transformUrl(String str, ImageOptions imageOptions) {
        UrlTransformer urlTransformer = this.mUrlTransformer;
        return urlTransformer != null ? urlTransformer.transformUrl(str, imageOptions) : str;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves as is and the
        // method never returns normally.
        throw (T) thrown;
    }

}
