package app.model2;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class ResultList
{
    public static k7.a_2 buildRequest()
    {
        return new m7.d_2().j(ResultListEncoder.CONFIG).k(
                true).i();
    }

    public abstract List<ResultItem> getItems();

    /**
     * Builds the generated AutoValue_ResultList; a null list throws NullPointerException.
     */
    public static ResultList create(List<ResultItem> items)
    {
        return new AutoValue_ResultList(items);
    }
}
