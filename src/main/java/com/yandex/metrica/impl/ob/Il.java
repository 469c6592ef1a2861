package com.yandex.metrica.impl.ob;

public class Il {

    private final Gl b;
    private final N0 a;

    public Il(Gl config, N0 sink) {
        this.b = config;
        this.a = sink;
    }

    /**
     * Errors are forwarded only while the config flag f is set; otherwise they are dropped.
     */
    public void a(String name, Throwable error) {
        if (b.f) {
            a.reportError(name, error);
        }
    }

    public static class a_2 {
    }
}
