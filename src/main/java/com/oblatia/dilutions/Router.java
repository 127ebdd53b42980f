/*
 * All the alias classes and every open, navigate, openUri and jump overload end in the private
 * open(uri, params, source). It checks scheme and filter, merges parameters in collectParams, then
 * tries the screen table before the method table. Interception (caller's DilutionSource first,
 * then path interceptors) runs before startActivity or the reflective call. On the receiving side,
 * inject maps extras back into annotated fields through the same convert used for method
 * arguments. The single instance holds scheme, interceptor and target-object state in plain
 * HashMaps.
 */
package com.oblatia.dilutions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.dilutions.annotations.FragmentArg;
import com.oblatia.dilutions.data.DilutionData;
import com.oblatia.dilutions.data.DilutionEntry;
import com.oblatia.dilutions.data.DilutionFilter;
import com.quavolix.dilutions.inject.support.DilutionsInjectMetas;
import com.quavolix.dilutions.inject.support.DilutionsInjectUIMetas;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.AppContextHolder;
import dilution.DilutionSource;
import interceptor.BaseInterceptor;

/**
 * The app's router for oblatia:/// uris. A path opens the activity of DilutionsInjectUIMetas
 * (its parameters become intent extras) or calls the method of DilutionsInjectMetas (its
 * parameters fill the method's slots). Parameters come from the uri's query, from its "params"
 * query (Base64, plain or URL-safe, of a JSON object) and from the map passed in, the map winning. Interceptors
 * registered for a path run first; one that returns true takes the route over.
 */
public class Router {
    /**
     * Used both as the extra holding the full uri and as a method-slot key that call replaces with
     * the uri itself instead of a parameter.
     */
    public static final String KEY_URI_CALL_ALL = "uri-call-all";
    /**
     * Holds the decoded JSON text of the "params" query, kept whole beside its spread-out keys.
     */
    public static final String KEY_URI_CALL_PARAM = "uri-call-param";
    /**
     * Set only by parse(String, DilutionSource), not by open.
     */
    public static final String KEY_URI_CALL_PATH = "uri-call-path";

    private static final Router INSTANCE = new Router();

    /**
     * Keyed by exact path; each list runs in the order interceptors were added.
     */
    private final Map<String, List<BaseInterceptor>> interceptors = new HashMap<>();
    private final Set<String> schemes = new HashSet<>();
    /**
     * Objects made for instance-method routes, keyed by class name, so later calls reuse the same
     * object.
     */
    private final Map<String, Object> protocolObjects = new HashMap<>();
    /**
     * Null means no filtering.
     */
    private DilutionFilter filter;

