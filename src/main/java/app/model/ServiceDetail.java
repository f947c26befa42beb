package app.model;

import d8.c_2;

/**
 * Equality depends only on serviceDtlId. Differences in name, department, icon or URL are ignored.
 */
public class ServiceDetail implements java.io.Serializable {
    @c_2(value="servicedtlid")
    private String serviceDtlId;
    @c_2(value="servicename")
    private String serviceName;
    @c_2(value="deptid")
    private String deptId;
    @c_2(value="deptname")
    private String deptName;
    @c_2(value="regcompulsoryyn")
    private String regCompulsoryYn;
    @c_2(value="servtype")
    private String servType;
    @c_2(value="icon")
    private String icon;
    @c_2(value="serviceurl")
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
     * Throws NullPointerException when other is a ServiceDetail whose serviceDtlId is null, even
     * if this one's is also null.
     */
    public boolean equals(Object other) {
        return (other!=null && other instanceof ServiceDetail && ((ServiceDetail) other).serviceDtlId.equals(this.serviceDtlId));
    }

    /**
     * Shows the id and name only, so "S1" and "Name" print as "S1 : Name".
     */
    public String toString() {

        return serviceDtlId + " : " + serviceName;
    }
}
