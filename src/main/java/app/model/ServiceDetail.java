/*
 * Describes one service entry with its id, name, department, registration flag, type, icon and
 * URL, filled by Gson or by the setters. equals and hashCode both derive from serviceDtlId, so
 * instances can serve as keys in hash-based collections. That holds as long as the id is not
 * changed while the object is stored. toString prints "serviceDtlId : serviceName".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ServiceDetail implements java.io.Serializable {
    @SerializedName(value="servicedtlid")
    private String serviceDtlId;
    @SerializedName(value="servicename")
    private String serviceName;
    @SerializedName(value="deptid")
    private String deptId;
    @SerializedName(value="deptname")
    private String deptName;
    /**
     * Kept as the raw string from "regcompulsoryyn"; the class does not interpret it.
     */
    @SerializedName(value="regcompulsoryyn")
    private String regCompulsoryYn;
    @SerializedName(value="servtype")
    private String servType;
    @SerializedName(value="icon")
    private String icon;
    @SerializedName(value="serviceurl")
    private String serviceUrl;

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getIcon() {
        return icon;
    }

    public String getRegCompulsoryYn() {
        return regCompulsoryYn;
    }

    public String getServType() {
        return servType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getServiceDtlId() {
        return serviceDtlId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRegCompulsoryYn(String regCompulsoryYn) {
        this.regCompulsoryYn = regCompulsoryYn;
    }

    public void setServType(String servType) {
        this.servType = servType;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setServiceDtlId(String serviceDtlId) {
        this.serviceDtlId = serviceDtlId;
    }

    /**
     * Matches on serviceDtlId only; department, name and URL take no part.
     */
    public boolean equals(Object other) {
        return (other!=null && other instanceof ServiceDetail && ((ServiceDetail) other).serviceDtlId.equals(this.serviceDtlId));
    }

    /**
     * Consistent with equals: equal ids give equal hashes, and a null id hashes to 0. For example,
     * two entries that both have id "7" are treated as one key in a HashMap or HashSet.
     */
    public int hashCode() {
        return serviceDtlId == null ? 0 : serviceDtlId.hashCode();
    }

    public String toString() {

        return serviceDtlId + " : " + serviceName;
    }
}
