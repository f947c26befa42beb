package app.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Набор дополнительных данных в виде пар «ключ-значение»,
 * передаваемый при создании объектов {@link androidx.lifecycle.ViewModel}.
 */
public abstract class ViewModelExtras {
  /**
   * LinkedHashMap keeps insertion order, so putAll into another extras copies entries in the same
   * order.
   */
  private final Map<ExtrasKey<?>, Object> data = new LinkedHashMap<>();

  /**
   * Ключ для доступа к значению.
   * @param <T> тип хранимых данных по ключу.
   */
  public interface ExtrasKey<T> {}

  /**
   * Получение значения по ключу.
   * @param key ключ.
   * @return значение, если оно есть, иначе {@code null}.
   */
  public abstract <T> T get(ExtrasKey<T> key);
  /**
   * Хранилище значений по ключам.
   * @return ассоциативный массив из ключей и значений.
   */
  public final Map<ExtrasKey<?>, Object> getData() {
    // Returns the live map, not a copy, so subclasses read and write entries through it.
    return data;
  }

  /**
   * Пустой {@link ViewModelExtras}
   * <p>
   *   Всегда возвращает {@code null} из {@link #get(ExtrasKey)}
   * </p>
   */
  public static final class EmptyExtras extends ViewModelExtras {
    public static final EmptyExtras INSTANCE = new EmptyExtras();
    @Override
    public <T> T get(ExtrasKey<T> key) {
      // Ignores the map, so lookups on this instance always miss.
      return null;
    }
    private EmptyExtras() {}
  }
}
