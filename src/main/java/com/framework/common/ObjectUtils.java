/*
 * Creates an instance reflectively and wraps any failure, such as a missing or inaccessible
 * constructor, in an unchecked exception naming the class.
 */
package com.framework.common;

public class ObjectUtils {

    /**
     * A new instance made with the class's no-argument constructor.
     */
    public static Object createInstance(Class<?> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("无法创建实例: " + clazz.getName(), e);
        }
    }
}
