package com.brabeza.preview;

/**
 * Start-up services of both programs: an uncaught error of any thread (a page that fails while it
 * is built or drawn) is written to the log instead of being lost on the console.
 */
class StartupServices {

    StartupServices() {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Logger2.error(thread.getName() + ": " + e);
            }
        });
    }
}
