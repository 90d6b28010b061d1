/*
 * Loads one plugin apk into the running host app and routes plugin activities and services through
 * host-side proxy components. loadApk reads the apk's activities and services, builds a separate
 * AssetManager and DLPluginResources for it, and appends its dex to the host class loader's
 * element list by reflection, so plugin classes later resolve with plain Class.forName. The start,
 * stop, bind and unbind methods either address the plugin class directly while mFrom is 0, or,
 * once loadApk has set it to 1, load the plugin class, pick a proxy class from its base type and
 * put the real class and package into the intent extras. The single instance needs init before
 * loadApk, and the package built by the first successful load is kept for all later calls.
 */
package com.seldalor.sdk.dynamic.internal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.seldalor.sdk.dynamic.DLBasePluginActivity;
import com.seldalor.sdk.dynamic.DLBasePluginFragmentActivity;
import com.seldalor.sdk.dynamic.DLBasePluginService;
import com.seldalor.sdk.dynamic.DLProxyActivity;
import com.seldalor.sdk.dynamic.DLProxyActivitySingleInstance;
import com.seldalor.sdk.dynamic.DLProxyActivitySingleTask;
import com.seldalor.sdk.dynamic.DLProxyActivitySingleTop;
import com.seldalor.sdk.dynamic.DLProxyFragmentActivity;
import com.seldalor.sdk.dynamic.DLProxyService;
import com.seldalor.sdk.dynamic.service.DLBaseExtendPluginService;
import com.seldalor.sdk.dynamic.service.DLBaseExtendPluginService01;
import com.seldalor.sdk.dynamic.service.DLBaseExtendPluginService02;
import com.seldalor.sdk.dynamic.service.DLExtendProxyService;
import com.seldalor.sdk.dynamic.service.DLExtendProxyService01;
import com.seldalor.sdk.dynamic.service.DLExtendProxyService02;
import com.seldalor.sdk.dynamic.utils.Reflection;

import dalvik.system.DexFile;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.zip.ZipFile;

public class DLPluginManager {

    private static final String TAG = "DLPluginManager";

    // 0: used only as a plugin, 1: apk loaded through loadApk
    private int mFrom = 0;

    /**
     * Result codes returned by the activity and service methods; 0 means the intent was handed to
     * the system.
     */
    public static final int START_RESULT_SUCCESS = 0;

    /**
     * Returned when no plugin package has been built yet.
     */
    public static final int START_RESULT_NO_PKG = 1;

    /**
     * Returned when Class.forName cannot find the resolved plugin class name.
     */
    public static final int START_RESULT_NO_CLASS = 2;

    /**
     * Returned when the plugin class extends none of the base types that have a proxy.
     */
    public static final int START_RESULT_TYPE_ERROR = 3;

    /**
     * Created lazily by getInstance; the constructor is private.
     */
    private static DLPluginManager sInstance;

    /**
     * Application context from init; loadApk casts it to Application, and proxy activity targets
     * are set against it.
     */
    private Context mContext;

    /**
     * Written by the listener inside each service method before that method returns it;
     * fetchProxyServiceClass calls its listener before returning on every path that does not
     * throw.
     */
    private int mResult;

    // 插件应用的包
    private DLPluginPackage dlPluginPackage;

    /**
     * Absolute path of the private pluginlib directory, set by init.
     */
    private String mNativeLibDir = null;

    private DLPluginManager() {
    }

