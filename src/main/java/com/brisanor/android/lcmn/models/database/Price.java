/*
 * Plain mutable holder for one PRICE row: a Long key, a nullable isDirty flag and the price as a
 * String, with no logic beyond getters and setters.
 */
package com.brisanor.android.lcmn.models.database;

/**
 * Entity mapped to table PRICE.
 */
public class Price {

    private Long id;

    private Boolean isDirty;

    /**
     * Held as text, so no numeric parsing or rounding happens in this class.
     */
    private String price;

    public Price() {
    }

    public Price(Long id) {
        this.id = id;
    }

    public Price(Long id, Boolean isDirty, String price) {
        this.id = id;
        this.isDirty = isDirty;
        this.price = price;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(Boolean isDirty) {
        this.isDirty = isDirty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


}
