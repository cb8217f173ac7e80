/*
 * Gives each scenario its own class loader, sets meltalor.services.url, creates the scenario from
 * that loader and returns what its call yields. The property is cleared again however the call
 * ends.
 */
package com.meltalor;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.concurrent.Callable;

/**
 * Runs a scenario in a fresh copy of the program's classes with meltalor.services.url set, so that
 * AppUrls reads the setting whatever class loaded it before in this JVM.
 */
public final class ServicesRun {

    public static Object call(Class<? extends Callable<?>> scenario, String servicesUrl) throws Exception {
        ClassLoader loader = new ClassLoader(ServicesRun.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Only com.meltalor classes are defined again here; java types such as String and
                // long[] stay shared with the caller. That is why scenarios return those types: a
                // com.meltalor class from this loader would fail the caller's cast.
                if (!name.startsWith("com.meltalor.")) return super.loadClass(name, resolve);
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    // Defining one name twice in the same loader throws LinkageError, so a class
                    // already defined is reused.
                    if (c != null) return c;
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        if (in == null) throw new ClassNotFoundException(name);
                        byte[] bytes = in.readAllBytes();
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }
        };
        System.setProperty("meltalor.services.url", servicesUrl);
        try {
            Constructor<?> constructor = loader.loadClass(scenario.getName()).getDeclaredConstructor();
            // The loaders differ, so the scenario's package-private constructor lies in another
            // runtime package than this class and needs access forced.
            constructor.setAccessible(true);
            return ((Callable<?>) constructor.newInstance()).call();
        } finally {
            System.clearProperty("meltalor.services.url");
        }
    }
}
