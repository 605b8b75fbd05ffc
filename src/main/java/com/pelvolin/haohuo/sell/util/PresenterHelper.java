/*
 * Finds, by reflection, the method on obj's own class whose APresenterView tagName equals the
 * given tag and invokes it with the supplied arguments.
 */
package com.pelvolin.haohuo.sell.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Presenter辅助类，这里通过反射来调用了展示层的对象
 */
public class PresenterHelper {

    /**
     * 刷新展示层，调用展示层的刷新方法，并传递参数
     *
     * @param obj            展示层的对象
     * @param tagName        注解传递的标识
     * @param viewParameters 展示层所需要的参数
     */
    public synchronized static void doRefreshView(Object obj, String tagName, Object... viewParameters) {
        // Only methods declared directly on the runtime class are searched, not inherited ones,
        // and the annotation is seen only if retained at runtime.
        Class<?> clazz = obj.getClass();
        Method[] methods = clazz.getDeclaredMethods();
        try {
            for (Method method : methods) {
                APresenterView presenterView = method.getAnnotation(APresenterView.class);
                if (presenterView != null) {
                    if (tagName.equals(presenterView.tagName())) {
                        // The first match is invoked and the search ends; if none matches, nothing
                        // happens. Arguments must fit the method's parameters, and since
                        // setAccessible is never called, a private method leads to an
                        // IllegalAccessException that is only printed.
                        method.invoke(obj, viewParameters);
                        return;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
