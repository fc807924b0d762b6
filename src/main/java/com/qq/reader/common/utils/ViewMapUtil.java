/*
 * Fills annotated fields with views by reflection. inflateAndInject inflates the layout named by
 * the class's ViewMap annotation, then injectViews sets each ViewMap field to the child view with
 * that id. Field injection walks from the object's class up through its superclasses and stops at
 * the listed framework and app base classes, so their fields are never scanned.
 */
package com.qq.reader.common.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.fragment.BaseFragment;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Field;

public final class ViewMapUtil {
    public static void injectViews(final Object activity, View view) {

        for (Class<?> clazz = activity.getClass(); clazz != null; clazz = clazz
                .getSuperclass()) {
            if (clazz.equals(Activity.class) || clazz.equals(BaseFragment.class) ||clazz.equals(Object.class)||
                    clazz.equals(ReaderBaseActivity.class)||clazz.equals(BaseFragment.class)||clazz.equals(MainActivity.class)) {
                break;
            }
            // getDeclaredFields includes each class's private fields, hence setAccessible below.
            for (Field field : clazz.getDeclaredFields()) {// set value
                ViewMap viewMap = field.getAnnotation(ViewMap.class);
                if (viewMap != null) {
                    int id = 0;
                    try {
                        id = viewMap.viewId();
                        field.setAccessible(true);
                        View viewChild = view.findViewById(id);
                        // A missing child view leaves the field untouched instead of setting it to
                        // null.
                        if (viewChild != null) {
                            field.set(activity, viewChild);
                        }
                    } catch (Exception e) {
                        Log.printErrStackTrace("ViewMapUtil", e, null, null);
                        System.err.println(String.format(
                                "view map error = %h, clazz:%s, field:%s", id,
                                clazz.getSimpleName(), field.getName()));
                        e.printStackTrace();
                        // Any reflection failure is logged with the id and field name, then stops
                        // injection with an unchecked exception.
                        throw new RuntimeException();
                    }

                }
            }
        }
    }

    public static View inflateAndInject(final Object any, LayoutInflater inflater,
            ViewGroup parent) {
        View v = inflater.inflate(findViewMapAnnotation(any.getClass())
                .viewId(), parent, false);
        injectViews(any, v);
        return v;
    }

    /**
     * Returns the first ViewMap found on the class or its superclasses; inflateAndInject then uses
     * its viewId as the layout resource.
     */
    static ViewMap findViewMapAnnotation(Class<?> clazz) {
        ViewMap annot = null;
        while (!Activity.class.equals(clazz) || !BaseFragment.class.equals(clazz) || !BaseFragment.class.equals(clazz)
                ||!ReaderBaseActivity.class.equals(clazz)||!MainActivity.class.equals(clazz)) {
            annot = clazz.getAnnotation(ViewMap.class);
            if (annot != null)
                return annot;
            clazz = clazz.getSuperclass();
        }
        return annot;
    }


}
