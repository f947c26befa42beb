/*
 * Builds the ProxyDescriptor that describes a given class.
 */
package app.proxy;

public interface ProxyDescriptorFactory {
    ProxyDescriptor createDescriptor(Class<?> type);
}
