/*
 * Class descriptor that also exposes the underlying Java class object.
 */
package app.reflect;

public interface ClassOwner extends h4.c_2 {
    Class<?> getJClass();
}