    private Router() {
        // "oblatia" is accepted from the start; registerScheme can add others and nothing removes
        // any.
        schemes.add("oblatia");
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public static Router getDefault() {
        return INSTANCE;
    }

    public void registerScheme(String scheme) {
        schemes.add(scheme);
    }

    public void setDilutionFilter(DilutionFilter filter) {
        this.filter = filter;
    }

    public void registerInterceptor(String path, BaseInterceptor interceptor) {
        List<BaseInterceptor> list = interceptors.get(path);
        if (list == null) {
            list = new ArrayList<>();
            interceptors.put(path, list);
        }
        // Duplicates are kept, so an interceptor added twice is asked twice.
        list.add(interceptor);
    }

    public void removeInterceptor(String path, BaseInterceptor interceptor) {
        List<BaseInterceptor> list = interceptors.get(path);
        if (list != null) {
            // Removes the first equal entry only; an emptied list stays in the map.
            list.remove(interceptor);
        }
    }

    public void registerHandler(String path, BaseInterceptor interceptor) {
        registerInterceptor(path, interceptor);
    }

    /** True when the uri's scheme is the app's and its path has a screen or method. */
    public boolean canOpen(String uri) {
        Uri parsed = parse(uri);
        // Looks only at the tables, not at the filter or interceptors, so open may still refuse a
        // path accepted here, or handle one refused here through an interceptor.
        return parsed != null && schemes.contains(parsed.getScheme()) && canHandle(parsed.getPath());
    }

    public boolean canHandle(String path) {
        return path != null && (DilutionsInjectUIMetas.map.containsKey(path) || DilutionsInjectMetas.map.containsKey(path));
    }

    public boolean open(String uri) {
        return open(uri, (Map<String, ?>) null, null);
    }

    public boolean open(String uri, Map<String, ?> params) {
        return open(uri, params, null);
    }

    public boolean open(String scheme, String path, Map<String, ?> params) {
        return open(toUri(scheme, path), params, null);
    }

    /**
     * params is the text of a JSON object; it travels in the uri's "params" query, Base64
     * (URL-safe), the form collectParams reads.
     */
    public boolean open(String scheme, String path, String params) {
        String uri = toUri(scheme, path);
        // Null or empty text adds no "params" query.
        if (params != null && !params.isEmpty()) {
            String encoded = Base64.encodeToString(params.getBytes(java.nio.charset.StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            // A path passed in as "web?x=1" already has a query, so "&params=..." is appended
            // instead of "?params=...".
            uri = uri + (uri.contains("?") ? "&" : "?") + "params=" + encoded;
        }
        return open(uri, (Map<String, ?>) null, null);
    }

    /**
     * Opens the uri. extra is kept for callers that pass a callback or data object; it is not
     * used. Answers whether the route was handled.
     */
    public boolean open(String uri, Map<String, ?> params, Object extra) {
        // The cast picks the private overload; with a null source only path interceptors can take
        // the route.
        return open(uri, params, (DilutionSource<Object>) null);
    }

    /** Opens the uri; the data's source sees the route first, like an interceptor. */
    public boolean openDilution(String uri, DilutionData data) {
        return open(uri, null, data == null ? null : (DilutionSource<Object>) data.getSource());
    }

    private boolean open(String uri, Map<String, ?> params, DilutionSource<Object> source) {
        Uri parsed = parse(uri);
        // Null or empty uri, an unregistered scheme or a uri without a path is refused before any
        // lookup.
        if (parsed == null || !schemes.contains(parsed.getScheme()) || parsed.getPath() == null) {
            return false;
        }
        // Both filter calls receive the whole uri; the route is refused only when isNameAllowed
        // says true and isPathAllowed says false.
        if (filter != null && filter.isNameAllowed(uri) && !filter.isPathAllowed(uri)) {
            return false;
        }
        String path = parsed.getPath();
        // The caller's map is merged last in collectParams, so its values beat same-named query
        // and JSON values.
        Map<String, Object> all = collectParams(parsed, params);
        Context context = AppContextHolder.getContext();
        ArrayList<String> screen = DilutionsInjectUIMetas.map.get(path);
        if (screen != null) {
            try {
                // Element 0 of a screen entry is the activity's class name.
                Class<?> target = Class.forName(screen.get(0));
                Intent intent = new Intent(context, target);
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK,
                // and the app context is usually not an activity.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Extras are added before interception, so an interceptor sees the finished intent
                // and may start it itself.
                putExtras(intent, all);
                intent.putExtra(KEY_URI_CALL_ALL, uri);
                // A true from the source or any interceptor means the route is taken: nothing is
                // started and open reports true.
                if (intercept(path, new DilutionEntry<Object>(parsed, intent, target), source)) {
                    return true;
                }
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        ArrayList<String> method = DilutionsInjectMetas.map.get(path);
        // Interception runs before the null check, so an interceptor can answer a path found in
        // neither table; such an entry has no intent and no class.
        if (intercept(path, new DilutionEntry<Object>(parsed, null, null), source)) {
            return true;
        }
        if (method == null) {
            return false;
        }
        try {
            // The method's return value is dropped; only success or an exception decides the
            // result.
            call(method, all, uri);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the intent the uri would open, with its params, the whole uri and its path as
     * extras, and hands it to source without starting anything. Returns what source returns, or
     * false for a uri without a path.
     */
    public boolean parse(String uri, DilutionSource<Object> source) {
        Uri parsed = parse(uri);
        // Unlike open, neither the scheme nor the filter is checked here.
        if (parsed == null || parsed.getPath() == null || source == null) {
            return false;
        }
        String path = parsed.getPath();
        Intent intent = new Intent();
        Class<?> target = null;
        ArrayList<String> screen = DilutionsInjectUIMetas.map.get(path);
        // An unknown path or a class that fails to load leaves an intent with no component, still
        // handed to source with a null class.
        if (screen != null) {
            try {
                target = Class.forName(screen.get(0));
                intent.setClass(AppContextHolder.getContext(), target);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No caller map here: only the query and the decoded "params" JSON reach the extras.
        putExtras(intent, collectParams(parsed, null));
        intent.putExtra(KEY_URI_CALL_ALL, uri);
        intent.putExtra(KEY_URI_CALL_PATH, path);
        return source.handle(new DilutionEntry<Object>(parsed, intent, target));
    }

    public boolean navigate(String uri) {
        return open(uri);
    }

    public boolean navigate(String uri, Map<String, ?> params) {
        return open(uri, params);
    }

    public boolean navigate(String uri, Map<String, ?> params, Object extra) {
        return open(uri, params, extra);
    }

    public boolean navigate(String scheme, String path, Map<String, ?> params) {
        return open(scheme, path, params);
    }

    public boolean handleUrl(String uri) {
        return open(uri);
    }

    public boolean handleUri(String uri) {
        return open(uri);
    }

    public boolean openUri(String uri) {
        return open(uri);
    }

    public boolean openUri(String uri, Map<String, ?> params) {
        return open(uri, params);
    }

    public boolean openUri(String uri, Map<String, ?> params, Object extra) {
        return open(uri, params, extra);
    }

    public boolean openUrl(String uri) {
        return open(uri);
    }

    public boolean openWithParams(String uri, Map<String, ?> params) {
        return open(uri, params);
    }

    public boolean openWithParams(String uri, Map<String, ?> params, Object extra) {
        return open(uri, params, extra);
    }

    public boolean openWithParams(String scheme, String path, Map<String, ?> params) {
        return open(scheme, path, params);
    }

    public boolean openPath(String scheme, String path, Map<String, ?> params) {
        return open(scheme, path, params);
    }

    public boolean openUrlWithParams(String uri, Map<String, ?> params, Object extra) {
        return open(uri, params, extra);
    }

    public boolean run(String uri) {
        return open(uri);
    }

    public boolean jump(String scheme, String path, Map<String, ?> params) {
        return open(scheme, path, params);
    }

    /** Opens an oblatia:/// uri; any other link opens in the app's web page. */
    public boolean enterTopActivity(String url) {
        Uri parsed = parse(url);
        if (parsed != null && schemes.contains(parsed.getScheme())) {
            return open(url);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        return open("oblatia:///web", params);
    }

    /** Fills the activity's @ActivityProtocolExtra and @ActivityExtra fields from its intent. */
    public void init(Activity activity) {
        inject(activity);
    }

    public void onNewIntent(Activity activity) {
        inject(activity);
    }

    /**
     * Fills the annotated fields of an activity from its intent's extras, or of a fragment
     * (@FragmentArg) from its arguments. Fields whose key is absent keep their value.
     */
    public void inject(Object target) {
        Bundle bundle = null;
        if (target instanceof Activity) {
            Intent intent = ((Activity) target).getIntent();
            bundle = intent == null ? null : intent.getExtras();
        } else if (target instanceof androidx.fragment.app.Fragment) {
            bundle = ((androidx.fragment.app.Fragment) target).getArguments();
        }
        // With no intent, no extras or no arguments, no field is touched.
        if (bundle == null) {
            return;
        }
        // Walks up the superclasses so fields declared in base activities or fragments are filled
        // as well.
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                String key = injectKey(field);
                // containsKey tells an absent key from one mapped to null; a present null clears a
                // reference field.
                if (key == null || !bundle.containsKey(key)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = convert(bundle.get(key), field.getType());
                    // Skips a null for a primitive field, since Field.set would throw rather than
                    // store it.
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(target, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String injectKey(Field field) {
        // Order of precedence: ActivityProtocolExtra, then ActivityExtra, then FragmentArg, so a
        // field with several annotations uses the first found.
        ActivityProtocolExtra protocolExtra = field.getAnnotation(ActivityProtocolExtra.class);
        if (protocolExtra != null) {
            return protocolExtra.value();
        }
        ActivityExtra extra = field.getAnnotation(ActivityExtra.class);
        if (extra != null) {
            return extra.value();
        }
        FragmentArg arg = field.getAnnotation(FragmentArg.class);
        return arg == null ? null : arg.value();
    }

    private boolean intercept(String path, DilutionEntry<Object> entry, DilutionSource<Object> source) {
        // The caller's source is asked before any registered interceptor, and the first true stops
        // the search.
        if (source != null && source.handle(entry)) {
            return true;
        }
        List<BaseInterceptor> list = interceptors.get(path);
        if (list == null) {
            return false;
        }
        for (BaseInterceptor interceptor : list) {
            if (interceptor.intercept(entry)) {
                return true;
            }
        }
        return false;
    }

    private static Uri parse(String uri) {
        // Uri.parse accepts almost any text; only null and "" are turned away here.
        return uri == null || uri.isEmpty() ? null : Uri.parse(uri);
    }

    private static String toUri(String scheme, String path) {
        String start = scheme.contains("://") ? scheme : scheme + "://";
        return start + (path.startsWith("/") ? path : "/" + path);
    }

    static Map<String, Object> collectParams(Uri uri, Map<String, ?> params) {
        Map<String, Object> all = new HashMap<>();
        // Plain query values stay strings; for a repeated name getQueryParameter returns only its
        // first value.
        for (String name : uri.getQueryParameterNames()) {
            if (!"params".equals(name)) {
                all.put(name, uri.getQueryParameter(name));
            }
        }
        String encoded = uri.getQueryParameter("params");
        if (encoded != null && !encoded.isEmpty()) {
            try {
                // Standard Base64 characters are mapped to their URL-safe forms and padding
                // removed, so both alphabets decode with URL_SAFE.
                String json = new String(Base64.decode(encoded.replace('/', '_').replace('+', '-').replace("=", ""), Base64.URL_SAFE), "UTF-8");
                // Stored before the JSON is parsed, so text that decodes but is not valid JSON
                // still appears under this key.
                all.put(KEY_URI_CALL_PARAM, json);
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // JSON keys overwrite plain query values of the same name and keep their JSON
                    // types, e.g. a number arrives as an Integer, not text.
                    all.put(key, object.opt(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (params != null) {
            all.putAll(params);
        }
        return all;
    }

    private static void putExtras(Intent intent, Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // Integer, Long, Boolean and Double get typed extras; String, Float and other
            // Serializable values go in as Serializable; null values are skipped.
            if (value instanceof Integer) {
                intent.putExtra(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(entry.getKey(), (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(entry.getKey(), (Boolean) value);
            } else if (value instanceof Double) {
                intent.putExtra(entry.getKey(), (Double) value);
            } else if (value instanceof java.io.Serializable) {
                intent.putExtra(entry.getKey(), (java.io.Serializable) value);
            } else if (value != null) {
                // Reached by values that are not Serializable, e.g. a JSONObject from the params
                // JSON, which becomes its JSON text.
                intent.putExtra(entry.getKey(), value.toString());
            }
        }
    }

    /**
     * Calls the method of a DilutionsInjectMetas entry: [class, method, types joined by '#',
     * "index=key"...]. The object is made once with its no-argument constructor.
     */
    private Object call(ArrayList<String> meta, Map<String, Object> params, String uri) throws Exception {
        // Trace of entry ["a.Foo", "show", "int#java.lang.String", "0=id", "1=uri-call-all"]:
        // types become [int, String], slot 0 gets params "id" converted ("3" becomes 3), slot 1
        // gets the whole uri.
        Class<?> type = Class.forName(meta.get(0));
        // An empty type string means a method with no parameters.
        String[] typeNames = meta.get(2).isEmpty() ? new String[0] : meta.get(2).split("#");
        Class<?>[] types = new Class<?>[typeNames.length];
        for (int i = 0; i < typeNames.length; i++) {
            types[i] = toClass(typeNames[i]);
        }
        Object[] args = new Object[types.length];
        for (int i = 3; i < meta.size(); i++) {
            String[] slot = meta.get(i).split("=", 2);
            // Each index must be below the number of types, or the array store throws.
            int index = Integer.parseInt(slot[0]);
            Object value = KEY_URI_CALL_ALL.equals(slot[1]) ? uri : params.get(slot[1]);
            args[index] = convert(value, types[index]);
        }
        // Primitive slots left empty get 0 or false, because invoke rejects null for a primitive
        // parameter.
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null && types[i].isPrimitive()) {
                args[i] = convert("0", types[i]);
            }
        }
        Method method = type.getDeclaredMethod(meta.get(1), types);
        method.setAccessible(true);
        Object target = protocolObjects.get(meta.get(0));
        // Static methods are invoked with a null target; an instance is made only for the first
        // non-static call per class.
        if (target == null && !java.lang.reflect.Modifier.isStatic(method.getModifiers())) {
            // Needs a no-argument constructor; without one, the exception reaches open, which
            // returns false.
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            target = constructor.newInstance();
            protocolObjects.put(meta.get(0), target);
        }
        // An exception thrown inside the method arrives wrapped in InvocationTargetException and
        // makes open return false.
        return method.invoke(target, args);
    }

    private static Class<?> toClass(String name) throws ClassNotFoundException {
        // Only these five primitive names are mapped; any other name goes to Class.forName.
        switch (name) {
            case "int": return int.class;
            case "long": return long.class;
            case "boolean": return boolean.class;
            case "float": return float.class;
            case "double": return double.class;
            default: return Class.forName(name);
        }
    }

    static Object convert(Object value, Class<?> type) {
        // int.class.isInstance(Integer) is false, so even an Integer for an int parameter goes
        // through the text parsing below.
        if (value == null || type.isInstance(value)) {
            return value;
        }
        String text = value.toString();
        try {
            // Parsing through double accepts "3.0" and "3.7", both giving 3, since the cast
            // truncates toward zero.
            if (type == int.class || type == Integer.class) return (int) Double.parseDouble(text);
            if (type == long.class || type == Long.class) return (long) Double.parseDouble(text);
            if (type == float.class || type == Float.class) return Float.parseFloat(text);
            if (type == double.class || type == Double.class) return Double.parseDouble(text);
            // Only "true" in any case and "1" give true; "yes" or "2" give false.
            if (type == boolean.class || type == Boolean.class) return "true".equalsIgnoreCase(text) || "1".equals(text);
        } catch (NumberFormatException e) {
            // Unparsable text becomes 0 for primitives and null for wrappers; convert("0") always
            // parses, so this recursion ends at once.
            return type.isPrimitive() ? convert("0", type) : null;
        }
        // A String target receives the text; any other type not already matched, e.g. a Bundle
        // field given text, receives null.
        return type == String.class ? text : null;
    }
}
