/*
 * Holds a list of LogRequest items as an AutoValue value type, and supplies a JSON DataEncoder
 * configured from ResultListEncoder.CONFIG that skips null fields.
 */
package app.model2;

import com.google.android.datatransport.cct.internal.LogRequest;
import com.google.auto.value.AutoValue;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.util.List;

@AutoValue
public abstract class ResultList
{
    /**
     * A new encoder is built on every call and is not cached, so callers that encode often should
     * keep the returned instance.
     */
    public static DataEncoder buildRequest()
    {
        return new JsonDataEncoderBuilder().configureWith(ResultListEncoder.CONFIG).ignoreNullValues(
                true).build();
    }

    public abstract List<LogRequest> getItems();

    public static ResultList create(List<LogRequest> items)
    {
        return new AutoValue_ResultList(items);
    }
}
