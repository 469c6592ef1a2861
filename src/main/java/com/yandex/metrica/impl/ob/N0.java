/*
 * Single-method callback that receives an error together with a name for it.
 */
package com.yandex.metrica.impl.ob;

/**
 * Where Il forwards errors.
 */
public interface N0 {
    void reportError(String name, Throwable error);
}
