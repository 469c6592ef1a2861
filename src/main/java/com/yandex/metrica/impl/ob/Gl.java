/*
 * A single volatile flag, so a write on one thread is seen by reads on others.
 */
package com.yandex.metrica.impl.ob;

/**
 * Configuration read by Il: f tells whether errors are forwarded.
 */
public class Gl {
    public volatile boolean f;
}
