package com.yandex.metrica.impl.ob;

/**
 * Options for serializing a view tree; handed down the tree unchanged.
 */
public class Gk {
}
