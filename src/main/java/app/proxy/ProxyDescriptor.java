package app.proxy;

import v9.o_2;

/**
 * Describes a proxied class: its target type, its interceptors and the descriptor of its parent.
 */
public interface ProxyDescriptor {
    Class<?> getTargetType();

    o_2[] getInterceptors();

    ProxyDescriptor getSuperDescriptor();
}
