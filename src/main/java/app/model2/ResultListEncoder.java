package app.model2;

import com.google.android.datatransport.cct.internal.AutoBatchedLogRequestEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

/**
 * Encodes a ResultList as {"logRequest": [...]}; the log requests inside are encoded by the
 * datatransport encoders.
 */
final class ResultListEncoder implements Configurator {
    static final Configurator CONFIG = new ResultListEncoder();

    private static final FieldDescriptor LOG_REQUEST = FieldDescriptor.of("logRequest");

    private static final ObjectEncoder<ResultList> ENCODER =
            (resultList, context) -> context.add(LOG_REQUEST, resultList.getItems());

    @Override
    public void configure(EncoderConfig<?> config) {
        AutoBatchedLogRequestEncoder.CONFIG.configure(config);
        config.registerEncoder(ResultList.class, ENCODER);
        config.registerEncoder(AutoValue_ResultList.class, ENCODER);
    }
}
