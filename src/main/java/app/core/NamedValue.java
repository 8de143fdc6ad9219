/*
 * Holds one named entry with a numeric code, a size and a string value; the constructor fills all
 * four public fields, and each getter returns its field unchanged.
 */
package app.core;

/**
 * This VO has responsibility to provide information about data.
 */
public class NamedValue {

    public String value;
    public int size;
    public int code;
    public String name;

    public NamedValue(String name, int code, int size, String value) {
        this.name = name;
        this.code = code;
        this.size = size;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public int getSize() {
        return size;
    }
}
