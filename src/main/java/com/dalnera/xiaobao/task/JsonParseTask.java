package com.dalnera.xiaobao.task;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

/**
 * Reads a JSON answer into a bean off the main thread, then tells the callback on the main
 * thread: a bean goes to the result methods, followed by the empty ones when its data list is
 * empty; text that is not the bean's JSON goes to the failure methods; the finish methods come
 * last either way.
 */
public class JsonParseTask<T> extends AsyncTask<String, Void, T> {

    /** Callers implement the methods they need under the names they use; the rest do nothing. */
    public interface ParseCallback<T> {
        default void onParsed(T result) {
        }

        default void onDataParsed(T result) {
        }

        default void onParseResult(T result) {
        }

        default void onInfoParsed(T result) {
        }

        default void onResult(T result) {
        }

        default void onDeleteResult(T result) {
        }

        /** The bean's data list is empty. */
        default void onEmpty() {
        }

        default void onNoData() {
        }

        default void onNoMoreData() {
        }

        /** The text was not the bean's JSON. */
        default void onParseFailed() {
        }

        default void onParseError() {
        }

        default void onError() {
        }

        /** After the result or failure methods. */
        default void onParseFinished() {
        }

        default void onParseEnd() {
        }

        default void onFinish() {
        }

        default void onFinished() {
        }
    }

    public interface OnParseListener<T> extends ParseCallback<T> {
    }

    private final Class<T> beanClass;
    private final ParseCallback<T> callback;

    public JsonParseTask(Class<T> beanClass, ParseCallback<T> callback) {
        this.beanClass = beanClass;
        this.callback = callback;
    }

    @Override
    protected T doInBackground(String... params) {
        try {
            return new Gson().fromJson(params[0], beanClass);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        if (result != null) {
            boolean empty = hasEmptyData(result);
            callback.onParsed(result);
            callback.onDataParsed(result);
            callback.onParseResult(result);
            callback.onInfoParsed(result);
            callback.onResult(result);
            callback.onDeleteResult(result);
            if (empty) {
                callback.onEmpty();
                callback.onNoData();
                callback.onNoMoreData();
            }
        } else {
            callback.onParseFailed();
            callback.onParseError();
            callback.onError();
        }
        callback.onParseFinished();
        callback.onParseEnd();
        callback.onFinish();
        callback.onFinished();
    }

    /** Whether the bean's data (getData() or a public field data) is an empty collection. */
    private static boolean hasEmptyData(Object bean) {
        Object data;
        try {
            Method getter = bean.getClass().getMethod("getData");
            data = getter.invoke(bean);
        } catch (Exception noGetter) {
            try {
                Field field = bean.getClass().getField("data");
                data = field.get(bean);
            } catch (Exception noField) {
                return false;
            }
        }
        return data instanceof Collection && ((Collection<?>) data).isEmpty();
    }
}
