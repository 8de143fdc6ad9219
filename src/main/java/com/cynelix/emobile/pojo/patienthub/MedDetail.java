/*
 * Holds one medication's details as strings. toString returns a single field, chosen by the static
 * fieldType. Because fieldType is shared by every instance, one call to setFieldType changes what
 * every MedDetail prints from then on.
 */
package com.cynelix.emobile.pojo.patienthub;

public class MedDetail {

    /**
     * A single static value for the whole class. It is not tied to any instance and has no
     * synchronization, so the last value set wins everywhere.
     */
    public static int fieldType;
    public String strength;
    public String formulation;
    public String take;
    public String route;
    public String frequency;
    public String dispense;
    public String duration;
    public String refill;
    /**
     * Only ndccode and comment start as empty strings. The other fields start as null.
     */
    public String ndccode = "";
    public String comment = "";

    public static void setFieldType(int type) {
        fieldType = type;
    }

    public String getComment() {
        return this.comment;
    }

    public String getDispense() {
        return this.dispense;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getFormulation() {
        return this.formulation;
    }

    public String getFrequency() {
        return this.frequency;
    }

    public String getNdccode() {
        return this.ndccode;
    }

    public String getRefill() {
        return this.refill;
    }

    public String getRoute() {
        return this.route;
    }

    public String getStrength() {
        return this.strength;
    }

    public String getTake() {
        return this.take;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDispense(String dispense) {
        this.dispense = dispense;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFormulation(String formulation) {
        this.formulation = formulation;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setNdccode(String ndccode) {
        this.ndccode = ndccode;
    }

    public void setRefill(String refill) {
        this.refill = refill;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public void setTake(String take) {
        this.take = take;
    }

    /**
     * Maps fieldType to a field: 1 gives strength, 2 formulation, 3 take, 4 route, 5 frequency, 6
     * dispense. For example, after setFieldType(4) every instance returns its route. Any other
     * value, including the default 0, falls back to Object.toString. duration, refill, ndccode and
     * comment are never chosen. The chosen field may be null.
     */
    @Override
    public String toString() {
        switch (fieldType) {
            case 1:
                return strength;
            case 2:
                return formulation;
            case 3:
                return take;
            case 4:
                return route;
            case 5:
                return frequency;
            case 6:
                return dispense;
            default:
                return super.toString();
            }
      }
}
