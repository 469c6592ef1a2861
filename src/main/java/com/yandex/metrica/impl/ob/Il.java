/*
 * Passes a named error to its sink only when the config's f flag is true; otherwise the report is
 * dropped without any other effect.
 */
package com.yandex.metrica.impl.ob;

public class Il {

    private final Gl config;
    private final N0 sink;

    public Il(Gl config, N0 sink) {
        this.config = config;
        this.sink = sink;
    }

    public void a(String name, Throwable error) {
        if (config.f) {
            sink.reportError(name, error);
        }
    }

    public static class a_2 {
    }
}
