/*
 * Fans one call out to many listeners. getObserver(interface) returns a cached dynamic proxy for
 * that interface. Each call on the proxy invokes the same method on every registered observer that
 * implements the interface, in registration order, on the caller's thread. Observers sit in a
 * copy-on-write list, so they can be added or removed during a dispatch without disturbing the
 * loop that is running.
 */
package com.talrodor.notificationframe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 回调分发中心：getObserver(接口) 得到一个代理，调用它的方法就会在调用线程上
 * 依次调用每个已注册且实现了该接口的观察者。
 */
public enum NotificationCenter {
    INSTANCE;

    private final List<Object> observers = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> callbacks = new ConcurrentHashMap<>();

    /**
     * 登记一个回调接口
     */
    public void addCallbacks(Class<?> callback) {
        // Creates the proxy ahead of time, and later getObserver calls return that same instance.
        callbacks.computeIfAbsent(callback, this::createProxy);
    }

    /**
     * 注册观察者，重复注册只保留一个
     */
    public void addObserver(Object observer) {
        // contains compares with equals, so two equal observers count as one.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(Object observer) {
        observers.remove(observer);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObserver(Class<T> callback) {
        return (T) callbacks.computeIfAbsent(callback, this::createProxy);
    }

    private Object createProxy(Class<?> callback) {
        return Proxy.newProxyInstance(callback.getClassLoader(), new Class<?>[]{callback}, (proxy, method, args) -> {
            // toString, hashCode and equals called on the proxy are answered by this enum
            // constant, not by the observers.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            // Iterates a snapshot, so an observer that removes itself inside its callback does not
            // break this loop.
            for (Object observer : observers) {
                if (callback.isInstance(observer)) {
                    invoke(method, observer, args);
                }
            }
            return null;
        });
    }

    private static void invoke(Method method, Object observer, Object[] args) throws Throwable {
        try {
            method.invoke(observer, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so the proxy's caller sees the observer's own
            // exception; throwing here also skips the remaining observers.
            throw e.getCause();
        }
    }
}
