/*
 * Describes a target type, its interceptor methods and its parent descriptor.
 */
package app.proxy;

import org.greenrobot.eventbus.SubscriberMethod;

public interface ProxyDescriptor {
    Class<?> getTargetType();

    SubscriberMethod[] getInterceptors();

    ProxyDescriptor getSuperDescriptor();
}
