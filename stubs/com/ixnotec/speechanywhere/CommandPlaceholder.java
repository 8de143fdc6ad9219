// Stand-in for com.ixnotec.speechanywhere.CommandPlaceholder (a cloud speech service's SDK, not
// served): the words a <name> in a command's phrase may be, each with the form written for it.
package com.ixnotec.speechanywhere;

public class CommandPlaceholder {
    final String name;
    private final String description;
    String[] spokenValues = new String[0];
    String[] writtenValues = new String[0];

    public CommandPlaceholder(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public void setValues(String[] spokenValues, String[] writtenValues) {
        this.spokenValues = spokenValues;
        this.writtenValues = writtenValues;
    }
}
