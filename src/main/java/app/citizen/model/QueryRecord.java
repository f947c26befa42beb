/*
 * Maps one query: an id, a reference number, the query text, a status and a date. Identity is the
 * id alone, and equals and hashCode both handle a missing id.
 */
package app.citizen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class QueryRecord implements Serializable {
    /**
     * queryId is a boxed Long, so a missing "queryid" key gives null rather than 0.
     */
    @SerializedName("queryid")
    private Long queryId;
    @SerializedName("refno")
    private String refNo;
    @SerializedName("querytxt")
    private String queryText;
    @SerializedName("status")
    private String status;
    @SerializedName("querydate")
    private String queryDate;

    public String getQueryDate() {
        return queryDate;
    }

    public Long getQueryId() {
        return queryId;
    }

    public String getQueryText() {
        return queryText;
    }

    public String getRefNo() {
        return refNo;
    }

    public String getStatus() {
        return status;
    }

    /**
     * A non-QueryRecord argument, including null, gives false. Otherwise ids are compared
     * null-safely: two records with null ids are equal, and 42 and 42 are equal whatever their
     * texts.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof QueryRecord)) {
            return false;
        }
        Long otherId = ((QueryRecord) obj).queryId;
        return otherId == null ? queryId == null : otherId.equals(queryId);
    }

    /**
     * The hash is consistent with equals: null ids hash to 0, and equal ids give the Long hash.
     * This lets records work as HashSet or HashMap keys.
     */
    @Override
    public int hashCode() {
        return queryId == null ? 0 : queryId.hashCode();
    }

    /**
     * For example, id 42 with text "Where?" prints "42 : Where?". A null id prints as "null".
     */
    @Override
    public String toString() {
        return queryId + " : " + queryText;
    }
}
