/*
 * Describes one favorite entry with id, name, value, an int flag and a checked state; two entries
 * are equal when their value and name match ignoring case, while id, flag and checked state play
 * no part in equality.
 */
package com.cynelix.emobile.pojo.settings;

public class ICDCPTFavorite {

    public int Id;
    public String Name;
    public String Value;
    public int icdflag;

    public int getIcdflag() {
        return icdflag;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getValue() {
        return Value;
    }

    public void setIcdflag(int icdflag) {
        this.icdflag = icdflag;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setValue(String value) {
        this.Value = value;
    }

    public boolean isChecked = false;

    @Override
    public boolean equals(Object o) {
        if (o instanceof ICDCPTFavorite) {
            ICDCPTFavorite favorite = (ICDCPTFavorite) o;
            // The argument's Value and Name must be non-null because equalsIgnoreCase is invoked
            // on them; a null on this side just yields false. For example Name "Foo" and "FOO"
            // with equal values compare equal.
            return (favorite.getValue().equalsIgnoreCase(getValue()) && favorite.getName().equalsIgnoreCase(getName()));
        }
        // Reached for null or any other type, where the identity comparison can only give false.
        return super.equals(o);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }



}
