package com.yandex.metrica.impl.ob;

/**
 * The request a view tree is serialized for; handed down the tree unchanged.
 */
public class pl {
}
