/*
 * ViewModelExtras whose map can be written: the copy constructor copies every entry, get reads the
 * map, and set adds or replaces a value.
 */
package app.viewmodel;

public final class MutableViewModelExtras extends ViewModelExtras {
    public MutableViewModelExtras(ViewModelExtras viewModelExtras) {
        super();
        getData().putAll(viewModelExtras.getData());

    }

    public MutableViewModelExtras() {
        this(EmptyExtras.INSTANCE);
    }

    @Override
    public <T> T get(ExtrasKey<T> extrasKey) {
        return (T) getData().get(extrasKey);
    }

    public final <T> void set(ExtrasKey<T> extrasKey, T value) {
        getData().put(extrasKey, value);
    }
}