    /**
     * Must run before loadApk and before any proxy lookup, because those read mContext; keeping
     * the application context means the manager holds no reference to a caller's Activity.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        mNativeLibDir = mContext.getDir("pluginlib", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists.
     */
    public static DLPluginManager getInstance() {
        if (sInstance == null) {
            synchronized (DLPluginManager.class) {
                if (sInstance == null) {
                    sInstance = new DLPluginManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Loads with odex set to true.
     */
    public DLPluginPackage loadApk(final String apkPath) {
        return loadApk(apkPath, true);
    }

    /**
     * Returns null without touching the class loader when the archive cannot be parsed, but mFrom
     * is already 1 by then, so on a first load later start calls take the proxy path and report
     * START_RESULT_NO_PKG.
     */
    public DLPluginPackage loadApk(final String apkPath, final boolean odex) {

        // notify plugin lib that which apk file is lanuch from
        mFrom = 0x01;

        // 解析插件apk的activity和service信息
        PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        if (packageInfo == null) {
            return null;
        }

        // try to parse plugin
        DLPluginPackage dlpp = preparePluginEnv(packageInfo, apkPath);

        // so fix
        new SoFix().fix((Application) mContext, apkPath);

        return dlpp;
    }

    // 准备环境
    private DLPluginPackage preparePluginEnv(PackageInfo packageInfo, String apkPath) {
        // Only the first call builds anything; later calls return the cached package even for a
        // different apkPath and neither rebuild resources nor touch the class loader again.
        if (dlPluginPackage != null) {
            return dlPluginPackage;
        }

        // 获取AssetManager
        AssetManager assetManager = createAssetManager(apkPath, mContext.getApplicationInfo().sourceDir);

        // 获取Resources
        Resources resources = createResources(assetManager, packageInfo.packageName);

        // 生成插件包
        dlPluginPackage = new DLPluginPackage(resources, packageInfo, assetManager);

        // 将插件的dex合并到宿主的ClassLoader中
        try {
            // Any reflection failure is rethrown unchecked and escapes loadApk.
            combineDexElements(new File(apkPath), mContext.getClassLoader());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return dlPluginPackage;
    }

    /**
     * Builds one DexPathList.Element for the apk and installs a copy of the host's element array
     * with it appended. Because class lookup walks the elements in order, a class present in both
     * the host and the plugin still resolves to the host's copy.
     */
    private void combineDexElements(File apk, ClassLoader classLoader) throws Exception {
        // 获取宿主的pathList
        Object baseDexPathList = getPathList(classLoader);
        Object baseDexElements = getDexElements(baseDexPathList);

        // 通过反射生成Element
        Constructor elementConstructor;
        // From API level 26 the (DexFile, File) constructor is requested by signature; on older
        // levels the first public constructor is taken and its shape is decided below by parameter
        // count.
        if (Build.VERSION.SDK_INT >= 26) {
            elementConstructor = Class.forName("dalvik.system.DexPathList$Element")
                    .getConstructor(DexFile.class, File.class);

        } else {
            elementConstructor = Class.forName("dalvik.system.DexPathList$Element").getConstructors()[0];
        }

        // The optimized dex goes to one fixed file name in the private fix directory, so each load
        // writes over the previous output.
        final File optimizedDirectory = new File(mContext.getDir("fix", Context.MODE_PRIVATE), "bundle.dex");
        DexFile dexFile = DexFile.loadDex(apk.getAbsolutePath(), optimizedDirectory.getAbsolutePath(), 0);
        Object element;
        // Arguments follow the constructor's parameter count: 2 takes (DexFile, File); 3 takes the
        // apk, then either a ZipFile opened on it or the apk again, then the DexFile; any other
        // count is called as (File, boolean, File, DexFile) with an empty path file and false.
        switch (elementConstructor.getParameterTypes().length) {
            case 2:
                element = elementConstructor.newInstance(dexFile, apk);
                break;
            case 3:
                if (elementConstructor.getParameterTypes()[1].equals(ZipFile.class)) {
                    element = elementConstructor.newInstance(apk, new ZipFile(apk), dexFile);
                } else {
                    element = elementConstructor.newInstance(apk, apk, dexFile);
                }
                break;
            default:
                element = elementConstructor.newInstance(new File(""), false, apk, dexFile);
                break;
        }

        // Example: a host array of 3 elements gives a 4-slot array with indices 0 to 2 copied from
        // the host and the plugin element at index 3.
        int length = Array.getLength(baseDexElements);
        // The new array keeps the original component type because the field is an Element array,
        // so a plain Object array could not be assigned to it.
        Object arr = Array.newInstance(baseDexElements.getClass().getComponentType(), length + 1);
        for (int i = 0; i < length + 1; i++) {
            if (i != length) {
                Array.set(arr, i, Array.get(baseDexElements, i));
            } else {
                Array.set(arr, length, element);
            }
        }

        // 为宿主的pathList赋值
        try {
            // The field is replaced with the longer array rather than changed in place, since Java
            // arrays cannot grow.
            Field dexElements = baseDexPathList.getClass().getDeclaredField("dexElements");
            dexElements.setAccessible(true);
            dexElements.set(baseDexPathList, arr);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 反射获取 宿主ClassLoader的dexPathList对象
    private Object getPathList(Object baseClassLoader) {
        // pathList is declared on BaseDexClassLoader, so the lookup goes through that class
        // instead of the loader's runtime class, whose getDeclaredField would not see an inherited
        // field.
        try {
            Class aClass = Class.forName("dalvik.system.BaseDexClassLoader");
            Field pathList = aClass.getDeclaredField("pathList");
            pathList.setAccessible(true);
            return pathList.get(baseClassLoader);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 反射获取dexElements
    private Object getDexElements(Object pathList) {

        try {
            // Reads the same dexElements field that combineDexElements later writes back.
            Field dexElements = pathList.getClass().getDeclaredField("dexElements");
            dexElements.setAccessible(true);
            return dexElements.get(pathList);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns an AssetManager holding the plugin apk's resources and, on API level 19 and below,
     * the host apk's as well, because on those levels this manager is also swapped into every live
     * Resources object.
     */
    private AssetManager createAssetManager(String apkPath, String sourceDir) {
        AssetManager assetManager = null;
        try {
            assetManager = AssetManager.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On API level 19 and below the fresh manager is destroyed, reinitialised and its string
        // block cache cleared, then the host apk is added before the plugin apk.
        if (Build.VERSION.SDK_INT <= 19) {
            Reflection.with(assetManager).method("destroy").call();
            Reflection.with(assetManager).method("init").call();
            Reflection.with(assetManager).field("mStringBlocks").set(null);
            Reflection.with(assetManager).method("addAssetPath", String.class).call(sourceDir);
        }

        Reflection.with(assetManager).method("addAssetPath", String.class).call(apkPath);

        if (Build.VERSION.SDK_INT < 28) {
            // try to load arsc
            Reflection.with(assetManager).method("ensureStringBlocks").call();
        }

        // Must follow both addAssetPath calls, because mergeResources points existing Resources at
        // this exact manager.
        if (Build.VERSION.SDK_INT <= 19) {
            mergeResources(assetManager);
        }

        return assetManager;
    }

    /**
     * Gets the ResourcesManager singleton, reads its mActiveResources map and sets each
     * still-alive Resources object's mAssets to the given manager, then calls updateConfiguration
     * with that object's own configuration and metrics so the swapped assets take effect.
     */
    private void mergeResources(AssetManager assetManager) {
        Object resourcesManagerInvoker = Reflection.on("android.app.ResourcesManager").method("getInstance").call();
        ArrayMap<?, WeakReference<Resources>> activeResources = (ArrayMap<?, WeakReference<Resources>>) Reflection.on("android.app.ResourcesManager").
                field("mActiveResources").get(resourcesManagerInvoker);
        Collection<WeakReference<Resources>> values = activeResources.values();
        // The values are copied into an array and the loop runs over that snapshot; entries whose
        // Resources has already been collected are skipped.
        WeakReference<Resources>[] weakReferences = new WeakReference[values.size()];
        values.toArray(weakReferences);
        for (WeakReference<Resources> resourcesWeakReference : weakReferences) {
            Resources resources = resourcesWeakReference.get();
            if (resources == null) {
                continue;
            }
            Reflection.on(Resources.class).field("mAssets").set(resources, assetManager);
            resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
        }
    }

    /**
     * Get the loaded plugin package.
     */
    public DLPluginPackage getDlPluginPackage() {
        return dlPluginPackage;
    }

    /**
     * The plugin Resources takes the host's current display metrics and configuration, so density
     * and locale match the host at creation time.
     */
    private Resources createResources(AssetManager assetManager, String packageName) {
        Resources superRes = mContext.getResources();
        return new DLPluginResources(assetManager, superRes.getDisplayMetrics(),
                superRes.getConfiguration(), packageName);
    }

    //*****************以下是对外接口******************//

    public int startPluginActivity(Context context, DLIntent dlIntent) {
        // A request code of -1 means no result is delivered back.
        return startPluginActivityForResult(context, dlIntent, -1);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public int startPluginActivityForResult(Context context, DLIntent dlIntent, int requestCode) {

        // Plugin-only mode targets the plugin class inside the caller's own package, with no class
        // lookup and no proxy.
        if (mFrom == 0x00) {// 仅做插件使用
            dlIntent.setClassName(context, dlIntent.getPluginClass());
            performStartActivityForResult(context, dlIntent, requestCode);
            return START_RESULT_SUCCESS;
        }

        // mFrom == 0x01 独立应用时调用

        String packageName = dlIntent.getPluginPackage();
        // The package name is placed in the extras for the proxy, so an empty one is rejected
        // before any lookup.
        if (TextUtils.isEmpty(packageName)) {
            throw new NullPointerException("disallow null packageName.");
        }

        if (dlPluginPackage == null) {// 没有查找到插件
            return START_RESULT_NO_PKG;
        }

        String className = getPluginActivityFullPath(dlIntent, dlPluginPackage);

        Class<?> clazz = loadPluginClass(className);
        if (clazz == null) {// 没有在插件中找到对应的Activity
            return START_RESULT_NO_CLASS;
        }

        // 判断是哪种基类
        Class<? extends Activity> proxyActivity = getProxyActivityClass(clazz, dlIntent);
        if (proxyActivity == null) {
            return START_RESULT_TYPE_ERROR;
        }

        // The proxy reads the real target from these extras, because after the next line the
        // intent's component is the proxy class.
        dlIntent.putExtra("extra.class", className);
        dlIntent.putExtra("extra.package", packageName);

        // The target package comes from the stored application context, not from the caller's
        // context.
        dlIntent.setClass(mContext, proxyActivity);
        performStartActivityForResult(context, dlIntent, requestCode);
        return START_RESULT_SUCCESS;
    }

    /**
     * start serivce
     */
    public int startPluginService(final Context context, final DLIntent dlIntent) {
        if (mFrom == 0x00) {
            dlIntent.setClassName(context, dlIntent.getPluginClass());
            context.startService(dlIntent);
            return START_RESULT_SUCCESS;
        }

        // fetchProxyServiceClass calls back before it returns, so mResult already holds this
        // call's outcome at the return below; on any failure code the service is not started.
        fetchProxyServiceClass(dlIntent, new OnFetchProxyServiceClass() {
            @Override
            public void onFetch(int result, Class<? extends Service> clazz) {
                if (result == START_RESULT_SUCCESS) {
                    dlIntent.setClass(context, clazz);
                    context.startService(dlIntent);
                }
                mResult = result;
            }
        });
        return mResult;
    }

    /**
     * stop serivce
     */
    public int stopPluginService(final Context context, final DLIntent dlIntent) {
        // Resolves the same proxy class that startPluginService would pick for this intent, so
        // stopService addresses that proxy.
        if (mFrom == 0x00) {
            dlIntent.setClassName(context, dlIntent.getPluginClass());
            context.stopService(dlIntent);
            return START_RESULT_SUCCESS;
        }

        fetchProxyServiceClass(dlIntent, new OnFetchProxyServiceClass() {
            @Override
            public void onFetch(int result, Class<? extends Service> clazz) {
                if (result == START_RESULT_SUCCESS) {
                    dlIntent.setClass(context, clazz);
                    context.stopService(dlIntent);
                }
                mResult = result;
            }
        });
        return mResult;
    }

    /**
     * bind plugin service
     */
    public int bindPluginService(final Context context, final DLIntent dlIntent,
                                 final ServiceConnection conn, final int flags) {
        if (mFrom == 0x00) {
            dlIntent.setClassName(context, dlIntent.getPluginClass());
            context.bindService(dlIntent, conn, flags);
            return START_RESULT_SUCCESS;
        }

        // bindService runs only when the lookup succeeds; conn and flags are passed through
        // unchanged.
        fetchProxyServiceClass(dlIntent, new OnFetchProxyServiceClass() {
            @Override
            public void onFetch(int result, Class<? extends Service> clazz) {
                if (result == START_RESULT_SUCCESS) {
                    dlIntent.setClass(context, clazz);
                    context.bindService(dlIntent, conn, flags);
                }
                mResult = result;
            }
        });
        return mResult;
    }

    /**
     * unbind plugin service
     */
    public int unBindPluginService(final Context context, final DLIntent dlIntent,
                                   final ServiceConnection conn) {
        // Unbinding needs only the connection, so plugin-only mode does not touch the intent.
        if (mFrom == 0x00) {
            context.unbindService(conn);
            return START_RESULT_SUCCESS;
        }

        // The proxy lookup still runs and fills the extras, and unbindService is called only when
        // it returns START_RESULT_SUCCESS.
        fetchProxyServiceClass(dlIntent, new OnFetchProxyServiceClass() {
            @Override
            public void onFetch(int result, Class<? extends Service> clazz) {
                if (result == START_RESULT_SUCCESS) {
                    context.unbindService(conn);
                }
                mResult = result;
            }
        });
        return mResult;
    }

    /**
     * Shared lookup for the four service methods: checks the package, loads the class, picks the
     * proxy and fills the extras, reporting through the listener exactly once on every path except
     * the thrown NullPointerException.
     */
    private void fetchProxyServiceClass(DLIntent dlIntent, OnFetchProxyServiceClass listener) {
        String packageName = dlIntent.getPluginPackage();
        if (TextUtils.isEmpty(packageName)) {
            throw new NullPointerException("disallow null packageName.");
        }

        if (dlPluginPackage == null) {// 没有查找到插件
            listener.onFetch(START_RESULT_NO_PKG, null);
            return;
        }

        // Unlike activities, the service class name is used as given, with no default and no
        // expansion of a leading dot.
        String className = dlIntent.getPluginClass();

        Class<?> clazz = loadPluginClass(className);
        if (clazz == null) {// 没有在插件中找到对应的Service
            listener.onFetch(START_RESULT_NO_CLASS, null);
            return;
        }

        // 判断是哪种基类
        Class<? extends Service> proxyService = getProxyServiceClass(clazz);
        if (proxyService == null) {
            listener.onFetch(START_RESULT_TYPE_ERROR, null);
            return;
        }

        dlIntent.putExtra("extra.class", className);
        dlIntent.putExtra("extra.package", packageName);
        listener.onFetch(START_RESULT_SUCCESS, proxyService);
    }

    /**
     * Class.forName uses the loader that defined DLPluginManager, so plugin classes are found only
     * when that is the host loader extended by combineDexElements; a miss is logged and returned
     * as null.
     */
    private Class<?> loadPluginClass(String className) {
        // 加载插件类
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return clazz;
    }

    /**
     * A null class name falls back to the plugin's defaultActivity, which is then expanded the
     * same way as a passed name.
     */
    private String getPluginActivityFullPath(DLIntent dlIntent, DLPluginPackage pluginPackage) {
        String className = dlIntent.getPluginClass();
        // 没有传Activity 启动默认的
        className = (className == null ? pluginPackage.defaultActivity : className);

        // 如果是以 . 开头的 拼上包名
        if (className.startsWith(".")) {
            // Example: package a.b with class .ui.Main becomes a.b.ui.Main; fully qualified names
            // pass through unchanged.
            className = dlIntent.getPluginPackage() + className;
        }
        return className;
    }

    /**
     * DLBasePluginActivity subclasses get a proxy chosen by launch mode, with DLProxyActivity for
     * any other mode; DLBasePluginFragmentActivity subclasses always get DLProxyFragmentActivity
     * whatever the mode. The first check wins if both types apply.
     */
    private Class<? extends Activity> getProxyActivityClass(Class<?> clazz, DLIntent dlIntent) {
        if (DLBasePluginActivity.class.isAssignableFrom(clazz)) {
            return dlIntent.mLuncherMode == DLIntent.LuncherMode.SINGLE_TOP ? DLProxyActivitySingleTop.class
                    : dlIntent.mLuncherMode == DLIntent.LuncherMode.SINGLE_TASK ? DLProxyActivitySingleTask.class
                    : dlIntent.mLuncherMode == DLIntent.LuncherMode.SINGLE_INSTANCE ? DLProxyActivitySingleInstance.class :
                    DLProxyActivity.class;
        } else if (DLBasePluginFragmentActivity.class.isAssignableFrom(clazz)) {
            return DLProxyFragmentActivity.class;
        }
        return null;
    }

    /**
     * Checked in this order, so a class matching more than one base type gets the proxy of the
     * first match, with DLBasePluginService tested last.
     */
    private Class<? extends Service> getProxyServiceClass(Class<?> clazz) {
        if (DLBaseExtendPluginService.class.isAssignableFrom(clazz)) {
            return DLExtendProxyService.class;
        } else if (DLBaseExtendPluginService01.class.isAssignableFrom(clazz)) {
            return DLExtendProxyService01.class;
        } else if (DLBaseExtendPluginService02.class.isAssignableFrom(clazz)) {
            return DLExtendProxyService02.class;
        } else if (DLBasePluginService.class.isAssignableFrom(clazz)) {
            return DLProxyService.class;
        }
        return null;
    }

    /**
     * Only an Activity context can receive a result, so for any other context the request code is
     * dropped and startActivity is used.
     */
    private void performStartActivityForResult(Context context, DLIntent dlIntent, int requestCode) {
        Log.d(TAG, "launch " + dlIntent.getPluginClass());
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(dlIntent, requestCode);
        } else {
            context.startActivity(dlIntent);
        }
    }

    /**
     * Callback from fetchProxyServiceClass; proxyServiceClazz is null unless result is
     * START_RESULT_SUCCESS.
     */
    private interface OnFetchProxyServiceClass {
        void onFetch(int result, Class<? extends Service> proxyServiceClazz);
    }
}
