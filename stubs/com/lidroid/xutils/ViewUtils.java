// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project; not the original library.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Annotation-driven view binding. Walks the handler's class and its superclasses, stopping at the
 * first java / android class: @ViewInject fields get the view with that id (null when absent) and
 * @OnClick methods become the click listeners of the views with those ids.
 */
public final class ViewUtils {
    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    /** Sets the content view from @ContentView (if any), then binds fields and click methods. */
    public static void inject(Activity activity) {
        for (Class<?> k = activity.getClass(); k != null && !isFramework(k); k = k.getSuperclass()) {
            ContentView contentView = k.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        bind(activity, activity);
    }

    /** Binds the handler's fields and click methods to views found under root. */
    public static void inject(Object handler, View root) {
        bind(handler, root);
    }

    static boolean isFramework(Class<?> k) {
        String name = k.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.") || name.startsWith("com.android.");
    }

    private static View find(Object source, int id) {
        return source instanceof Activity ? ((Activity) source).findViewById(id) : ((View) source).findViewById(id);
    }

    private static void bind(final Object handler, Object source) {
        for (Class<?> k = handler.getClass(); k != null && !isFramework(k); k = k.getSuperclass()) {
            for (Field field : k.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = find(source, inject.value());
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (Exception e) {
                    Log.e(TAG, "cannot inject " + k.getName() + "." + field.getName() + " with " + view, e);
                }
            }
            for (final Method method : k.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = find(source, id);
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                invoke(handler, method, v);
                            }
                        });
                    }
                }
            }
        }
    }

    private static void invoke(Object handler, Method method, View view) {
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(handler);
            } else {
                method.invoke(handler, view);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
