// Stand-in for com.ixnotec.speechanywhere.CommandSet (a cloud speech service's SDK, not served):
// a named group of voice commands a screen assigns to its VuiController. A spoken phrase may hold
// placeholders, <name> for a CommandPlaceholder or <standard:date> for a date.
package com.ixnotec.speechanywhere;

import java.util.ArrayList;
import java.util.List;

public class CommandSet {
    static class Command {
        final String id;
        final String spokenPhrase;
        final String displayPhrase;

        Command(String id, String spokenPhrase, String displayPhrase) {
            this.id = id;
            this.spokenPhrase = spokenPhrase;
            this.displayPhrase = displayPhrase;
        }
    }

    private final String name;
    private final String description;
    final List<Command> commands = new ArrayList<>();

    public CommandSet(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public void createCommand(String id, String spokenPhrase, String displayPhrase, String description) {
        commands.add(new Command(id, spokenPhrase, displayPhrase));
    }
}
