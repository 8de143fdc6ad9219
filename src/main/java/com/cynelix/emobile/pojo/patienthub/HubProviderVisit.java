/*
 * Holds one visit entry made of four strings: description, name, code id and a telemed value.
 * Equality and hashing look only at name, so in a HashSet or HashMap two entries with the same
 * name count as one even when their codes differ. toString returns the description, so any code
 * that turns an instance into text shows that.
 */
package com.cynelix.emobile.pojo.patienthub;

public class HubProviderVisit {
    public String description;
    public String name;
    public String codeId;
    public String telemedVisit;

    /**
     * The telemedVis argument is stored in telemedVisit, which has a getter but no setter.
     */
    public HubProviderVisit(String description, String name, String codeId, String telemedVis) {
        this.description = description;
        this.name = name;
        this.codeId = codeId;
        this.telemedVisit = telemedVis;
    }
    public HubProviderVisit() {

    }

    /**
     * Compares only the names. If this object's name is null, getName().equals throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof HubProviderVisit && this.getName().equals(((HubProviderVisit)object).getName());
    }

    public String getCodeId() {
        return this.codeId;
    }

    public String getDescription() {
        return this.description;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Matches equals by hashing only the name, and likewise throws when the name is null.
     */
    @Override
    public int hashCode() {
        return this.getName().hashCode();
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the description as is, which is null until it has been set.
     */
    @Override
    public String toString() {
        return this.description;
    }

    public String getTelemedVisit() {
        return telemedVisit;
    }
}
