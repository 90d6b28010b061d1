/*
 * with binds an instance and searches its runtime class; on binds a class with no instance, for
 * static members or for reading an instance field by passing the target to FieldRef.get(Object).
 * field and method walk from that class up through its superclasses and return the first declared
 * match, made accessible, so private and inherited members are found. FieldRef and MethodRef are
 * inner classes, so get, set(value) and call use the bound target.
 */
package com.seldalor.sdk.dynamic.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A small fluent reflection helper. Fields and methods are searched up the class hierarchy, and
 * every failure is rethrown unchecked.
 */
public class Reflection {
    private final Class<?> mClass;
    private final Object mTarget;

    private Reflection(Class<?> clazz, Object target) {
        mClass = clazz;
        mTarget = target;
    }

    /**
     * target must not be null; its runtime class is searched, not the declared type.
     */
    public static Reflection with(Object target) {
        return new Reflection(target.getClass(), target);
    }

    public static Reflection on(String className) {
        try {
            return on(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static Reflection on(Class<?> clazz) {
        return new Reflection(clazz, null);
    }

    public FieldRef field(String name) {
        for (Class<?> c = mClass; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return new FieldRef(field);
            } catch (NoSuchFieldException ignored) {
            }
        }
        // The message names the starting class, not the class where the search ended.
        throw new RuntimeException(new NoSuchFieldException(mClass.getName() + "." + name));
    }

    /**
     * types must match the declared parameter types exactly, with no widening or boxing, so an int
     * parameter needs int.class.
     */
    public MethodRef method(String name, Class<?>... types) {
        for (Class<?> c = mClass; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return new MethodRef(method);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new RuntimeException(new NoSuchMethodException(mClass.getName() + "." + name));
    }

    public class FieldRef {
        private final Field mField;

        FieldRef(Field field) {
            mField = field;
        }

        /**
         * After on the target is null, which reads only a static field; an instance field then
         * throws.
         */
        public Object get() {
            return get(mTarget);
        }

        public Object get(Object target) {
            try {
                return mField.get(target);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        public void set(Object value) {
            set(mTarget, value);
        }

        public void set(Object target, Object value) {
            try {
                mField.set(target, value);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public class MethodRef {
        private final Method mMethod;

        MethodRef(Method method) {
            mMethod = method;
        }

        public Object call(Object... args) {
            try {
                // An exception from the invoked method arrives as InvocationTargetException,
                // wrapped again in RuntimeException.
                return mMethod.invoke(mTarget, args);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
