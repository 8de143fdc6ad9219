/*
 * Describes one coded item with an id, a code and a display position, and orders items by that
 * position alone.
 */
package com.cynelix.emobile.pojo.charges;

public class IcdCodes implements Comparable<IcdCodes>{

    public int itemid;
    public String itemcode;
    public int displayindex;


    public int getDisplayindex() {
        return displayindex;
    }

    public String getItemcode() {
        return itemcode;
    }

    public int getItemid() {
        return itemid;
    }

    public void setDisplayindex(int displayindex) {
        this.displayindex = displayindex;
    }

    public void setItemcode(String itemcode) {
        this.itemcode = itemcode;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    @Override
    public int compareTo(IcdCodes another) {
        if(this.displayindex < another.getDisplayindex()){
            return -1;
        }else if(this.displayindex > another.getDisplayindex()){
            return 1;
        }else{
            return 0;
        }
    }
}
