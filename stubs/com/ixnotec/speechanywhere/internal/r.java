// Stand-in for com.ixnotec.speechanywhere.internal.r (the base of VuiController in a cloud speech
// service's SDK, not served): keeps the language, command sets and placeholders a screen assigns.
package com.ixnotec.speechanywhere.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixnotec.speechanywhere.CommandPlaceholder;
import com.ixnotec.speechanywhere.CommandSet;

public abstract class r extends View {
    protected String language;
    protected CommandSet[] commandSets = new CommandSet[0];
    protected CommandPlaceholder[] commandPlaceholders = new CommandPlaceholder[0];

    public r(Context context) {
        super(context);
    }

    public r(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void assignCommandSets(CommandSet[] commandSets) {
        this.commandSets = commandSets != null ? commandSets : new CommandSet[0];
    }

    public void assignCommandPlaceholders(CommandPlaceholder[] commandPlaceholders) {
        this.commandPlaceholders = commandPlaceholders != null ? commandPlaceholders : new CommandPlaceholder[0];
    }

    /** The screen is left: its commands are dropped. */
    public void close() {
        commandSets = new CommandSet[0];
        commandPlaceholders = new CommandPlaceholder[0];
    }
}
