package com.example.fivesky;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import bookserver.BookServer;

/**
 * Base of the tests that talk to the book server stand-in: starts it once, gives each test the
 * seed state again, and waits for answers on the main looper.
 */
@RunWith(ServerTest.Runner.class)
public abstract class ServerTest {

    /** Loads the server outside Robolectric's sandboxes, so that tests of every sandbox share one. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("bookserver").build();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        BookServer.start();
    }

    @Before
    public void resetServer() throws Exception {
        BookServer.reset();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met within 10 s");
    }
}
